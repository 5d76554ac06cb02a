/*
 * Puts the WeChat, QQ and Weibo SDKs behind one shared object. The WeChat API and the Tencent
 * instance are built on first use and then reused. The three WeChat methods build the same webpage
 * message and differ only in the scene: Moments, chat or favourites. QQ login and share post their
 * Tencent calls onto the activity's UI thread. A Weibo share first authorizes through SsoHandler
 * and sends only after a token arrives, and it registers each handler with the activity when that
 * activity is an EV123Activity.
 */
package com.ev123.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.controller.Log;
import com.ev123.activity.EV123Activity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import xt.crm.mobi.c.base.Ctrler;

/**
 * This is a process-wide singleton. The application context of the first context passed is kept
 * for its whole life and is used to build the WeChat and QQ APIs. The app keys are read once, from
 * system properties, in the
 * constructor.
 */
public class ShareSDK {

    // 新浪微博开发平台上应用配置的授权回调页
    public static final String REDIRECT_URL = "http://www.sina.com";
    // 新浪微博授权范围
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * Set once under the lock in getInstance and never cleared.
     */
    private static ShareSDK shareSDK;
    /**
     * The application context is kept, so the singleton holds no activity.
     */
    private Context mContext;
    private WeiboAppManager mWeiboShareAPI;
    /**
     * The WeChat app id, used both to create the API and to register it.
     */
    private String APPID;
    private String WBAPPKEY;
    private String QQAPPID;
    private IWXAPI wxApi;

