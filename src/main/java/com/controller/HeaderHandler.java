/*
 * Builds the device, app-build, language and session headers sent with requests, and copies them
 * onto an OkHttp request builder. Every call builds a fresh map, so user id and token reflect
 * MainApplication at that moment.
 */
package com.controller;

import android.os.Build;
import android.support.annotation.NonNull;

import com.ev123.activity.MainApplication;
import com.norritec.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HeaderHandler {

    private HeaderHandler() {
    }

    public static Request.Builder addHeader(@NonNull Request.Builder builder) {
        // OkHttp's addHeader appends, so a name the builder already carries ends up with two
        // values.
        for (Map.Entry<String, String> entry : buildCommonHeader().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public static Map<String, String> buildCommonHeader() {
        // Double-brace initialisation: an anonymous HashMap subclass whose instance initializer
        // fills the entries.
        return new HashMap<String, String>() {{
            MainApplication context = MainApplication.getInstance();
            put("device-name", DeviceHelper.generateBrandInfo());
            put("device-alias", Build.USER);
            put("sdk-version", Build.VERSION.RELEASE);
            put("device-id", DeviceHelper.getAppDeviceId());
            put("device-os", "Android");
            put("app-official", "ok");
            // The signature value is derived from the application id through
            // StringHandler.md5To16.
            put("signature", StringHandler.md5To16(BuildConfig.APPLICATION_ID));
            put("app-version-code", String.valueOf(BuildConfig.VERSION_CODE));
            put("app-version-name", BuildConfig.VERSION_NAME);
            put("language", DeviceHelper.getAppLanguage());
            put("user_id", context.getSignedInUserId());
            put("token", context.getToken());
        }};
    }

    /**
     * Returns exactly the common set, with nothing added.
     */
    public static Map<String, String> buildHeader() {
        return buildCommonHeader();
    }

}
