/*
 * Pager adapter that makes one fragment per MediaUri in the list: a MediaVideoFragment when
 * isVideo is set, otherwise a MediaImageFragment, each given the same hide-buttons flag.
 */
package com.tencent.gamehelper.ui.browser;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;

import java.util.ArrayList;

/**
 * 媒体浏览页面适配器
 * 混合图片和视频Fragment
 */
public class MediaPagerAdapter extends BaseFragmentPagerAdapter {
    private final ArrayList<MediaUri> mMediaList;
    private final boolean mHideActionButtons;

    public MediaPagerAdapter(FragmentManager fragmentManager, ArrayList<MediaUri> mediaList, boolean hideActionButtons) {
        super(fragmentManager);
        this.mMediaList = mediaList;
        this.mHideActionButtons = hideActionButtons;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns null rather than throwing.
        if (position < 0 || position >= mMediaList.size()) {
            return null;
        }
        MediaUri mediaUri = mMediaList.get(position);
        if (mediaUri.isVideo) {
            return MediaVideoFragment.newInstance(mediaUri, mHideActionButtons);
        }
        return MediaImageFragment.newInstance(mediaUri, mHideActionButtons);
    }

    @Override
    public int getCount() {
        // A null list is counted as zero pages.
        return mMediaList == null ? 0 : mMediaList.size();
    }
}