    public IWXAPI getWXApi() {
        // The API is created and registered on the first call, and later calls reuse it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, APPID, true);
            wxApi.registerApp(APPID);
        }
        return wxApi;
    }

    private Tencent mTencent;

    private Tencent getTencent() {
        if (mTencent == null) {
            // Created on first use from QQAPPID and the application context.
            mTencent = Tencent.createInstance(QQAPPID, mContext);
        }
        return mTencent;
    }


    private ShareSDK(Context context) {
        mContext = context.getApplicationContext();
        APPID = Ctrler.getInstance(context).getSystemProperty("APPID");
        QQAPPID = Ctrler.getInstance(context).getSystemProperty("QQAPPID");
        WBAPPKEY = Ctrler.getInstance(context).getSystemProperty("WBAPPKEY");
    }

    /**
     * Being synchronized makes the null check and the creation one step, so a single instance is
     * built. The context passed to any later call is unused.
     */
    public synchronized static ShareSDK getInstance(Context context) {
        if (shareSDK == null) {
            shareSDK = new ShareSDK(context);
        }
        return shareSDK;
    }

    private String buildTransaction(final String type) {
        // Appends the current millis to the type: type "web" at millis 456 gives "web456", and a
        // null type gives just the millis.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void sendToWXFriend(Activity context, ShareEntity shareEntity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getVisitUrl();
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = shareEntity.getTitle();
        wxMediaMessage.description = shareEntity.getContent();
        // The bitmap ShareListener set becomes the thumbnail bytes through Tools.getBitmapBytes.
        wxMediaMessage.thumbData = Tools.getBitmapBytes(shareEntity.getBitmap(), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix already holds a timestamp and buildTransaction adds another, so at millis
        // 1000 both times the result is "web10001000".
        req.transaction = buildTransaction("web" + System.currentTimeMillis());
        req.message = wxMediaMessage;
        // Timeline posts to Moments, while sendToWX uses the session scene and sendToWXCollect the
        // favourites scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        getWXApi().sendReq(req);
    }

    public void sendToWX(Activity context, ShareEntity shareEntity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getVisitUrl();
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = shareEntity.getTitle();
        wxMediaMessage.description = shareEntity.getContent();
        wxMediaMessage.thumbData = Tools.getBitmapBytes(shareEntity.getBitmap(), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("web" + System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        getWXApi().sendReq(req);
    }

    public void sendToWXCollect(Activity context, ShareEntity shareEntity) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getVisitUrl();
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = shareEntity.getTitle();
        wxMediaMessage.description = shareEntity.getContent();
        wxMediaMessage.thumbData = Tools.getBitmapBytes(shareEntity.getBitmap(), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("web" + System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        getWXApi().sendReq(req);
    }

    public void loginToTencentQQ(final Activity activity, final String appName, final IUiListener listener) {
        try {
            // With a null activity no login happens, and any throwable raised while getting
            // Tencent is only logged.
            if (activity != null) {
                final Tencent tencent = getTencent();
                if (tencent != null) {
                    // The login runs later on the UI thread, so its errors are caught inside the
                    // lambda, since the outer try has already returned by then.
                    activity.runOnUiThread(() -> {
                        try {
                            tencent.login(activity, appName, listener);
                        } catch (Throwable throwable) {
                            Log.e(throwable);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    public void sendToTencentQQ(final Activity context, ShareEntity shareEntity) {
        try {
            final Bundle params = new Bundle();
            // The default type shares a link card built from the title, summary, target URL and
            // image.
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, shareEntity.getTitle());//必填
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, shareEntity.getContent());  //选填
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareEntity.getVisitUrl());//必填
            // For QQ this is the path of the PNG that ShareListener saved just before the call.
            params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, shareEntity.getImagePath());
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, 0);
            context.runOnUiThread(() -> {
                try {
                    getTencent().shareToQQ(context, params, new BaseUiListener(context));
                } catch (Throwable throwable) {
                    Log.e(throwable);
                }
            });
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    /**
     * Joins the two as "[title]summary": ("Sale", "50% off") gives "[Sale]50% off". An empty title
     * drops the brackets, and when both are empty the result is an empty string.
     */
    public String getShareStr(String title, String summary) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append("[");
            builder.append(title);
            builder.append("]");
        }
        if (!TextUtils.isEmpty(summary)) {
            builder.append(summary);
        }
        return builder.toString();
    }

    public void sendToWeiBo(final Activity context, final ShareEntity shareEntity) {
        try {
            // 创建微博 SDK 接口实例
            WbSdk.install(context, new AuthInfo(context.getApplicationContext(), WBAPPKEY, REDIRECT_URL, SCOPE));
            // A new handler is made on each share, and only an EV123Activity gets a reference to
            // it.
            SsoHandler shareHandler = new SsoHandler(context);
            if (context instanceof EV123Activity) {
                ((EV123Activity) context).setSsoHandler(shareHandler);
            }
            // Sharing happens only in onSuccess, while cancel and failure just show a long toast.
            shareHandler.authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {
                    try {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(context, token);
                        // The token is written before sharing, and sharing errors are only logged,
                        // never shown to the user.
                        shareWeiBo(context, shareEntity);
                    } catch (Throwable throwable) {
                        Log.e(throwable);
                    }
                }

                @Override
                public void cancel() {
                    Toast.makeText(context, "取消", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {
                    Toast.makeText(context, String.format("Sina share error %s", errorMessage.getErrorMessage()), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Throwable e) {
            try {
                Log.e(e);
            } catch (Throwable throwable) {
                Log.e(throwable);
            }
        }
    }

    private void shareWeiBo(final Activity context, final ShareEntity shareEntity) {
        try {
            String title = shareEntity.getTitle();
            Bitmap bitmap = shareEntity.getBitmap();
            String summary = shareEntity.getContent();
            // Both branches end in sendToWBWEB, because sendToWBClient forwards to it.
            if (WbSdk.isWbInstall(context)) {
                sendToWBClient(context, title, summary, bitmap);
            } else {
                sendToWBWEB(context, title, summary, bitmap);
            }
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    private void sendToWBClient(Activity context, String title, String summary, Bitmap bitmap) {
        sendToWBWEB(context, title, summary, bitmap);
    }

    private void sendToWBWEB(Activity context, String title, String summary, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        // Text is attached when either the title or the summary is non-empty, formatted by
        // getShareStr.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(summary)) {
            TextObject textObject = new TextObject();
            textObject.text = getShareStr(title, summary);
            weiboMessage.textObject = textObject;
        }
        // An image is attached only when the bitmap exists and holds pixel data, so a zero byte
        // count is skipped.
        if (bitmap != null && bitmap.getByteCount() > 0) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.mediaObject = imageObject;
        }

        WbShareHandler wbShareHandler = new WbShareHandler(context);
        if (context instanceof EV123Activity) {
            ((EV123Activity) context).setWbShareHandler(wbShareHandler);
        }
        // Each new handler is registered with the app before shareMessage sends the message.
        wbShareHandler.registerApp();
        wbShareHandler.shareMessage(weiboMessage, false);
    }
}
