/*
 * Fragment pager adapter whose page count is the size of the AppUtil list chosen by the source
 * code. Each page is a new FragmentPlay given its position, the source and the shared network
 * receiver. setData converts fetched items into the source's AppUtil list and refreshes the pager,
 * and setPrimaryItem records which fragment is current.
 */
package com.selledor.video.play;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.selledor.video.bean.HomePageBean;
import com.selledor.video.network.NetworkReceiver;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.IntentUtils;

import java.util.List;

public class AdapterPlay extends FragmentPagerAdapter {
    List<HomePageBean.ItemBean> mData;
    NetworkReceiver mNetworkReceiver;
    FragmentPlay mCurrentFragment;
    private int mFrom;

    public AdapterPlay(FragmentManager fm, NetworkReceiver nr, int from) {
        super(fm);
        mNetworkReceiver = nr;
        mFrom = from;
    }

    /**
     * Converts the data with compareToVideoItemBean and replaces the list for the source. For
     * push/H5 and other sources nothing is stored, but the pager is still refreshed.
     */
    public void setData(List<?> data) {
        if (mFrom == IntentUtils.HOME_PAGE_WELL || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED) {
            AppUtil.setVideoList(IntentUtils.compareToVideoItemBean(data));
        } else {
            if (mFrom == IntentUtils.WEMEDIA_PAGE) {
                AppUtil.setVideoListForWeMedia(IntentUtils.compareToVideoItemBean(data));
            } else if(mFrom == IntentUtils.USERHOME_PAGE){
                AppUtil.setVideoListForUserHome(IntentUtils.compareToVideoItemBean(data));
            }
        }

        notifyDataSetChanged();
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is already held by
     * the fragment manager.
     */
    @Override
    public FragmentPlay getItem(int position) {
        FragmentPlay fragment = new FragmentPlay();
        fragment.setPosition(position);
        fragment.setFrom(mFrom);
        fragment.setNetworkReceiver(mNetworkReceiver);
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is the fragment made by getItem, so the cast holds for this adapter.
        mCurrentFragment = (FragmentPlay) object;
    }

    public FragmentPlay getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Uses the same source-to-list mapping as ActivityPlay. Push/H5 reads its own list, and any
     * unlisted source falls back to the main video list.
     */
    @Override
    public int getCount() {
        if (mFrom == IntentUtils.HOME_PAGE_WELL || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED) {
            return AppUtil.getVideoList().size();
        } else {
            if (mFrom == IntentUtils.WEMEDIA_PAGE) {
                return AppUtil.getVideoListForWeMedia().size();
            } else if (mFrom != IntentUtils.FROM_PUSH && mFrom != IntentUtils.FROM_H5) {
                if(mFrom == IntentUtils.USERHOME_PAGE){
                    return AppUtil.getVideoListForUserHome().size();
                }else{
                    return AppUtil.getVideoList().size();

                }
            } else {
                return AppUtil.getVideoListForPushAndH5().size();
            }
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "PAGE " + String.valueOf(position);
    }
}
