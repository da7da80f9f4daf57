package com.galteria.education.teacher.utils;

import android.app.Activity;

/**
 * Keeps the activity set by setCurrentActivity (HomeActivity), so code without a screen of its own
 * (BaseModle, ShareData) can start activities and read preferences from it.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private Activity currentActivity;

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
