/*
 * Feeds the first-level bag tabs to a pager. setData replaces the tab list and refreshes the
 * pager. getItem returns a ShellFragment placeholder, and its real content fragment is built only
 * when the page is first shown. A tab with more than one sub tab gets a BagTabFragment that
 * receives the whole tab bean; any other tab gets a BagItemFragment keyed by its type ID.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.ui.campbag.BagItemFragment;
import com.tencent.gamehelper.ui.campbag.BagTabFragment;
import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.main.ShellFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包一级分类数据适配器
 *
 */
public class BagPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Owned by the adapter; setData copies entries into it, so later changes to the caller's list
     * are not seen.
     */
    private final List<BagTabBean> bagTabList;

    public BagPagerAdapter(FragmentManager fm) {
        super(fm);
        bagTabList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return bagTabList.size();
    }

    public void setData(List<BagTabBean> newData) {
        bagTabList.clear();
        // Null or empty input leaves zero pages, but the pager is still notified.
        if (newData != null && !newData.isEmpty()) {
            bagTabList.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public BagTabBean getData(int position) {
        return bagTabList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bagTabList.get(position).typeName;
    }

    public int getTypeID(int position) {
        return bagTabList.get(position).typeID;
    }

    @Override
    public Fragment getItem(int position) {
        ShellFragment shellFragment = new ShellFragment();
        final BagTabBean bean = bagTabList.get(position);
        // A single sub tab counts as none: that tab loads its items directly instead of going
        // through BagTabFragment.
        boolean hasSubTab = (bean.subTabList != null && bean.subTabList.size() > 1);
        if (hasSubTab) {
            shellFragment.setOnFirstShowListener(() -> {
                BagTabFragment fragment = new BagTabFragment();
                Bundle bundle = new Bundle();
                // The captured bean is the one present when getItem ran, even if setData replaces
                // the list before the page is first shown.
                bundle.putSerializable("TAB_DATA", bean);
                fragment.setArguments(bundle);
                shellFragment.setContentFragment(fragment, null);
            });
        } else {
            shellFragment.setOnFirstShowListener(() -> {
                BagItemFragment fragment = new BagItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE_ID", bean.typeID);
                fragment.setArguments(bundle);
                shellFragment.setContentFragment(fragment, null);
            });
        }
        return shellFragment;
    }
}
