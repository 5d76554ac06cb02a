/*
 * Shows toast messages from anywhere without a caller-supplied Context, using the application
 * instance from MainApplication.getInstance(). The one-argument overloads default to
 * Toast.LENGTH_LONG. Every overload catches any exception and logs it through Log.e, so showing a
 * toast never throws to the caller.
 */
package com.controller;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.ev123.activity.MainApplication;

public final class ToastHelper {

    private ToastHelper() {

    }

    public static Context getContext() {
        return MainApplication.getInstance();
    }

    public static void show(@StringRes final int resId) {
        try {
            show(resId, Toast.LENGTH_LONG);
        } catch (Throwable tx) {
            Log.e(tx);
        }
    }

    /**
     * duration is passed straight to Toast.makeText; the shown callers use Toast.LENGTH_LONG.
     */
    public static void show(@StringRes final int resId, final int duration) {
        try {
            Toast.makeText(getContext(), resId, duration).show();
        } catch (Throwable tx) {
            Log.e(tx);
        }
    }

    public static void show(final CharSequence text) {
        try {
            show(text, Toast.LENGTH_LONG);
        } catch (Throwable tx) {
            Log.e(tx);
        }
    }

    public static void show(final CharSequence text, final int duration) {
        try {
            Toast.makeText(getContext(), text, duration).show();
        } catch (Throwable tx) {
            Log.e(tx);
        }
    }

}
