package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's authorization listener, which no registry here serves.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
