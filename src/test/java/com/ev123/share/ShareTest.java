/*
 * Robolectric tests for the share flow. Each share(position) call builds a ShareListener on one
 * EV123Activity and runs shareType, then a test reads three things: the Intent the activity
 * started, the latest toast, and the values the listener put into actions. setUp clears ShareSDK's
 * static instance by reflection and writes a fresh 400x300 PNG, so every test starts with a new
 * SDK and a readable local image. install adds a package with a given signature to the shadow
 * package manager, which lets the QQ, WeChat and Weibo branches see their app as present. Before
 * install is called, those branches take their not-installed path.
 */
package com.ev123.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ev123.activity.EV123Activity;
import com.norritec.R;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Built once per test instance, and JUnit makes a new instance for each test. setup runs
     * create, start and resume, so every test gets its own activity, files directory and shadow
     * state.
     */
    private final EV123Activity activity = Robolectric.buildActivity(EV123Activity.class).setup().get();
    /**
     * The main looper's shadow: share() polls it to see when background image work has posted
     * back, then runs what was posted.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Every value the listener reports, in order. The tests compare the whole list, so its length
     * also counts how many shares reported at all.
     */
    private final List<Integer> actions = new ArrayList<>();
    private String imageUri;
    private ShareEntity entity;

    @Before
    public void setUp() throws Exception {
        // A new process: ShareSDK keeps the first context it is given.
        Field shareSDK = ShareSDK.class.getDeclaredField("shareSDK");
        // Without the reset, a later test would reuse an SDK bound to an earlier test's activity.
        shareSDK.setAccessible(true);
        shareSDK.set(null, null);
        File image = new File(activity.getFilesDir(), "page.png");
        FileOutputStream output = new FileOutputStream(image);
        // The image is 400 pixels wide, far wider than the 48-pixel-wide icon used in the Weibo
        // test, so the tests can tell which image was sent. The quality argument is ignored for
        // PNG.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
        output.close();
        // A file: URI, so the entity starts with a local image that needs no network.
        imageUri = "file://" + image.getAbsolutePath();
        entity = new ShareEntity("标题", "内容", "https://example.com/page", imageUri);
    }

    /**
     * Signature(String) reads its argument as hex. The QQ and Weibo tests pass a placeholder,
     * while the WeChat test passes the signature the WeChat SDK expects.
     */
    private void install(String packageName, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Picks a share target and, for QQ and WeChat, waits for the image to reach the main looper.
     */
    private Intent share(int position) throws Exception {
        new ShareListener(activity, entity, actions::add).shareType(position);
        // The loop only runs for positions up to 4 (QQ and WeChat) and only while nothing has been
        // posted; positions 5 and up skip it. It ends as soon as the looper has work, or after at
        // most 500 x 10 ms = 5 s if nothing arrives.
        for (int i = 0; i < 500 && position <= 4 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        // Runs whatever was posted, so callbacks that start activities or show toasts happen
        // before the started Intent is read. The result is null when nothing was started.
        looper.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareListShowsEachItemsIconAndTitle() {
        ArrayList<ShareItemBean> items = new ArrayList<>(Arrays.asList(
                new ShareItemBean(R.drawable.icon, "微信"), new ShareItemBean(R.drawable.icon, "QQ")));
        ShareAdapter adapter = new ShareAdapter(activity, items);
        // Position 1 is the second item, QQ. A null convertView makes the adapter inflate a new
        // row.
        View row = adapter.getView(1, null, null);
        assertEquals(2, adapter.getCount());
        assertEquals("QQ", ((TextView) row.findViewById(R.id.share_tv)).getText().toString());
        ImageView icon = row.findViewById(R.id.share_iv);
        // The shadow drawable records the resource id it was created from, which is how the icon
        // is compared.
        assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weChatGetsTheThumbnailTitleDescriptionAndUrlInEachScene() throws Exception {
        // The WeChat SDK's expected app signature is read by reflection from its private constant.
        // com.tencent.mm is then installed with that signature so the SDK's signature check
        // passes.
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        Field signature = comm.getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        install("com.tencent.mm", (String) signature.get(null));

        // Expected scene for each position, indexed by position - 2. Position 2 sends scene 1
        // (timeline), 3 sends 2 (favorite) and 4 sends 0 (session), in the WeChat SDK's numbering.
        int[] scenes = {1, 2, 0};
        for (int position = 2; position <= 4; position++) {
            Intent intent = share(position);
            assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
            assertEquals("标题", intent.getStringExtra("_wxobject_title"));
            assertEquals("内容", intent.getStringExtra("_wxobject_description"));
            assertEquals("https://example.com/page", intent.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals(scenes[position - 2], intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            byte[] thumb = intent.getByteArrayExtra("_wxobject_thumbdata");
            // WeChat limits thumbnails to 32 KB. The 400x300 image must arrive within that limit,
            // but not empty.
            assertTrue(thumb.length > 0 && thumb.length <= 32 * 1024);
            // The entity's bitmap stays usable after each send, which the next round of the loop
            // relies on.
            assertFalse(entity.getBitmap().isRecycled());
            // Points the entity at port 1 of localhost, which can't be loaded, so the thumbnails
            // checked for positions 3 and 4 can't come from loading this path.
            entity.setImagePath("http://localhost:1/none.png");
        }
        // One 0 for each of the three WeChat shares.
        assertEquals(Arrays.asList(0, 0, 0), actions);
    }

    @Test
    public void qqGetsTheSavedImageOrTheErrorWithoutQQ() throws Exception {
        // With neither QQ nor a loadable image, the share starts nothing and shows the failure
        // toast followed by the SDK's error text.
        entity.setImagePath("http://localhost:1/none.png");
        assertNull(share(1));
        assertEquals("分享失败 QQ is not installed", ShadowToast.getTextOfLatestToast());

        // With QQ present and the real file back in place, the image is saved and handed over.
        install(Tencent.QQ_PACKAGE, "00");
        entity.setImagePath(imageUri);
        Intent intent = share(1);
        // The share replaced the entity's path with the path of the saved copy, which the next
        // lines inspect.
        File saved = new File(entity.getImagePath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ev123"), saved.getParentFile());
        // The saved name is digits only plus .png, and the file is not empty.
        assertTrue(saved.getName().matches("\\d+\\.png") && saved.length() > 0);
        assertEquals(Tencent.QQ_PACKAGE, intent.getPackage());
        assertEquals("标题", intent.getStringExtra(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("内容", intent.getStringExtra(QQShare.SHARE_TO_QQ_SUMMARY));
        assertEquals("https://example.com/page", intent.getStringExtra(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(saved.getAbsolutePath(), intent.getStringExtra(QQShare.SHARE_TO_QQ_IMAGE_URL));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Both the failed share and the successful one reported 0.
        assertEquals(Arrays.asList(0, 0), actions);
    }

    @Test
    public void weiboAuthorizesThenGetsTextAndImage() throws Exception {
        install("com.sina.weibo", "00");
        // A bitmap decoded from the icon, so the image Weibo receives can be told apart from the
        // 400-wide file.
        entity.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon));
        // Each pair is the expected toast and the error extra. A null error is sent as
        // RESULT_CANCELED, which is a cancel; the other is sent as RESULT_OK without a token,
        // which is a failure.
        String[][] answers = {{"取消", null}, {"Sina share error denied", "denied"}};
        for (String[] answer : answers) {
            share(5);
            Intent authorize = shadowOf(activity).getNextStartedActivityForResult().intent;
            Intent result = new Intent().putExtra(SsoHandler.EXTRA_ERROR, answer[1]);
            // receiveResult goes through the activity's onActivityResult, so this also checks that
            // the activity passes Weibo's answer on to the sign-in handler.
            shadowOf(activity).receiveResult(authorize, answer[1] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            assertEquals(answer[0], ShadowToast.getTextOfLatestToast());
            // A refused sign-in must not go on to start the share.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        share(5);
        Intent authorize = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SsoHandler.ACTION_AUTHORIZE, authorize.getAction());
        // A full answer with uid, token and expiry, so the sign-in succeeds.
        shadowOf(activity).receiveResult(authorize, Activity.RESULT_OK, new Intent()
                .putExtra(SsoHandler.EXTRA_UID, "u1").putExtra(SsoHandler.EXTRA_ACCESS_TOKEN, "tok").putExtra(SsoHandler.EXTRA_EXPIRES_IN, "3600"));
        // The token is stored in AccessTokenKeeper's preferences file.
        assertEquals("tok", activity.getSharedPreferences(AccessTokenKeeper.PREFS, 0).getString("access_token", null));
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", shared.getPackage());
        // The text is the title in brackets followed by the content, as getShareStr builds it.
        assertEquals("[标题]内容", shared.getStringExtra(WbShareHandler.EXTRA_TEXT));
        byte[] image = shared.getByteArrayExtra(WbShareHandler.EXTRA_IMAGE);
        // A width of 48 matches the decoded icon, not the 400-wide file, so the entity's bitmap is
        // what was sent.
        assertEquals(48, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    @Test
    public void copyLinkAndTheOtherPositions() throws Exception {
        // Copy link starts no activity. It puts the URL on the clipboard as the first item of the
        // primary clip.
        assertNull(share(6));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // A view id and position 7 both start nothing.
        assertNull(share(R.id.rl_share));
        assertNull(share(7));
        // Three calls gave only two values, so not every one of these positions reports to the
        // listener.
        assertEquals(Arrays.asList(0, 0), actions);
    }

    @Test
    public void qqLoginIsHandedToQQOrHeardAsAnError() {
        List<String> heard = new ArrayList<>();
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                heard.add("complete");
            }

            @Override
            public void onError(UiError error) {
                heard.add(error.errorMessage);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        ShareSDK sdk = ShareSDK.getInstance(activity);
        // A null activity gets no answer at all: after both calls the listener has heard only the
        // not-installed error.
        sdk.loginToTencentQQ(null, "中文", listener);
        sdk.loginToTencentQQ(activity, "中文", listener);
        assertEquals(Arrays.asList("QQ is not installed"), heard);

        install(Tencent.QQ_PACKAGE, "00");
        // With QQ present, the login activity starts with the scope as an extra, and the listener
        // is not called.
        sdk.loginToTencentQQ(activity, "中文", listener);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tencent.ACTION_LOGIN, login.getAction());
        assertEquals("中文", login.getStringExtra(Tencent.EXTRA_SCOPE));
        assertEquals(1, heard.size());
    }

    @Test
    public void shareTextBracketsTheTitle() {
        ShareSDK sdk = ShareSDK.getInstance(activity);
        // A non-empty title is bracketed and put before the content. An empty title is left out,
        // and null for both gives an empty string.
        assertEquals("[A]B", sdk.getShareStr("A", "B"));
        assertEquals("B", sdk.getShareStr("", "B"));
        assertEquals("", sdk.getShareStr(null, null));
    }
}
