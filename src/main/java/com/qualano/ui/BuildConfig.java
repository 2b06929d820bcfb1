package com.qualano.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
