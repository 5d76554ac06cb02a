/*
 * Helpers for asking an Activity for runtime permissions. Below API 23, or when every permission
 * is already granted, requestPermissions calls the listener's onPermissionGranted straight away.
 * Otherwise requestEachPermissions either shows a rationale dialog, whose confirm button makes the
 * request, or makes the system request at once. The system then reports the outcome to the
 * activity's onRequestPermissionsResult under the same requestCode, where
 * checkEachPermissionsGranted can read the grant results.
 */
package com.ev123.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.norritec.R;

/**
 * 动态权限管理帮助类
 */
public final class PermissionHelper {
    public final static int FLAG_N = 0;

    /**
     * Only static helpers are offered, so no instance is ever made.
     */
    private PermissionHelper() {
    }

    public static void requestPermissions(final Activity activity, final String tips,
                                          final int requestCode, OnPermissionsListener listener,
                                          final String... permissions) {
        // A null or empty list returns without calling the listener at all, so a caller waiting on
        // a callback gets none.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkEachSelfPermission returns true when at least one permission is missing, so
            // true here means a request is still needed.
            if (checkEachSelfPermission(activity, permissions)) {
                requestEachPermissions(activity, tips, requestCode, listener, permissions);
            } else {
                if (listener != null) listener.onPermissionGranted();
            }
        } else {
            if (listener != null) listener.onPermissionGranted();
        }
    }

    public static void requestEachPermissions(final Activity activity, final String tips,
                                              final int requestCode, final OnPermissionsListener listener,
                                              final String... permissions) {
        // The rationale dialog appears if any single permission wants one: with two permissions
        // where only the second was refused before, the dialog is still shown for both.
        boolean showRationale = shouldShowRequestPermissionRationale(activity, permissions);
        if (showRationale) {
            showRationaleDialog(activity, tips, requestCode, listener, permissions);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void showRationaleDialog(final Activity activity, final String tips, final int requestCode,
                                           final OnPermissionsListener listener, final String... permissions) {
        final Resources resources = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(resources.getString(R.string.tips))
                .setMessage(tips)
                .setPositiveButton(resources.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Without a listener, a refusal reaches the user only as a long toast.
                        if (listener == null) {
                            Toast.makeText(activity, resources.getString(R.string.permission), Toast.LENGTH_LONG).show();
                        } else {
                            listener.onPermissionDenied();
                        }
                    }
                });
        // The dialog can't be closed by back or an outside touch, so the user must press confirm
        // or cancel.
        builder.setCancelable(false).show();
    }

    public static boolean shouldShowRequestPermissionRationale(final Activity activity, final String... permissions) {
        for (String permission : permissions) {
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (rationale) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkEachSelfPermission(final Activity activity, final String... permissions) {
        for (String permission : permissions) {
            // Returns at the first permission not granted: for {CAMERA granted, STORAGE refused}
            // it returns true on STORAGE.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty grantResults array, as when the request is cancelled or interrupted, yields false.
     */
    public static boolean checkEachPermissionsGranted(final int... grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // A refused entry returns false before this line is reached, so {GRANTED, DENIED} gives
        // false.
        return grantResults.length > 0;
    }
}
