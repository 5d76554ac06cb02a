/*
 * Application subclass that exposes itself through a static instance, sets up image loading and
 * push at start, and reads the signed-in user's id and token from the app's preferences.
 */
package com.ev123.activity;

import android.app.Application;

import com.controller.PushHelper;
import com.ev123.util.SharePreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApplication extends Application {

    public static final String USER_ID = "user_id";
    public static final String TOKEN = "token";

    /**
     * Null until onCreate runs.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so code run from here on, such as the preference helpers,
        // can reach the context through getInstance.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushHelper.initialize(this);
    }

    /**
     * The signed-in user's id, "" when nobody is signed in.
     */
    public String getSignedInUserId() {
        return SharePreferenceUtils.getValue(USER_ID, "");
    }

    public String getToken() {
        // "" when no token has been stored.
        return SharePreferenceUtils.getValue(TOKEN, "");
    }

}
