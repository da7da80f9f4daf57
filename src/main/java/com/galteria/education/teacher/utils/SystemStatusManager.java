package com.galteria.education.teacher.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar (API 19+): a view as tall as the status bar
 * is laid over the top of the activity's window, and its background is the tint.
 */
public class SystemStatusManager {

    private final boolean supported;
    private View statusBarTintView;

    public SystemStatusManager(Activity activity) {
        supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (supported) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            statusBarTintView.setLayoutParams(params);
            statusBarTintView.setVisibility(View.GONE);
            decorView.addView(statusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (supported) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A drawable or colour resource as the tint; 0 removes it, leaving the bar see-through.
     */
    public void setStatusBarTintResource(int res) {
        if (supported) {
            statusBarTintView.setBackgroundResource(res);
        }
    }

    private static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
