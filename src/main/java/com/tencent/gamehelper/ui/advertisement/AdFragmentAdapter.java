/*
 * Supplies AdFragment pages to a ViewPager as an endless loop. With more than one ad, getCount
 * reports MAX_COUNT pages, and getPosition folds any pager position back to a list index by
 * modulo. The indicator methods map the pager's current item to a dot index. In two-page mode with
 * exactly four ads, they fold it to two dots.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.IndicatorInterface;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;
import com.tencent.tlog.a;

import java.util.List;

import org.json.JSONObject;

public class AdFragmentAdapter extends FragmentStatePagerAdapter implements IndicatorInterface, IconPagerAdapter {

    /**
     * This is the same list the activity fills, and every count and index is read from it live.
     */
    private List<JSONObject> mData;

    private ViewPager mViewPager;

    private Bundle mBundle;

    private boolean mIsTwoPage = false;

    public static final int MAX_COUNT = 1000000;

    public AdFragmentAdapter(FragmentManager fm, List<JSONObject> data, ViewPager viewPager) {
        super(fm);
        mData = data;
        mViewPager = viewPager;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException thrown by the base update is caught and printed, so the pager
            // carries on.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getRealCount() {
        if (mIsTwoPage) {
            if (mData.size() == 4) {
                return 2;
            }
        }
        return mData.size();
    }

    @Override
    public Fragment getItem(int position) {
        AdFragment f = new AdFragment();
        // The shared base bundle is made once and copied for each page, so putting "data" never
        // touches another page's arguments.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        Bundle bundle = new Bundle(mBundle);
        // With 3 ads, pager position 499998 gives 499998 % 3 = 0, the first ad.
        bundle.putString("data", mData.get(getPosition(position)).toString());
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page whenever the data set
        // changes.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Zero or one ad gives the real size, so a single ad cannot be swiped to repeated copies.
        if (mData.size() > 1) {
            return AdFragmentAdapter.MAX_COUNT;
        }
        return mData.size();
    }

    @Override
    public void setIsTwoPage(boolean is) {
        mIsTwoPage = is;
    }

    @Override
    public boolean isTwoPage() {
        return mIsTwoPage;
    }

    /**
     * 设置当前viewpager的位置对应二个的indicator的位置
     *
     * @param index 当前viewpager的位置
     * @return 二个indicator的位置
     */
    @Override
    public int getIndicatorPosition(int index) {
        if (mIsTwoPage) {
            if (mData.size() == 4) {
                // Position 7 with four ads in two-page mode gives dot 1.
                return index % 2;
            }
        }
        return getPosition(index);
    }

    @Override
    public int getIconResId(int index) {
        a.a("dirk|AdFragmentAdapter", "index:" + index);
        if (getIndicatorPosition(mViewPager.getCurrentItem()) == index) {
            return R.drawable.circle_white_indicator_selected;
        } else {
            return R.drawable.circle_gray_indicator_unselected;
        }
    }

    @Override
    public int getPosition(int position) {
        int count = mData.size();
        // An empty list returns 0 instead of taking a modulo by zero, which would throw.
        if (count == 0) {
            return 0;
        }
        return (position) % count;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
