/*
 * Supplies AdFragment pages to a ViewPager for a looping carousel. With two or more ads, getCount
 * reports MAX_COUNT and each pager position maps back to an ad by index modulo the list size. Each
 * page gets a copy of a shared bundle holding its ad JSON, plus that ad's buttonId and the host.
 * Only pages that map to the first ad receive the first-image listener. Indicator methods turn
 * pager positions into dot indices and special-case two-page mode with exactly four ads.
 */
package com.tencent.gamehelper.ui.advertisement.picture;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.advertisement.IAdSubViewHost;
import com.tencent.gamehelper.ui.advertisement.MainAdView;
import com.tencent.gamehelper.ui.information.IndicatorInterface;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;
import com.tencent.tlog.b;

import java.util.List;

import org.json.JSONObject;

public class AdFragmentAdapter extends BaseFragmentPagerAdapter implements IndicatorInterface, IconPagerAdapter {

    // 重复轮播时，广告图片的最大数目
    public static final int MAX_COUNT = 1000000;

    /**
     * Two-page mode changes the dot mapping only when there are exactly four ads.
     */
    private boolean mIsTwoPage = false;

    private List<JSONObject> mData;

    /**
     * Created empty on first use in getItem; each page gets its own copy, so per-page strings
     * never leak between pages.
     */
    private Bundle mBundle;
    private IAdSubViewHost mHost;
    @Nullable
    private MainAdView.OnFirstAdImageReadyListener mFirstAdImageReadyListener;
    private ViewPager mViewPager;

    // restrict 为 true 时只取第一个轮播图，
    // 否则使用所有的轮播图。
    public AdFragmentAdapter(FragmentManager fm, List<JSONObject> data, boolean restrict, ViewPager viewPager) {
        super(fm);
        if (restrict) {
            // In restricted mode the adapter keeps a view of only the first ad, so the count drops
            // to one.
            mData = data.subList(0, 1);
        } else {
            mData = data;
        }
        mViewPager = viewPager;
    }

    /**
     * 父类 finishUpdate 可能抛出 NullPointerException，这里捕获
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        // data为空
        // 或者 data.size()==1, 则为1;
        // 否则为1000000;
        if (mData.size() <= 1) {
            // With zero or one ad the pager has exactly that many pages and does not loop.
            return mData.size();
        } else {
            // With three ads, for example, there are 1000000 positions, and position 7 shows ad 7
            // % 3 = 1.
            return MAX_COUNT;
        }
    }

    @Override
    public int getIconResId(int index) {
        b.a("dirk|AdFragmentAdapter", "index:" + index);
        // Compares the dot's index with the pager's current item, mapped the same way as the
        // indicator positions.
        if (getIndicatorPosition(mViewPager.getCurrentItem()) == index) {
            return R.drawable.circle_white_indicator_selected;
        }
        return R.drawable.circle_gray_indicator_unselected;
    }

    @Override
    public int getIndicatorPosition(int index) {
        if (mIsTwoPage && mData.size() == 4) {
            // Four ads shown two per page: pager index 5 maps to dot 1, and getRealCount reports
            // two dots.
            return index % 2;
        } else {
            return getPosition(index);
        }
    }

    @Override
    public Fragment getItem(int position) {
        AdFragment adFragment = new AdFragment();

        if (mBundle == null) {
            mBundle = new Bundle();
        }
        Bundle bundle = new Bundle(mBundle);
        // The pager position is reduced modulo the ad count before indexing, so large looping
        // positions stay in range.
        JSONObject data = mData.get(getPosition(position));
        bundle.putString("data", data.toString());
        adFragment.setArguments(bundle);
        adFragment.setButtonId(data.optInt("buttonId"));
        adFragment.setHost(mHost);

        // Each page whose position maps to index 0 gets the listener, for example positions 0, 3
        // and 6 with three ads.
        if (getPosition(position) == 0) {
            adFragment.setFirstAdImageReadyListener(mFirstAdImageReadyListener);
        }

        return adFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping existing fragments.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state across configuration changes.
        return null;
    }

    @Override
    public int getPosition(int index) {
        int count = mData.size();
        // This guard avoids a modulo by zero when the list is empty.
        if (count == 0) return 0;
        return index % count;
    }

    @Override
    public boolean isTwoPage() {
        return mIsTwoPage;
    }

    @Override
    public void setIsTwoPage(boolean isTwoPage) {
        mIsTwoPage = isTwoPage;
    }

    public void setHost(IAdSubViewHost host) {
        mHost = host;
    }

    @Override
    public int getRealCount() {
        if (mIsTwoPage && mData.size() == 4) {
            return 2;
        }
        return mData.size();
    }

    public void setFirstAdImageReadyListener(@Nullable MainAdView.OnFirstAdImageReadyListener filedImageReadyListener) {
        mFirstAdImageReadyListener = filedImageReadyListener;
    }
}
