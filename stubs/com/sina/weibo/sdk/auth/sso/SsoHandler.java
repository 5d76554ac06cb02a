package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK's sign-in, which no registry here serves: authorize starts the Weibo
 * app for a result, and authorizeCallBack turns that result into the listener's answer.
 */
public class SsoHandler {

    public static final int REQUEST_CODE = 0x7b0;
    public static final String ACTION_AUTHORIZE = "com.sina.weibo.sdk.action.AUTHORIZE";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    public static final String EXTRA_ERROR = "error";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        // Without the Weibo app this stub fails at once, whereas the Weibo SDK's authorize falls
        // back to a web sign-in.
        if (!WbSdk.isWbInstall(activity)) {
            listener.onFailure(new WbConnectErrorMessage("Weibo is not installed"));
            return;
        }
        AuthInfo info = WbSdk.getAuthInfo();
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(WbSdk.WEIBO_PACKAGE)
                .putExtra("app_key", info.getAppKey())
                .putExtra("redirect_url", info.getRedirectUrl())
                .putExtra("scope", info.getScope());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else if (data != null && !TextUtils.isEmpty(data.getStringExtra(EXTRA_ACCESS_TOKEN))) {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra(EXTRA_UID),
                    data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_EXPIRES_IN)));
        } else {
            listener.onFailure(new WbConnectErrorMessage(null == data ? "no answer" : data.getStringExtra(EXTRA_ERROR)));
        }
    }
}
