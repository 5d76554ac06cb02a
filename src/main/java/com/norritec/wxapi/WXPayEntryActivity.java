/*
 * Activity that receives WeChat pay results from the open SDK. onCreate, and onNewIntent for a
 * reused instance, hand the intent to the same IWXAPI, which calls onResp. A successful payment
 * sends the wxPayAction broadcast and a toast. Error and cancel codes only show a toast, and the
 * activity always finishes. In debug builds every field of the response is collected through
 * reflection, written to a file on external storage by save, and logged.
 */
package com.norritec.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.FullScreenActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import xt.crm.mobi.c.base.Ctrler;

/**
 * Description: 支付结果回调
 * <p/>
 */
public class WXPayEntryActivity extends FullScreenActivity implements IWXAPIEventHandler {
    public static final String wxPayAction = "wx_pay_success";
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Ctrler.getInstance(this).getSystemProperty("APPID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest result and not the
        // launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // 成功
                Intent intent = new Intent();
                intent.setAction(wxPayAction);
                // The broadcast carries no extras; receivers learn only that a payment succeeded.
                sendBroadcast(intent);
                Toast.makeText(this, "微信支付成功", Toast.LENGTH_LONG).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                // 错误
                Toast.makeText(this, "微信支付失败", Toast.LENGTH_LONG).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // 用户取消
                Toast.makeText(this, "微信支付取消", Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every response, including ones that are not pay results or that hit no branch
        // above.
        finish();
        // 支付结果只在调试包里记录
        if (com.norritec.BuildConfig.DEBUG) {
            debug(resp);
        }
    }

    private void debug(final BaseResp resp) {
        try {
            // region DEBUG LOG
            Class cls = resp.getClass();
            StringBuilder stringBuilder = new StringBuilder();
            do {
                for (Field item : cls.getDeclaredFields()) {
                    // Each field has its own try, so one unreadable field is skipped without
                    // losing the rest.
                    try {
                        item.setAccessible(true);
                        stringBuilder.append(String.format("%s=%s,", item.getName(), item.get(resp)));
                    } catch (Throwable tx) {
                        tx.printStackTrace();
                    }
                }
                cls = cls.getSuperclass();
            } while (cls != null && Object.class != cls);
            if (0 < stringBuilder.length()) {
                // Drops the trailing comma left by the last name=value pair.
                stringBuilder.setLength(stringBuilder.length() - 1);
            }
            // save returns its argument unchanged, so the same text is both written to the file
            // and logged under the "PAY" tag.
            Log.d("PAY", save(stringBuilder).toString());
            // endregion
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
    }

    public static <T> T save(T value) {
        return save("error.log", value);
    }

    public static <T> T save(String fileName, T value) {
        try {
            // Nothing is written unless external storage reports MEDIA_MOUNTED, and the value is
            // still returned.
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
                // Package dots become path separators, so the file lands at Android/com/norritec/
                // plus fileName under public external storage.
                String dir = com.norritec.BuildConfig.APPLICATION_ID.replace(".", File.separator);
                File file = new File(Environment.getExternalStoragePublicDirectory("Android"),
                        String.format("%s/%s", dir, fileName));
                File parent = file.getParentFile();
                try {
                    // A plain file sitting at the parent path is deleted so mkdirs can create a
                    // directory there.
                    if (parent.isFile()) {
                        parent.delete();
                    }
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                } catch (Throwable tx) {
                    tx.printStackTrace();
                }
                // FileOutputStream without append mode replaces the file, so each call keeps only
                // the latest value.
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    // getBytes uses the platform default charset.
                    outputStream.write(String.valueOf(value).getBytes());
                    outputStream.flush();
                }
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
        return value;
    }
}
