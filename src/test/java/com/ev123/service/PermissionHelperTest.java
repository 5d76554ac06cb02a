/*
 * Drives PermissionHelper.requestPermissions through its three outcomes: an immediate grant, a
 * system request, and a rationale dialog whose buttons either request or deny. It also checks the
 * grant-result helper.
 */
package com.ev123.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ev123.activity.EV123Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private final EV123Activity activity = Robolectric.buildActivity(EV123Activity.class).setup().get();
    /**
     * Records each callback in order, so a test can tell how many came and which.
     */
    private final List<String> heard = new ArrayList<>();
    private final OnPermissionsListener listener = new OnPermissionsListener() {
        @Override
        public void onPermissionGranted() {
            heard.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            heard.add("denied");
        }
    };

    private AlertDialog rationaleDialog(OnPermissionsListener listener) {
        // Marks CAMERA as needing a rationale, so the helper shows the dialog instead of asking
        // the system.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionHelper.requestPermissions(activity, "需要相机", 9, listener, Manifest.permission.CAMERA);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("需要相机", shadowOf(dialog).getMessage().toString());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void grantedPermissionsCallBackAtOnceAndMissingOnesAreRequested() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Everything already granted calls onPermissionGranted at once, with no request.
        PermissionHelper.requestPermissions(activity, "需要相机", 7, listener, Manifest.permission.CAMERA);
        assertEquals("[granted]", heard.toString());

        // With one permission missing, the system request keeps the given list and requestCode,
        // with location second.
        PermissionHelper.requestPermissions(activity, "需要相机和位置", 7, listener,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[1]);
        // No rationale flag is set here, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestDialog());

        // No permissions means no request and no callback: the last request code stays 7 and the
        // one grant is still the only callback.
        PermissionHelper.requestPermissions(activity, "", 8, listener);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(1, heard.size());
    }

    @Test
    public void rationaleDialogAsksOnConfirmAndDeniesOnCancel() {
        // Confirming sends the system request with the dialog's requestCode.
        rationaleDialog(listener).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);

        rationaleDialog(listener).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied]", heard.toString());

        // Cancelling with no listener falls back to a toast.
        rationaleDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缺少必要的权限，请在设置中开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantResultsAreAllGrantedOnlyWithoutADenial() {
        assertTrue(PermissionHelper.checkEachPermissionsGranted(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED));
        assertFalse(PermissionHelper.checkEachPermissionsGranted(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        // No results at all is not counted as all granted.
        assertFalse(PermissionHelper.checkEachPermissionsGranted());
    }
}
