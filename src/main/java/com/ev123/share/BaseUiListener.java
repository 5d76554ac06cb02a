/*
 * Share result listener for the QQ SDK that answers success, failure and cancel with a long toast
 * on the given activity.
 */
package com.ev123.share;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shows QQ's answer to a share as a toast.
 */
public class BaseUiListener implements IUiListener {

	private Activity mContext;

	public BaseUiListener(Activity context) {
		this.mContext = context;
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(mContext, "分享成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(UiError error) {
		// The SDK's error message follows the fixed text, so the user sees why the share failed.
		Toast.makeText(mContext, "分享失败 " + error.errorMessage, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
	}

}
