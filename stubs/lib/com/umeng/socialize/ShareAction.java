/*
 * Stand-in for Umeng Share 6.x (com.umeng.socialize, not served here): one share to one platform.
 * The platforms' apps and servers are out of reach here; a share is taken as delivered and
 * reported to the callback on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

public class ShareAction {

    private static final String TAG = "ShareAction";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMVideo video;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMVideo video) {
        this.video = video;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shares the media to the platform; the callback then gets onResult, or onError when no
     * platform was set.
     */
    public void share() {
        Log.d(TAG, "share " + video + " to " + platform + " from " + activity.getClass().getSimpleName());
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    listener.onError(null, new IllegalStateException("no share platform set"));
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
