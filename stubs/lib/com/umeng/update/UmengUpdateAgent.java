/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update, discontinued, not served here). The
 * Umeng update service no longer exists, so a check finds no update: the agent only keeps its
 * settings.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;

    private UmengUpdateAgent() {
    }

    /** Puts the settings back to their defaults. */
    public static void setDefault() {
        updateOnlyWifi = true;
    }

    /**
     * Asks the update service for a newer version; there is none to be had, so nothing follows.
     */
    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        UmengUpdateAgent.updateOnlyWifi = updateOnlyWifi;
    }
}
