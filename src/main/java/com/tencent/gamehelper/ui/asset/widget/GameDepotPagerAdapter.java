/*
 * Supplies pager pages and spannable tab titles for depot categories described by DepotTabBean
 * entries. Each page is a ShellFragment cached by position. Its real content is built only when
 * the shell first shows, and the tab name decides whether that content is an item list, a gun list
 * or an empty page. setRoleId must be called before a page first shows, because the content
 * lambdas read the roleId field at that moment and not when the shell was created.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.FragmentTabAdapter;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.GameDepotGunFragment;
import com.tencent.gamehelper.ui.asset.GameDepotItemFragment;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;

import java.util.ArrayList;
import java.util.List;

public class GameDepotPagerAdapter extends FragmentTabAdapter {

    private List<DepotTabBean> dataList = new ArrayList<>();
    /**
     * Holds the shells already created, keyed by page position, and is cleared whenever new
     * non-empty data arrives so that positions map to the new tabs.
     */
    private SparseArray<ShellFragment> fragmentList = new SparseArray<>();
    private Context context;
    private long roleId;

    public GameDepotPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    private Spannable getTitleSpannable(String title, int count) {
        // Builds "title count": a two-character title with count 12 gives five characters, with
        // end 2 and total 5.
        StringBuilder stringBuilder = new StringBuilder(title).append(" ").append(count);
        int end = title == null ? 0 : title.length();
        int total = stringBuilder.length();
        int titleSize = context.getResources().getDimensionPixelSize(R.dimen.depot_tab_name);
        int countSize = context.getResources().getDimensionPixelSize(R.dimen.t7);
        Spannable spannable = new SpannableString(stringBuilder.toString());
        spannable.setSpan(new AbsoluteSizeSpan(titleSize), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The count span starts right after the title, so the separating space takes the count's
        // size and styling.
        spannable.setSpan(new AbsoluteSizeSpan(countSize), end, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TopSpan(countSize), end, total, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getTitleSpannable(dataList.get(position).tabName, dataList.get(position).count);
    }

    public String getTabName(int position) {
        return dataList.get(position).tabName;
    }

    public void setData(List<DepotTabBean> list) {
        // Null or empty input keeps the current tabs and cached shells, though the adapter is
        // still notified.
        if (list != null && !list.isEmpty()) {
            fragmentList.clear();
            dataList.clear();
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    @Override
    public ShellFragment getItem(int position) {
        // Returns the cached shell, so repeated calls for one position reuse one fragment and one
        // first-show listener.
        if (fragmentList.get(position) != null) {
            return fragmentList.get(position);
        }
        ShellFragment shellFragment = new ShellFragment();
        DepotTabBean bean = dataList.get(position);
        final int REQ_TYPE_UNKNOWN = -1;
        final int REQ_TYPE_GEAR = 0;
        final int REQ_TYPE_EQUIP = 1;
        final int REQ_TYPE_CONSUMABLES = 2;
        final int REQ_TYPE_WARSPARE = 3;
        final int REQ_TYPE_GUN = 4;
        int reqType = REQ_TYPE_UNKNOWN;
        // Maps the tab's display name to a request type, and any name not listed leaves
        // REQ_TYPE_UNKNOWN, which leads to the empty page below.
        switch (bean.tabName) {
            case "时装":
                reqType = REQ_TYPE_GEAR;
                break;
            case "装备":
                reqType = REQ_TYPE_EQUIP;
                break;
            case "载具":
                reqType = REQ_TYPE_CONSUMABLES;
                break;
            case "战备":
                reqType = REQ_TYPE_WARSPARE;
                break;
            case "枪械":
                reqType = REQ_TYPE_GUN;
                break;
        }
        switch (reqType) {
            // The four item-style tabs share one fragment class and differ only by the tabId in
            // its arguments.
            case REQ_TYPE_GEAR:
            case REQ_TYPE_EQUIP:
            case REQ_TYPE_CONSUMABLES:
            case REQ_TYPE_WARSPARE:
                shellFragment.setOnFirstShowListener(() -> {
                    GameDepotItemFragment fragment = new GameDepotItemFragment();
                    Bundle bundle = new Bundle();
                    // roleId is read when the listener runs, so the value most recently given to
                    // setRoleId is the one passed on.
                    bundle.putLong("roleId", roleId);
                    bundle.putInt("tabId", bean.tabId);
                    fragment.setArguments(bundle);
                    shellFragment.setContentFragment(fragment, null);
                });
                break;
            case REQ_TYPE_GUN:
                shellFragment.setOnFirstShowListener(() -> {
                    GameDepotGunFragment fragment = new GameDepotGunFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("roleId", roleId);
                    bundle.putInt("tabId", bean.tabId);
                    fragment.setArguments(bundle);
                    shellFragment.setContentFragment(fragment, null);
                });
                break;
            default:
                // Unrecognized tabs still get a shell, filled with an EmptyFragment on first show.
                shellFragment.setOnFirstShowListener(() -> {
                    shellFragment.setContentFragment(new EmptyFragment(), null);
                });
                break;
        }
        // Caches the new shell before returning, so the next call for this position takes the
        // early return.
        fragmentList.put(position, shellFragment);
        return shellFragment;
    }
}
