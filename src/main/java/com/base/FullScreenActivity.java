/*
 * Keeps an activity with a translucent or floating window theme from holding a fixed screen
 * orientation on Android 8.0 (API 26). Before base creation, onCreate resets the activity's
 * recorded orientation to unspecified through reflection, and setRequestedOrientation drops later
 * requests in the same case. Both paths depend on isTranslucentOrFloating, which asks a hidden
 * platform method about the current theme.
 */
package com.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import com.controller.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import xt.crm.mobi.c.base.BaseActivity;

public abstract class FullScreenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate so base creation already sees the unspecified orientation; a
        // failure in the check or the fix is only logged, and creation carries on.
        try {
            // 修复Oreo透明属性的主题的Activity在屏幕方向上崩溃
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                Log.e(String.format("Orientation fix when Oreo, result -> %s", result));
            }
        } catch (Throwable e) {
            Log.e(e);
        }
        // Failures in base creation are logged and thrown on, so the subclass's onCreate does not
        // run on a half-created activity.
        try {
            super.onCreate(bundle);
        } catch (Throwable e) {
            Log.e(e);
            throw e;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //android 8.0,透明主题和屏幕方向设置问题 ，如果是透明主题、并且要设置屏幕方向，避免在这里去设置，会引起问题（原因同上）
        try {
            // Each call repeats the reflective theme check; an exception on either path is logged,
            // not thrown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
                Log.e("Avoid calling setRequestedOrientation when Oreo.");
            } else {
                super.setRequestedOrientation(requestedOrientation);
            }
        } catch (Throwable e) {
            Log.e(e);
        }
    }

    private boolean fixOrientation() {
        boolean result = false;
        try {
            // Returns true only when the private Activity field was read and its screenOrientation
            // overwritten.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            // This edits the activity's own ActivityInfo in place.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            result = true;
        } catch (Throwable e) {
            Log.e(e);
        }
        return result;
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Resolves the platform's internal Window attribute array against this theme and
            // passes it to the hidden static ActivityInfo method, hence the null receiver; any
            // failure yields false, which turns off both workarounds.
            Field field = Class.forName("com.android.internal.R$styleable").getDeclaredField("Window");
            field.setAccessible(true);
            TypedArray ta = obtainStyledAttributes((int[]) field.get(null));
            Method m = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Throwable e) {
            Log.e(e);
        }
        return isTranslucentOrFloating;
    }

}
