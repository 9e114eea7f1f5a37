package com.tencent.gamehelper.ui.chat.gift.view;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseFragment;

/**
 * Pager adapter for the gift center's three tabs: sent, received and request records at positions
 * 0, 1 and 2. getItem creates a new fragment and records it by position, and destroyItem removes
 * that record. So getFragment returns the live page, or null if the pager has not built it. Any
 * other position falls back to the sent page. Because POSITION_NONE is always returned, the pager
 * rebuilds pages whenever a data change is reported.
 */
public class GiftCenterPagerAdapter extends BaseFragmentPagerAdapter {

    private static final int TAB_COUNT = 3;

    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public GiftCenterPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = GiftSendRecordsFragment.newInstance();
                break;
            case 1:
                fragment = GiftReceivedRecordsFragment.newInstance();
                break;
            case 2:
                fragment = GiftRequestRecordsFragment.newInstance();
                break;
            default:
                fragment = GiftSendRecordsFragment.newInstance();
                break;
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
