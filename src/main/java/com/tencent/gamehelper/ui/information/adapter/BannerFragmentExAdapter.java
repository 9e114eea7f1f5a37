/*
 * Adds icon indicators to the looping banner adapter. For each indicator index it picks the
 * selected drawable when the index matches the indicator position of the pager's current item,
 * otherwise the normal one. A value of -1 means the built-in default drawables are used.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;

import java.util.List;

import org.json.JSONObject;

public class BannerFragmentExAdapter extends BannerFragmentAdapter implements IconPagerAdapter {

    /**
     * -1 means unset; setBannerIndicator replaces it with a caller's resource.
     */
    @DrawableRes
    private int indicatorSelect = -1;
    @DrawableRes
    private int indicatorNormal = -1;
    private ViewPager mViewPager;

    public BannerFragmentExAdapter(FragmentManager fm, List<JSONObject> data, Bundle bundle, ViewPager viewPager) {
        super(fm, data, bundle);
        mViewPager = viewPager;
    }

    @Override
    public int getIconResId(int index) {
        // With two-page mode and 4 items, current page 7 gives 7 % 2 = 1, so only index 1 is shown
        // as selected.
        if (getIndicatorPosition(mViewPager.getCurrentItem()) == index) {
            return indicatorSelect == -1 ? R.drawable.info_banner_indicator_select_pg : indicatorSelect;
        } else {
            return indicatorNormal == -1 ? R.drawable.info_banner_indicator_normal_pg : indicatorNormal;
        }
    }

    public void setBannerIndicator(@DrawableRes int indicatorSelect, @DrawableRes int indicatorNormal) {
        this.indicatorSelect = indicatorSelect;
        this.indicatorNormal = indicatorNormal;
    }
}
