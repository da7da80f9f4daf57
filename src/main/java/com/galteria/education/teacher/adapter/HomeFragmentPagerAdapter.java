package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galteria.education.teacher.R;

/**
 * Pages of the home screen: one fragment per tab, in the order given. The page titles are the
 * tab labels of R.array.home_tab_titles, in the same order.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private Fragment[] fragments;

    public HomeFragmentPagerAdapter(Context context, FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.mContext = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    /** Every page keeps its view: the School and Classes tabs fill their grids once, in the view they keep. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getStringArray(R.array.home_tab_titles)[position];
    }
}
