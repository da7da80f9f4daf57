package com.galteria.education.teacher.utils.imagebrowse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * A ViewPager for pages of {@link PhotoView}. Pinch gestures on a page can leave the pager with a
 * pointer index that no longer exists, and ViewPager then throws IllegalArgumentException from
 * onInterceptTouchEvent; this pager drops such an event instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w("HackyViewPager", "onInterceptTouchEvent", e);
            return false;
        }
    }
}
