// Stands in for the Weibo sign-in SDK's sign-in listener.
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

	public void onComplete(Bundle values);

	public void onError(DialogError e);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
