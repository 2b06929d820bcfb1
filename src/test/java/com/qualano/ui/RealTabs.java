/*
 * Robolectric shadow classes that replace its built-in shadows of TabActivity, TabHost and TabSpec
 * with empty ones, so the framework's own tab code runs. A further shadow answers false to the SDK
 * sandbox check made when an embedded tab activity starts.
 */
package com.qualano.ui;

import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * MainActivity's tabs as the framework runs them: Robolectric's own shadows of TabActivity, TabHost
 * and TabSpec keep a TabHost of their own that starts no tab activity, so these implement nothing,
 * and the framework's LocalActivityManager starts each tab's activity inside MainActivity. Named in
 * robolectric.properties.
 */
public final class RealTabs {

	/**
	 * Holds only the nested shadow classes and is never instantiated.
	 */
	private RealTabs() {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Starting an embedded activity asks this with a system context Robolectric leaves unset. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSandboxActivities {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so every embedded start is treated as an ordinary activity.
			return false;
		}
	}
}
