/*
 * Stand-in for Umeng Share 6.x (com.umeng.socialize, not served here): the share targets the app
 * names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** Sina Weibo. */
    SINA,
    /** WeChat Moments. */
    WEIXIN_CIRCLE
}
