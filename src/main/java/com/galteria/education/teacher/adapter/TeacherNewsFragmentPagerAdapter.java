package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galteria.education.teacher.R;

/**
 * Pages of the teacher news screen: the received notices, then the sent ones, in the order given.
 * The page titles are R.array.teacher_news_tab_titles, in the same order.
 */
public class TeacherNewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private Fragment[] fragments;

    public TeacherNewsFragmentPagerAdapter(Context context, FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.mContext = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getStringArray(R.array.teacher_news_tab_titles)[position];
    }
}
