/*
 * Turns each ViewPager page title into an equal-width text tab and draws a line under the tabs in
 * dispatchDraw. setViewPager builds the tabs. A page change listener then stores the scroll
 * position and offset for the line and recolors the text when a page is selected. The line follows
 * every scroll callback, while the text colors change only on selection.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.education.teacher.R;

/**
 * ViewPager 上方的文字标签栏，选中页下方画一条横线，滑动时横线跟着移动。
 * 标签文字取 adapter 的 getPageTitle，点标签切换页面。
 */
public class LineTabIndicator extends LinearLayout {

    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    private final int mNormalColor;
    private final int mSelectColor;

    private ViewPager mViewPager;
    /**
     * Page index and offset from the last onPageScrolled; together they give the line's position
     * measured in tab widths.
     */
    private int mScrollPosition;
    private float mScrollOffset;

    public LineTabIndicator(Context context) {
        this(context, null);
    }

    public LineTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLineHeight = (int) (3 * getResources().getDisplayMetrics().density);
        mNormalColor = getResources().getColor(R.color.widget_tab_normal);
        mSelectColor = getResources().getColor(R.color.widget_tab_selected);
        mLinePaint.setColor(mSelectColor);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The pager must already have its adapter, since the tab count and titles come from it.
        PagerAdapter adapter = viewPager.getAdapter();
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the default smooth scroll, so the line slides across any pages in
                    // between.
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                // Redraws so that dispatchDraw moves the line; the tabs themselves do not change.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTextColor(position);
            }
        });
        // No scroll callback has fired yet, so the starting line position and colors come from the
        // current item.
        mScrollPosition = viewPager.getCurrentItem();
        mScrollOffset = 0;
        updateTextColor(mScrollPosition);
        invalidate();
    }

    private void updateTextColor(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? mSelectColor : mNormalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The line is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        // Example: 4 tabs on a 720px bar are 180px wide, and position 1 with offset 0.5 draws the
        // line from 270 to 450.
        float left = (mScrollPosition + mScrollOffset) * tabWidth;
        // The line is mLineHeight thick, 3dp, along the bottom edge.
        canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mLinePaint);
    }
}
