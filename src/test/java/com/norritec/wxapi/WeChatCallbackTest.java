/*
 * Robolectric tests for the app's WeChat callback activities. answer packs a BaseResp into a
 * Bundle, sends it through the WeChat SDK's MMessageActV2 channel, catches the Intent that send
 * started and builds the target activity from it. The tests then check the toast, the broadcasts
 * and whether the activity is finishing, for login, share and pay answers. Broadcasts accumulate
 * on the application's shadow across all answers in one test, so counts and indexes cover all of
 * them.
 */
package com.norritec.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.ev123.activity.MainApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import xt.crm.mobi.c.base.Ctrler;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    /**
     * The application Robolectric created from the manifest; the first test checks that it is
     * MainApplication.
     */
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
        // The answer's content carries the app id read from Ctrler's APPID system property.
        args.content = "weixin://sendresp?appid=" + Ctrler.getInstance(app).getSystemProperty("APPID");
        MMessageActV2.send(app, args);
        // Robolectric records the Intent that send started instead of running it. The target
        // activity is then built from it by hand through setup.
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
        // 32 characters means JPushInterface.init has already given this device a registration id
        // (a UUID with its dashes removed), so push was set up at start.
        assertEquals(32, JPushInterface.getRegistrationID(app).length());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        WXEntryActivity activity = answer(WXEntryActivity.class, resp);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked; earlier ones are not.
        Intent login = broadcasts.get(broadcasts.size() - 1);
        assertEquals(WXEntryActivity.wxAction, login.getAction());
        assertEquals(app.getPackageName(), login.getPackage());
        assertEquals("auth-code-1", login.getStringExtra(WXEntryActivity.wxCodeKEY));
        // The activity finishes itself once the answer is handled.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndOtherLoginAnswersToastWithoutBroadcastAndFinish() {
        // The first four codes go with share answers and the last three with login answers. A
        // successful login is left out because it would broadcast.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED,
                BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_COMM};
        // null because a login answer with ERR_COMM shows no toast.
        String[] toasts = {"分享成功", "取消分享", "分享失败", "分享失败", "取消微信登录", "授权取消", null};
        for (int i = 0; i < codes.length; i++) {
            // Reset so that an earlier toast can't pass for a missing one.
            ShadowToast.reset();
            BaseResp resp = i < 4 ? new SendMessageToWX.Resp() : new SendAuth.Resp();
            resp.errCode = codes[i];
            assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the seven answers sent a broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void payAnswersToastFinishAndKeepTheAnswerInReleaseBuilds() {
        // Storage is mounted, so writing the log file would have been possible and its absence
        // means something.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "prepay-1";
        assertTrue(answer(WXPayEntryActivity.class, resp).isFinishing());
        assertEquals("微信支付成功", ShadowToast.getTextOfLatestToast());
        // A successful payment broadcasts the pay action.
        assertEquals(WXPayEntryActivity.wxPayAction, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // A release build neither logs the answer nor writes it to shared storage.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory("Android"), "com/norritec/error.log").exists());
        assertTrue(ShadowLog.getLogsForTag("PAY").isEmpty());

        // The same answer is reused with a new code: -1 gives the failure toast and -2 the cancel
        // toast.
        resp.errCode = -1;
        assertTrue(answer(WXPayEntryActivity.class, resp).isFinishing());
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        resp.errCode = -2;
        answer(WXPayEntryActivity.class, resp);
        assertEquals("微信支付取消", ShadowToast.getTextOfLatestToast());
        // Still one broadcast, so failed and cancelled payments send none.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
