package com.galteria.education.teacher.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes the tracked activities on logout. The process keeps running, so the LoginActivity
 * started just before exit() stays open.
 */
public class ExitApplication {

    private static ExitApplication instance;

    private final List<Activity> activityList = new ArrayList<Activity>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every tracked activity that is still open and forgets them all.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
