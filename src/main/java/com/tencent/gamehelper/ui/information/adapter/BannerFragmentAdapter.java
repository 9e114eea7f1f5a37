/*
 * Supplies banner pages to a pager that appears to loop: with two or more items it reports a very
 * large page count and maps each page index back onto the data list by modulo. Each page is a new
 * BannerFragment whose arguments are a copy of the shared bundle plus the item's JSON text, its
 * index and the indicator margin. In two-page mode a four-item list is counted as two indicator
 * pages. No state is saved and every page is reported as POSITION_NONE, so pages are rebuilt
 * rather than restored.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.ui.information.BannerClickCallback;
import com.tencent.gamehelper.ui.information.BannerFragment;
import com.tencent.gamehelper.ui.information.IndicatorInterface;

import java.util.List;

import org.json.JSONObject;

public class BannerFragmentAdapter extends BaseFragmentPagerAdapter implements IndicatorInterface {
    /**
     * Page count reported for two or more items; with 3 items, page 999999 maps to item 999999 % 3
     * = 0.
     */
    public static final int MAX_COUNT = 1000000;
    private List<JSONObject> mData;
    private Bundle mBundle;
    private int mIndicatorMargin;
    private BannerClickCallback mBannerClickCallback;
    private boolean mIsTwoPage = false;

    public BannerFragmentAdapter(FragmentManager fm, List<JSONObject> data, Bundle bundle) {
        super(fm);
        this.mData = data;
        this.mBundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        BannerFragment fragment = new BannerFragment();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // A copy, so the per-page keys below never land in the shared bundle that later pages
        // start from.
        Bundle bundle = new Bundle(mBundle);
        bundle.putString("data", mData.get(getPosition(position)).toString());
        int realCount = getRealCount();
        // In two-page mode with 4 items, page 6 stores 6 % 2 = 0 here while its data is item 6 % 4
        // = 2.
        bundle.putInt("position", realCount != 0 ? position % realCount : 0);
        bundle.putInt("indicatorMargin", mIndicatorMargin);
        fragment.setBannerClickCallback(mBannerClickCallback);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Zero or one item returns the real size, so a single banner gives one page that cannot be
        // scrolled on from.
        if (mData.size() <= 1) {
            return mData.size();
        }
        return MAX_COUNT;
    }

    /**
     * Returning null leaves the pager nothing to restore for these fragments.
     */
    @Override
    public Parcelable saveState() {
        // 不保存状态
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // 忽略父类finishUpdate中出现的空指针异常
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            // The exception is only printed, so the pager carries on after it.
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getPosition(int position) {
        int count = mData.size();
        // Guards the modulo below against division by zero on an empty list.
        if (count == 0) {
            return 0;
        }
        return position % count;
    }

    @Override
    public int getRealCount() {
        // Two-page mode only changes the count when there are exactly four items.
        if (mIsTwoPage && mData.size() == 4) {
            return 2;
        }
        return mData.size();
    }

    @Override
    public void setIsTwoPage(boolean isTwoPage) {
        mIsTwoPage = isTwoPage;
    }

    @Override
    public int getIndicatorPosition(int position) {
        if (mIsTwoPage && mData.size() == 4) {
            return (position % 2);
        }
        return getPosition(position);
    }

    @Override
    public boolean isTwoPage() {
        return mIsTwoPage;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate each page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setIndicatorMargin(int margin) {
        this.mIndicatorMargin = margin;
    }

    public void setBannerClickCallback(BannerClickCallback callback) {
        mBannerClickCallback = callback;
    }
}
