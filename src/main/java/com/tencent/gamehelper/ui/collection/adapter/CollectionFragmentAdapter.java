/*
 * Supplies the pages of a tabbed pager from a list of FragmentItem entries, with each entry's
 * title as the tab label and its type choosing the page content. getItem returns a ShellFragment
 * right away and only registers a first-show listener, so the real content fragment is built when
 * the tab is first shown. The eventId and modId fields are read inside those listeners, so values
 * set before a tab's first show reach its content fragment. setData replaces the whole list and
 * refreshes the pager.
 */
package com.tencent.gamehelper.ui.collection.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.FragmentTabAdapter;
import com.tencent.g4p.infobundle.SubscribeInfoBundleFragment;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.collection.CollectionFragment;
import com.tencent.gamehelper.ui.collection.CollectionInfoFragment;
import com.tencent.gamehelper.ui.collection.CollectionLikeFragment;
import com.tencent.gamehelper.ui.collection.CollectionUgcFragment;
import com.tencent.gamehelper.ui.collection.SubscribeColumnFragment;
import com.tencent.gamehelper.ui.collection.SubscribeFragment;
import com.tencent.gamehelper.ui.collection.model.FragmentItem;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragmentAdapter extends FragmentTabAdapter {
    /**
     * Backing list for getCount, getData, getItem and getPageTitle; it is final and is refilled in
     * place by setData rather than replaced.
     */
    private final List<FragmentItem> fragmentItemList = new ArrayList();

    /**
     * Passed as arguments only to the type 1, 2 and 3 pages; read when the first-show listener
     * runs, not when getItem runs.
     */
    private int eventId;
    private int modId;

    public CollectionFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragmentItemList.size();
    }

    /**
     * Indexes the list directly, so a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public FragmentItem getData(int i) {
        return fragmentItemList.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        // The shell is returned immediately and stays empty until its first-show listener builds
        // the content.
        ShellFragment shellFragment = new ShellFragment();
        int type = fragmentItemList.get(i).type;
        // Types 1 to 8 each map to one content fragment; any other value, including 0 or negative,
        // falls through to the EmptyFragment branch.
        if (type == 1) {
            // The lambda captures the adapter, so eventId and modId hold their values at first
            // show; setEventId after that has no effect on this page.
            shellFragment.setOnFirstShowListener(() -> {
                CollectionFragment collectionFragment = new CollectionFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("eventId", eventId);
                arguments.putInt("modId", modId);
                collectionFragment.setArguments(arguments);
                shellFragment.setContentFragment(collectionFragment, null);
            });
        } else if (type == 2) {
            shellFragment.setOnFirstShowListener(() -> {
                CollectionInfoFragment collectionInfoFragment = new CollectionInfoFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("eventId", eventId);
                arguments.putInt("modId", modId);
                collectionInfoFragment.setArguments(arguments);
                shellFragment.setContentFragment(collectionInfoFragment, null);
            });
        } else if (type == 3) {
            shellFragment.setOnFirstShowListener(() -> {
                CollectionUgcFragment collectionUgcFragment = new CollectionUgcFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("eventId", eventId);
                arguments.putInt("modId", modId);
                collectionUgcFragment.setArguments(arguments);
                shellFragment.setContentFragment(collectionUgcFragment, null);
            });
        } else if (type == 4) {
            // Types 4 to 7 create their content with no arguments, so eventId and modId do not
            // reach them.
            shellFragment.setOnFirstShowListener(() -> {
                shellFragment.setContentFragment(new SubscribeFragment(), null);
            });
        } else if (type == 5) {
            shellFragment.setOnFirstShowListener(() -> {
                shellFragment.setContentFragment(new SubscribeColumnFragment(), null);
            });
        } else if (type == 6) {
            shellFragment.setOnFirstShowListener(() -> shellFragment.setContentFragment(new SubscribeInfoBundleFragment(), null));
        } else if (type == 7) {
            shellFragment.setOnFirstShowListener(() -> shellFragment.setContentFragment(new CollectionLikeFragment(), null));
        } else if (type == 8) {
            // The web page is flagged as a pager tab, and its address includes the user id that
            // AccountMgr returns at first show, not at getItem time.
            shellFragment.setOnFirstShowListener(() -> {
                WebViewFragment webViewFragment = new WebViewFragment();
                webViewFragment.isTabInViewPager(true);
                WebViewUtil.addWebPageBundle(20004, "", 1, ServerConfig.getH5RealUrl(String.format(
                        "https://h5.example/camp/setting/collect?userId=%s", AccountMgr.getUserId())), webViewFragment);
                shellFragment.setContentFragment(webViewFragment, null);
            });
        } else {
            // Fallback for every type outside 1 to 8, so an unknown type still yields a page
            // instead of a missing one.
            shellFragment.setOnFirstShowListener(() -> shellFragment.setContentFragment(new EmptyFragment(), null));
        }
        return shellFragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return fragmentItemList.get(i).title;
    }

    /**
     * A null or empty list clears every page; otherwise the entries are copied into the internal
     * list, so later changes to the caller's list are not seen until setData runs again.
     */
    public void setData(List<FragmentItem> list) {
        fragmentItemList.clear();
        if (list != null && !list.isEmpty()) {
            fragmentItemList.addAll(list);
        }
        // Called on every path, including the cleared case, so the pager always drops pages that
        // no longer exist.
        notifyDataSetChanged();
    }

    public void setEventId(int i) {
        this.eventId = i;
    }

    public void setModId(int i) {
        this.modId = i;
    }
}
