// Stands in for the Weibo sign-in SDK's sign-in dialog error.
package com.weibo.net;

public class DialogError extends Throwable {
}
