package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's access token, which no registry here serves.
 */
public class Oauth2AccessToken {

    private final String uid;
    private final String token;
    private final String expiresIn;

    public Oauth2AccessToken(String uid, String token, String expiresIn) {
        this.uid = uid;
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
