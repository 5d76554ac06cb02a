/*
 * Loads assets/system.properties lazily, once per process, and answers lookups by key.
 */
package xt.crm.mobi.c.base;

import android.content.Context;

import com.controller.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * One per process: the settings in assets/system.properties.
 */
public class Ctrler {

    private static Ctrler instance;
    private final Properties properties = new Properties();

    private Ctrler(Context context) {
        // A missing or unreadable file is logged and leaves properties empty, so every lookup then
        // returns null.
        try (InputStream inputStream = context.getAssets().open("system.properties")) {
            properties.load(inputStream);
        } catch (Throwable tx) {
            Log.e(tx);
        }
    }

    public static synchronized Ctrler getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so no activity is held by the singleton.
            instance = new Ctrler(context.getApplicationContext());
        }
        return instance;
    }

    public String getSystemProperty(String key) {
        return properties.getProperty(key);
    }

}
