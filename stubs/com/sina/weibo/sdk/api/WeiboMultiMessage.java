package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's message, which no registry here serves.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject mediaObject;
}
