/*
 * ViewPager whose swipe handling can be switched off while setCurrentItem still changes pages.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手势翻页的 ViewPager，setScanScroll(false) 后只能用 setCurrentItem 切换。
 */
public class IndexViewPager extends ViewPager {

    private boolean isCanScroll = true;

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is off, the pager neither intercepts nor handles touches, so its
        // children still receive them and swipes never move the pages. While on, ViewPager's own
        // behavior applies.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
