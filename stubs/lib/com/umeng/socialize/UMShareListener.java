/*
 * Stand-in for Umeng Share 6.x (com.umeng.socialize, not served here): the outcome of a share,
 * on the main thread.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
