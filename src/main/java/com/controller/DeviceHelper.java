/*
 * Static lookups of device and app facts: brand and model, a lasting device id, the default
 * locale's language and typed values from the manifest's meta-data. The id and the preferences are
 * reached through MainApplication's static instance, so they work only after its onCreate has run.
 */
package com.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ev123.activity.MainApplication;
import com.ev123.util.SharePreferenceUtils;

import java.util.Locale;
import java.util.UUID;

public final class DeviceHelper {

    private static final String DEVICE_ID = "device_id";

    private DeviceHelper() {

    }

    public static String generateBrandInfo() {
        return String.format("%s %s", Build.BRAND, Build.MODEL);
    }

    /**
     * ANDROID_ID where the device has one, else an id made once and kept in the preferences.
     */
    public static String getAppDeviceId() {
        Context context = MainApplication.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null or empty, and only then is the stored id read, so a device
        // with an ANDROID_ID never touches the preferences.
        if (TextUtils.isEmpty(id)) {
            id = SharePreferenceUtils.getValue(DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                // Made only when neither source has an id, and saved at once, so later calls
                // return the same value until the app's data is cleared.
                id = UUID.randomUUID().toString();
                SharePreferenceUtils.setValue(DEVICE_ID, id);
            }
        }
        return id;
    }

    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The application's meta-data value under key when it is of the array's type, else null.
     */
    public static <T> T getAppMetaData(final Context context, final String key, final T[] type) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = null == info.metaData ? null : info.metaData.get(key);
            // T is erased at run time, so the array's component class carries the wanted type: new
            // String[0] accepts only a String value.
            Class<?> cls = type.getClass().getComponentType();
            // isInstance is false for null, so a missing key and a value of another type both end
            // in null.
            if (cls.isInstance(value)) {
                return (T) cls.cast(value);
            }
        } catch (Throwable tx) {
            Log.e(tx);
        }
        return null;
    }

}
