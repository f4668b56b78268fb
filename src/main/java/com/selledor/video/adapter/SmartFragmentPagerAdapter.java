/*
 * Serves a ViewPager fragments from a list the caller sets; before setFragmentList runs, getCount
 * is 0, so the pager has no position to request.
 */
package com.selledor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页ViewPager的Fragment适配器
 */
public class SmartFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public SmartFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Kept by reference; after changing the list, call notifyDataSetChanged so the pager sees it.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
