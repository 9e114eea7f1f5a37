/*
 * Supplies a pager with one fan-list fragment per rank tab, in the order of the tab list given to
 * the constructor. getItem maps a tab's key to a FanListFragment built on first use:
 * "contribute_rank" gets list type 1 and "watch_rank" gets list type 2, and both get the same
 * group id in their arguments. Each kind is built at most once and then reused, and each new
 * fragment is also added to the list that getFragments returns.
 */
package com.tencent.gamehelper.ui.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.chat.FanListFragment;
import com.tencent.gamehelper.ui.chat.FanRankingFragment;

import java.util.ArrayList;
import java.util.List;

public class FanRankFragmentAdapter extends FragmentPagerAdapter {
    private List<FanRankingFragment.RankTab> rankItems = new ArrayList<FanRankingFragment.RankTab>();
    private List<FanListFragment> fragments = new ArrayList<FanListFragment>();
    private FanListFragment contributeFragment;
    private FanListFragment watchFragment;
    private long groupId;

    public FanRankFragmentAdapter(FragmentManager fm, List<FanRankingFragment.RankTab> data, long groupId) {
        super(fm);
        this.groupId = groupId;
        rankItems.clear();
        rankItems.addAll(data);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Out-of-range positions, and tabs whose key matches neither kind, yield null.
        if (position < 0 || position >= rankItems.size()) {
            return fragment;
        }

        FanRankingFragment.RankTab mRankItem = rankItems.get(position);
        if (null != mRankItem) {
            fragment = createFragment(mRankItem.key);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return rankItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are set up again.
        return POSITION_NONE;
    }

    /**
     * Fragments appear in the order they were first created, which can differ from tab order.
     */
    public List<FanListFragment> getFragments() {
        return fragments;
    }

    private Fragment createFragment(String type) {
        FanListFragment result = null;
        if (TextUtils.equals(type, "contribute_rank")) {
            if (null == contributeFragment) {
                contributeFragment = new FanListFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("GROUP_ID", groupId);
                bundle.putInt("LIST_TYPE", 1);
                contributeFragment.setArguments(bundle);
                fragments.add(contributeFragment);
            }
            result = contributeFragment;
        } else if (TextUtils.equals(type, "watch_rank")) {
            if (null == watchFragment) {
                watchFragment = new FanListFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("GROUP_ID", groupId);
                bundle.putInt("LIST_TYPE", 2);
                watchFragment.setArguments(bundle);
                fragments.add(watchFragment);
            }
            result = watchFragment;
        }
        return result;
    }
}
