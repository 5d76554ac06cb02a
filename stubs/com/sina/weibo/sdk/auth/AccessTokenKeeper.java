package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's token store, which no registry here serves: the token in the
 * preferences file PREFS.
 */
public final class AccessTokenKeeper {

    public static final String PREFS = "weibo_token";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("expires_in", token.getExpiresIn())
                .commit();
    }
}
