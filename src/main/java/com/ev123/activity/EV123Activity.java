/*
 * Activity base that keeps the Weibo login and share handlers given by sharing code and passes
 * activity results to the login handler.
 */
package com.ev123.activity;

import android.content.Intent;

import com.base.FullScreenActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

public class EV123Activity extends FullScreenActivity {

    private SsoHandler mSsoHandler;
    private WbShareHandler mWbShareHandler;

    public void setSsoHandler(SsoHandler ssoHandler) {
        this.mSsoHandler = ssoHandler;
    }

    public void setWbShareHandler(WbShareHandler wbShareHandler) {
        this.mWbShareHandler = wbShareHandler;
    }

    /**
     * Hands the Weibo app's answer to the SsoHandler, which calls ShareSDK's listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a handler the result reaches only the superclass. Once one is set, every result
        // is offered to it, whatever its requestCode.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
