package com.sina.weibo.sdk;

/**
 * Stand-in for the Weibo SDK's app manager, which no registry here serves; the app only holds a
 * field of this type.
 */
public class WeiboAppManager {
}
