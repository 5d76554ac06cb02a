/*
 * Two static error loggers; String.valueOf makes a null message or throwable log as the text null
 * rather than fail.
 */
package com.controller;

/**
 * The app's own log: every message goes to android.util.Log under one tag.
 */
public final class Log {

    public static final String TAG = "norritec";

    private Log() {

    }

    public static void e(final String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(final Throwable tx) {
        android.util.Log.e(TAG, String.valueOf(tx), tx);
    }

}
