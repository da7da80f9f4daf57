/*
 * Stand-in for Mob ShareSDK (cn.sharesdk, not served here): a share platform. A share is taken as
 * delivered and reported to the listener with onComplete on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    /** The action code reported for a share. */
    private static final int ACTION_SHARE = 9;

    private final Handler mainHandler;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Log.d("ShareSDK", "share to " + getName() + ": " + params);
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /**
     * What a share carries: a text and an image given by URL.
     */
    public static class ShareParams {
        private String text;
        private String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "text=" + text + ", imageUrl=" + imageUrl;
        }
    }
}
