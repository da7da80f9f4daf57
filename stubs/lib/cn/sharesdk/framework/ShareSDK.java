/*
 * Stand-in for Mob ShareSDK (cn.sharesdk, not served here): the registry of share platforms. The
 * platforms' apps and servers are out of reach here; see Platform for how a share ends.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context appContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The platform with that NAME, or null for an unknown name or before initSDK.
     */
    public static Platform getPlatform(String name) {
        if (appContext == null) {
            return null;
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(appContext);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(appContext);
        }
        return null;
    }
}
