/*
 * Activity that receives callbacks from the WeChat open SDK for sharing and login. onCreate builds
 * an IWXAPI with the APPID system property from Ctrler and hands the launching intent to the SDK,
 * which dispatches the result to onResp. Share results show a toast and close the activity. A
 * successful login broadcasts the returned code, using wxAction and wxCodeKEY, to receivers in
 * this app, and other login outcomes show a toast before closing.
 */
package com.norritec.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.base.FullScreenActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import xt.crm.mobi.c.base.Ctrler;

public class WXEntryActivity extends FullScreenActivity implements IWXAPIEventHandler {
    /**
     * Receivers of the login code must register for this exact action string.
     */
    public static final String wxAction = "com.ev123.wxLogin";
    /**
     * Extra key under which the login code is put on the broadcast intent.
     */
    public static final String wxCodeKEY = "code";
    /**
     * 微信api。接入模式跟微信交互(微信登录,微信分享回调用
     */
    IWXAPI mWxapi;

    /**
     * 描述:
     * 对于微信交互事件的回调
     * <p/>
     *
     * @param resp 微信返回的包装结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // The share branch returns early, so a share response never reaches the login check below.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//微信分享
            // Default message, so error codes not listed below are also reported as a failed
            // share.
            String result = "分享失败";
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "取消分享";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    result = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    result = "分享失败";
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Only SendAuth responses carry a login code, so the cast inside is guarded by this check.
        if (resp instanceof SendAuth.Resp) {//微信登录
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp newResp = (SendAuth.Resp)resp;
                    //获取微信传回的code
                    String code = newResp.code;
                    Intent intent = new Intent();
                    intent.setAction(wxAction);
                    // setPackage limits delivery of the code to receivers inside this application.
                    intent.setPackage(getPackageName());
                    intent.putExtra(wxCodeKEY, code);
                    //发出广播，将code交给登录流程
                    sendBroadcast(intent);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "取消微信登录", Toast.LENGTH_LONG).show();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "授权取消", Toast.LENGTH_LONG).show();
                    break;
                // Other error codes close the activity without any message.
                default:
                    break;
            }
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The APPID must match the one used to start the WeChat request, or the SDK may not hand
        // over the result.
        mWxapi = WXAPIFactory.createWXAPI(this, Ctrler.getInstance(this).getSystemProperty("APPID"));
        mWxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
