/*
 * Feeds the sub tabs of one first-level tab to a nested pager. It builds one BagItemFragment per
 * sub tab, created lazily on first show inside a ShellFragment. Each content fragment receives
 * both the parent type ID and its own sub type ID.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.ui.campbag.BagItemFragment;
import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.main.ShellFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包二级分类数据适配器
 *
 */
public class BagSubPagerAdapter extends BaseFragmentPagerAdapter {

    private final List<BagTabBean> subBagTabList;
    /**
     * Parent tab, kept so each page can pass its type ID alongside the sub tab's.
     */
    private BagTabBean tabBean;

    public BagSubPagerAdapter(FragmentManager fm) {
        super(fm);
        subBagTabList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return subBagTabList.size();
    }

    public void setData(BagTabBean tabBean) {
        // Null or empty input is ignored and keeps the previous tabs and parent, rather than
        // clearing them.
        if (tabBean == null || tabBean.subTabList == null || tabBean.subTabList.isEmpty()) {
            return;
        }
        this.tabBean = tabBean;
        subBagTabList.clear();
        subBagTabList.addAll(tabBean.subTabList);
        notifyDataSetChanged();
    }

    public BagTabBean getData(int position) {
        return subBagTabList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getData(position).typeName;
    }

    public int getSubTypeID(int position) {
        return getData(position).typeID;
    }

    @Override
    public Fragment getItem(int position) {
        ShellFragment shellFragment = new ShellFragment();
        BagTabBean subTabBean = getData(position);
        // subTabBean is captured now, but tabBean is read from the field only when the page is
        // first shown, so it reflects the latest setData at that moment.
        shellFragment.setOnFirstShowListener(() -> {
            BagItemFragment fragment = new BagItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE_ID", tabBean.typeID);
            bundle.putInt("SUB_TYPE_ID", subTabBean.typeID);
            fragment.setArguments(bundle);
            shellFragment.setContentFragment(fragment, null);
        });
        return shellFragment;
    }
}
