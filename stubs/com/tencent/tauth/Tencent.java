package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

/**
 * Stand-in for the QQ SDK's sign-in and share service, which no registry here serves: it hands
 * each request to the QQ app as an Intent to QQ_PACKAGE and answers through the listener.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SCOPE = "scope";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context argument is ignored in this stub, and each call builds a new instance holding
     * only the app ID.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString(EXTRA_SCOPE, scope);
        handOver(activity, ACTION_LOGIN, params, listener);
    }

    /**
     * QQ needs a title and a target URL; the answer is onComplete once the share is handed over.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            listener.onError(new UiError(-6, "title and target url are required", null));
        } else if (handOver(activity, ACTION_SHARE, params, listener)) {
            // The listener gets onComplete as soon as the Intent is sent, before QQ has done
            // anything; in the QQ SDK the share result arrives later, through the activity result.
            listener.onComplete(null);
        }
    }

    private boolean handOver(Activity activity, String action, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-4, "QQ is not installed", null));
            return false;
        }
        activity.startActivity(new Intent(action).setPackage(QQ_PACKAGE).putExtra(EXTRA_APP_ID, appId).putExtras(params));
        return true;
    }
}
