package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share, which no registry here serves: it hands the message's text
 * and image to the Weibo app as an Intent.
 */
public class WbShareHandler {

    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_IMAGE = "image";

    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
        appKey = WbSdk.getAuthInfo().getAppKey();
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WbSdk.WEIBO_PACKAGE).putExtra("app_key", appKey);
        if (message.textObject != null) {
            intent.putExtra(EXTRA_TEXT, message.textObject.text);
        }
        if (message.mediaObject != null) {
            intent.putExtra(EXTRA_IMAGE, message.mediaObject.imageData);
        }
        activity.startActivity(intent);
    }
}
