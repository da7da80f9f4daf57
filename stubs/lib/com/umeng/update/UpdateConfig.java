/*
 * Stand-in for the Umeng auto-update SDK (com.umeng.update, discontinued, not served here): its
 * global settings.
 */
package com.umeng.update;

public class UpdateConfig {

    private static boolean debug;

    private UpdateConfig() {
    }

    public static void setDebug(boolean debug) {
        UpdateConfig.debug = debug;
    }
}
