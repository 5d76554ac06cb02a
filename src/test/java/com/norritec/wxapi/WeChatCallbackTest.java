package com.norritec.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ev123.activity.MainApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import xt.crm.mobi.c.base.Ctrler;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * WeChat's answer, handed over with the SDK's own channel and started as WeChat starts it.
     */
    private <T extends Activity> T answer(Class<T> target, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + Ctrler.getInstance(app).getSystemProperty("APPID");
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /**
     * The start: the manifest's application comes up and sets up push, and a WeChat login answer
     * reaches the app's login flow as a broadcast of its code.
     */
    @Test
    public void startsAndBroadcastsWeChatLoginCode() {
        assertTrue(app instanceof MainApplication);
        assertEquals(32, JPushInterface.getRegistrationID(app).length());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        WXEntryActivity activity = answer(WXEntryActivity.class, resp);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent login = broadcasts.get(broadcasts.size() - 1);
        assertEquals(WXEntryActivity.wxAction, login.getAction());
        assertEquals(app.getPackageName(), login.getPackage());
        assertEquals("auth-code-1", login.getStringExtra(WXEntryActivity.wxCodeKEY));
        assertTrue(activity.isFinishing());
    }
}
