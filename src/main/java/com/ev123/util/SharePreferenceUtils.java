/*
 * Static get and set over the private preferences file NAME, reached through MainApplication's
 * instance. The default given to getValue decides how the stored text is decoded.
 */
package com.ev123.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ev123.activity.MainApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app's preferences: a String is kept as it is, a List of strings as a JSON array.
 */
public final class SharePreferenceUtils {

    private static final String NAME = "ev123";

    private SharePreferenceUtils() {

    }

    private static SharedPreferences getPreferences() {
        // Needs MainApplication.onCreate to have run, since getInstance is null before then.
        return MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * def when nothing is kept under key.
     */
    public static <T> T getValue(String key, T def) {
        String value = getPreferences().getString(key, null);
        if (value == null) {
            return def;
        }
        // Any List default reads the JSON as a List<String>, whatever the list's element type.
        // Anything else is the raw string cast to T, so only String and List<String> values come
        // back as stored.
        if (def instanceof List) {
            return new Gson().fromJson(value, new TypeToken<List<String>>() {
            }.getType());
        }
        return (T) value;
    }

    public static <T> void setValue(String key, T value) {
        // Non-list values are stored through String.valueOf, so null is kept as the text "null".
        // apply writes to disk later, but getValue sees the new value at once.
        getPreferences().edit()
                .putString(key, value instanceof List ? new Gson().toJson(value) : String.valueOf(value))
                .apply();
    }

}
