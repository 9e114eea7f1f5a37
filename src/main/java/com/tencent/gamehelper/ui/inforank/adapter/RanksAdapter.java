/*
 * Pager adapter behind the rank tabs. initAdapter fills mData with hot, energy and red items in
 * that order and notifies the pager; getCount, getItem and getPageTitle all read mData, so no
 * pages show until initAdapter runs. getItem creates each tab's fragment on its first request and
 * returns the same instance afterwards, keyed by item type rather than by position.
 */
package com.tencent.gamehelper.ui.inforank.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.ui.inforank.fragment.HotFragment;
import com.tencent.gamehelper.ui.inforank.fragment.RankFragment;
import com.tencent.gamehelper.ui.inforank.fragment.RechargeFragment;
import com.tencent.gamehelper.ui.inforank.fragment.RedFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;

import java.util.ArrayList;

public class RanksAdapter extends BaseFragmentPagerAdapter {


    private Context mContext;
    /**
     * One cached fragment per type, so repeated getItem calls for a tab return the same instance.
     */
    private RankFragment mHotFragment;
    private RankFragment mEnergyFragment;
    private RankFragment mRedFragment;


    public RanksAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside mData throws IndexOutOfBoundsException from ArrayList.get.
        FragmentItem item = mData.get(position);
        if (item.type == FragmentItem.TYPE_HOT) {
            if (mHotFragment == null) {
                mHotFragment = new HotFragment();
            }
            return mHotFragment;
        } else if (item.type == FragmentItem.TYPE_ENERGY) {
            if (mEnergyFragment == null) {
                mEnergyFragment = new RechargeFragment();
            }
            return mEnergyFragment;
        } else if (item.type == FragmentItem.TYPE_RED) {
            if (mRedFragment == null) {
                mRedFragment = new RedFragment();
            }
            return mRedFragment;
        }
        // An unmatched type gets a new EmptyFragment on every call; it is not cached.
        return new EmptyFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentItem item = mData.get(position);
        if (item != null) {
            return item.title;
        }
        return "";
    }


    private ArrayList<FragmentItem> mData = new ArrayList<>();

    public void initAdapter() {
        // Clearing first means repeated calls leave exactly three items instead of appending
        // duplicates; the cached fragments are kept.
        mData.clear();
        FragmentItem fragmentItem = new FragmentItem(FragmentItem.TYPE_HOT, "人气榜");
        FragmentItem fragmentItem2 = new FragmentItem(FragmentItem.TYPE_ENERGY, "高能榜");
        FragmentItem fragmentItem3 = new FragmentItem(FragmentItem.TYPE_RED, "创作之星");
        mData.add(fragmentItem);
        mData.add(fragmentItem2);
        mData.add(fragmentItem3);
        notifyDataSetChanged();
    }


    static class FragmentItem {

        /**
         * Distinct values compared by getItem; they are not tab positions.
         */
        public static final int TYPE_HOT = 1;
        public static final int TYPE_ENERGY = 2;
        public static final int TYPE_RED = 3;

        public FragmentItem(int t, String ti) {
            this.type = t;
            this.title = ti;
        }

        int type;
        String title;
    }


}
