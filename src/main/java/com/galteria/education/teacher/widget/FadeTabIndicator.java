/*
 * Builds one tab per ViewPager page and cross-fades the tabs as the pager scrolls. Each tab stacks
 * a normal icon and a selected icon over a title. setViewPager must be called after the pager has
 * its adapter. It reads the icon and color resource ids through that adapter, caches two text
 * colors per tab, and then passes every onPageScrolled position and offset to updateFade.
 * updateFade gives each tab a fraction from 0 to 1, and setTabFade turns that fraction into icon
 * alphas and a blended text color.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首页底部的图标标签栏。ViewPager 的 adapter 实现 {@link FadingTab}，提供每页的普通/选中图标和文字颜色，
 * 标签文字取 adapter 的 getPageTitle。左右滑动时相邻两个标签的图标、文字颜色随滑动比例渐变；点标签切换页面。
 */
public class FadeTabIndicator extends LinearLayout {

    private ViewPager mViewPager;
    private FadingTab mFadingTab;
    /**
     * Normal and selected text colors per tab index, resolved once in buildTabs so that scrolling
     * does not read resources.
     */
    private int[] mNormalColors;
    private int[] mSelectColors;

    public FadeTabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FadeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // The check fails before any state is stored, so buildTabs never reads ids from an adapter
        // that cannot supply them.
        if (!(adapter instanceof FadingTab)) {
            throw new IllegalStateException("ViewPager adapter must implement FadeTabIndicator.FadingTab");
        }
        mViewPager = viewPager;
        mFadingTab = (FadingTab) adapter;
        // mFadingTab must be set before buildTabs, because buildTabs reads every resource id
        // through it.
        buildTabs(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateFade(position, positionOffset);
            }
        });
        // No scroll callback has fired yet, so the starting look is set here: the current tab gets
        // fraction 1 and all other tabs get 0.
        updateFade(viewPager.getCurrentItem(), 0);
    }

    private void buildTabs(PagerAdapter adapter) {
        // Old tabs are cleared so that calling setViewPager again does not append a second set.
        removeAllViews();
        int count = adapter.getCount();
        mNormalColors = new int[count];
        mSelectColors = new int[count];
        // 5dp in pixels, for example 10px above and below each tab at density 2.
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            mNormalColors[i] = getResources().getColor(mFadingTab.getTabNormalTextColorResId(i));
            mSelectColors[i] = getResources().getColor(mFadingTab.getTabSelectTextColorResId(i));

            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);

            FrameLayout icons = new FrameLayout(getContext());
            ImageView normalIcon = new ImageView(getContext());
            normalIcon.setImageResource(mFadingTab.getTabNormalIconResId(i));
            ImageView selectIcon = new ImageView(getContext());
            selectIcon.setImageResource(mFadingTab.getTabSelectIconResId(i));
            icons.addView(normalIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The selected icon is added second, so it draws over the normal one. setTabFade
            // relies on child 0 being the normal icon and child 1 the selected icon.
            icons.addView(selectIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tab.addView(icons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text);
            title.setTextSize(12);
            // A null title hides the text and leaves an icon-only tab. The TextView still stays as
            // child 1, so setTabFade can still color it.
            title.setVisibility(text == null ? GONE : VISIBLE);
            tab.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the page without the sliding animation.
                    mViewPager.setCurrentItem(position, false);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** position 页显示比例 1 - offset，position + 1 页显示 offset，其余为普通状态 */
    private void updateFade(int position, float offset) {
        // Example: position 1 with offset 0.3 gives tab 1 a fraction of 0.7, tab 2 a fraction of
        // 0.3, and every other tab 0.
        for (int i = 0; i < getChildCount(); i++) {
            float fraction = 0;
            if (i == position) {
                fraction = 1 - offset;
            } else if (i == position + 1) {
                fraction = offset;
            }
            setTabFade(i, fraction);
        }
    }

    private void setTabFade(int index, float fraction) {
        LinearLayout tab = (LinearLayout) getChildAt(index);
        FrameLayout icons = (FrameLayout) tab.getChildAt(0);
        // The normal icon fades out as the selected icon fades in, so the two alphas add up to 1.
        icons.getChildAt(0).setAlpha(1 - fraction);
        icons.getChildAt(1).setAlpha(fraction);
        ((TextView) tab.getChildAt(1)).setTextColor(
                blendColor(mNormalColors[index], mSelectColors[index], fraction));
    }

    /**
     * Interpolates each 8-bit channel separately and truncates toward zero. Example: halfway from
     * 0xFF000000 to 0xFFFFFFFF gives alpha 255 and 127 for each of red, green and blue, so the
     * result is 0xFF7F7F7F.
     */
    private static int blendColor(int from, int to, float fraction) {
        // The unsigned shift keeps the alpha byte positive. The other channels use a signed shift
        // but are then masked with 0xff, which yields the same byte.
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * ViewPager 的 adapter 实现，为每页提供图标和文字颜色资源 id。
     */
    public interface FadingTab {
        int getTabNormalIconResId(int position);

        int getTabSelectIconResId(int position);

        int getTabNormalTextColorResId(int position);

        int getTabSelectTextColorResId(int position);
    }
}
