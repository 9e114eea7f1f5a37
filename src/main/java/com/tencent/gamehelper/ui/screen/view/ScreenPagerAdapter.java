/*
 * Supplies one fragment per tab from a list of ScreenTabButton entries, choosing the fragment
 * class by each tab's tabId and falling back to EmptyFragment. A SparseArray tracks the live
 * fragment at each position so getFragment can hand it to callers. Entries are added on creation
 * and on instantiation and dropped on destroy. setTabs swaps the list and clears that map; because
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.screen.model.ScreenButtonInfo;
import com.tencent.gamehelper.ui.screen.model.ScreenTabButton;

import java.util.ArrayList;
import java.util.List;

public class ScreenPagerAdapter extends BaseFragmentPagerAdapter {
    private SparseArray fragments = new SparseArray();
    private List tabs = new ArrayList();

    public ScreenPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may return an existing fragment without calling getItem, so the returned
        // object is recorded here as well.
        Object obj = super.instantiateItem(container, position);
        this.fragments.put(position, obj);
        return obj;
    }

    public int getCount() {
        return this.tabs.size();
    }

    /**
     * Returns null for a position whose page has not been instantiated or has been destroyed.
     */
    public BaseFragment getFragment(int i) {
        return (BaseFragment)this.fragments.get(i);
    }

    @Nullable
    public CharSequence getPageTitle(int i) {
        String name = "";
        List list = this.tabs;
        // Positions past the end, and tabs without button info, get an empty title.
        if (list != null && i < list.size()) {
            ScreenButtonInfo btnInfo = ((ScreenTabButton)this.tabs.get(i)).buttonInfo;
            name = btnInfo != null ? btnInfo.name : "";
        }
        return name;
    }

    /**
     * A null list is treated as empty. The fragment map is cleared because each position may now
     * belong to a different tab.
     */
    public void setTabs(List tabInfoList) {
        this.tabs.clear();
        if (tabInfoList == null) {
            tabInfoList = new ArrayList();
        }
        this.tabs.addAll(tabInfoList);
        this.fragments.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public BaseFragment getItem(int i) {
        BaseFragment obj = null;
        if (i >= 0 && i < this.tabs.size()) {
            // Tab ids 1 to 4 map to the combined, lobby, live and peak fragments. Any other id, or
            // an out-of-range position, yields an EmptyFragment.
            switch (((ScreenTabButton)this.tabs.get(i)).tabId) {
                case 1:
                    obj = ScreenCombinedFragment.newInstance();
                    break;
                case 2:
                    obj = ScreenLobbyFragment.newInstance();
                    break;
                case 3:
                    obj = ScreenLiveFragment.newInstance();
                    break;
                case 4:
                    obj = ScreenPeakFragment.newInstance();
                    break;
                default:
                    obj = new EmptyFragment();
                    break;
            }
        } else {
            obj = new EmptyFragment();
        }
        this.fragments.put(i, obj);
        return obj;
    }

    public int getItemPosition(@NonNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every existing page is
        // treated as gone and is recreated.
        return -2;
    }
}
