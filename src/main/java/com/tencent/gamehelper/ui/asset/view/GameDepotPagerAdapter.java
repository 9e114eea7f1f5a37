/*
 * Provides one pager page per storage tab. Each page is a ShellFragment whose content fragment is
 * created only when the shell is first shown, chosen by tab name and given the role id and sort
 * order as they are at that moment. Shells are cached by position. Those that the pager actually
 * places are recorded separately, so that setSortType can push a new order into content that
 * already exists. Page titles combine the tab name with a smaller, raised count.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.SortType;
import com.tencent.gamehelper.ui.asset.widget.TopSpan;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;

import java.util.ArrayList;
import java.util.List;

public class GameDepotPagerAdapter extends FragmentPagerAdapter {
    private List<DepotTabBean> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Shells built by getItem, keyed by position.
     */
    private SparseArray<ShellFragment> mFragmentList = new SparseArray<>();
    /**
     * Shells returned by instantiateItem, including ones restored by the FragmentManager without a
     * call to getItem.
     */
    private SparseArray<ShellFragment> mShownList = new SparseArray<>();
    private long mRoleId = 0;
    /**
     * Read through ordinal() in setSortType and at each first show, so it has to be set before
     * either happens.
     */
    private SortType mSortType;

    public GameDepotPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Null or empty input is ignored and the previous tabs are kept. Otherwise the shell cache is
     * cleared so that getItem builds shells for the new tabs, while mShownList is left as it is.
     */
    public void setData(List<DepotTabBean> data) {
        if (data != null && !data.isEmpty()) {
            mFragmentList.clear();
            mData.clear();
            mData.addAll(data);
        }
    }

    public void setRoleId(long roleId) {
        mRoleId = roleId;
    }

    public void setSortType(SortType sortType) {
        mSortType = sortType;
        // Only shells held by the fragment manager are updated. Pages whose content has not been
        // shown get the new order from mSortType when they are first shown.
        for (int i = 0; i < mShownList.size(); i++) {
            ShellFragment shellFragment = mShownList.valueAt(i);
            BaseFragment fragment = shellFragment.getContentFragment();
            if (fragment != null) {
                // Content stays null until the shell's first show, and other content types take no
                // sort order.
                if (fragment instanceof GameDepotItemFragment) {
                    ((GameDepotItemFragment) fragment).setSortType(mSortType.ordinal());
                } else if (fragment instanceof GameDepotGunFragment) {
                    ((GameDepotGunFragment) fragment).setSortType(mSortType.ordinal());
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can return a fragment it found already attached instead of calling
        // getItem, so recording the shell here also catches those pages.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ShellFragment) {
            mShownList.put(position, (ShellFragment) item);
        }
        return item;
    }

    @Override
    public ShellFragment getItem(int position) {
        // Cached by position, so repeated calls return the same shell instead of a new one.
        if (mFragmentList.get(position) != null) {
            return mFragmentList.get(position);
        }
        final ShellFragment shellFragment = new ShellFragment();
        final DepotTabBean item = mData.get(position);
        switch (item.tabName) {
            case "枪械":
                // Content creation is deferred to the first show, so mRoleId and mSortType are
                // read then rather than when the shell is made, and setters called in between
                // still take effect.
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        GameDepotGunFragment gunFragment = new GameDepotGunFragment();
                        Bundle argument = new Bundle();
                        argument.putLong("roleId", mRoleId);
                        argument.putInt("tabId", item.tabId);
                        argument.putInt("sortType", mSortType.ordinal());
                        gunFragment.setArguments(argument);
                        shellFragment.setContentFragment(gunFragment, null);
                    }
                });
                break;
            // These four names share the item fragment and differ only by the tabId they pass.
            case "装备":
            case "时装":
            case "载具":
            case "战备":
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        GameDepotItemFragment itemFragment = new GameDepotItemFragment();
                        Bundle argument = new Bundle();
                        argument.putLong("roleId", mRoleId);
                        argument.putInt("tabId", item.tabId);
                        argument.putInt("sortType", mSortType.ordinal());
                        itemFragment.setArguments(argument);
                        shellFragment.setContentFragment(itemFragment, null);
                    }
                });
                break;
            default:
                // Any other tab name gets an empty placeholder page.
                shellFragment.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        EmptyFragment emptyFragment = new EmptyFragment();
                        shellFragment.setContentFragment(emptyFragment, null);
                    }
                });
        }
        mFragmentList.put(position, shellFragment);
        return shellFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleSpannable(mData.get(position).tabName, mData.get(position).count);
    }

    /**
     * Example: text "AB" and count 12 give "AB 12" with index 2 and length 5. Characters 0 to 2
     * use the name size, and the space and digits from 2 to 5 get the count size plus TopSpan. A
     * null text becomes "null 12" with index 0, so the whole title uses the count styling.
     */
    private Spannable getTitleSpannable(String text, int count) {
        String newText = text + " " + count;
        int index = text == null ? 0 : text.length();
        int length = newText.length();

        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.T2);
        int countSize = mContext.getResources().getDimensionPixelSize(R.dimen.t7);

        Spannable spannable = new SpannableString(newText);
        spannable.setSpan(new AbsoluteSizeSpan(textSize), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(countSize), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TopSpan(countSize), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public String getTabName(int position) {
        return mData.get(position).tabName;
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
