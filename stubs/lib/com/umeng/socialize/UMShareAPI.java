/*
 * Stand-in for Umeng Share 6.x (com.umeng.socialize, not served here): the hook for results of
 * the platforms' own screens. No such screen is opened by this stand-in (ShareAction reports
 * directly), so no result is ever waiting.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing to hand on: see the class comment. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
