/*
 * Feeds a fragment pager with the tabs of one user's page, built from the JSON in that user's
 * AppContact f_userTabs. Each known tab key maps to a type from 1 to 4. Each type is backed by one
 * cached ShellFragment that gets its userId and empty-state text in a Bundle and creates its real
 * content fragment only on first show. setViewPager must come before setUserId, since loading tabs
 * sets the pager's offscreen limit, and getItem hands pageView to the pager. Changing the user
 * drops the cached shells, and getItemId and getItemPosition then make the pager replace their
 * pages.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.g4p.minepage.fragment.MineOasisFragment;
import com.tencent.g4p.minepage.fragment.MomentFragment;
import com.tencent.g4p.minepage.fragment.UserInformationFragment;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.momentvideo.MomentTimeFragment;
import com.tencent.gamehelper.view.MineParentViewPager;
import com.tencent.tlog.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineInformationAdapter extends BaseFragmentPagerAdapter {
    private long userId;
    /**
     * Current tab list, replaced only by loadTabs. Its order follows the entries in f_userTabs,
     * and getCount, getItem and getPageTitle all index into it.
     */
    private ArrayList<TabItem2> tabs = new ArrayList<>();
    /**
     * One shell per tab type (1 news, 2 moment, 3 wonderful moment, 4 ugc). Repeated getItem calls
     * for the same type return the same instance until setUserId clears them.
     */
    private ShellFragment newsShell, momentShell, wonderfulMomentShell, ugcShell;
    private EmptyFragment emptyFragment;
    private MineParentViewPager viewPager;
    /**
     * Passed to viewPager.setObjectForPosition for each position requested in getItem; it stays
     * null until setPageView is called.
     */
    private View pageView;

    public MineInformationAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
    }

    /**
     * Rebuilds tabs from the current userId's contact record; nothing changes when the contact is
     * missing or f_userTabs is empty. Entries that are not objects, or whose key is not one of the
     * four known keys, are dropped, and a blank name falls back to a fixed title per key. Example:
     * [{"key":"userMoment","name":""},{"key":"x"}] yields one type 2 tab with the default title.
     */
    private void loadTabs() {
        TLog.d("mira", "MineInformationAdapter : initData");
        ArrayList<TabItem2> newTabs = new ArrayList<>();
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact != null && !TextUtils.isEmpty(appContact.f_userTabs)) {
            try {
                JSONArray tabArray = new JSONArray(appContact.f_userTabs);
                for (int i = 0; i < tabArray.length(); i++) {
                    JSONObject todo = tabArray.optJSONObject(i);
                    if (todo != null) {
                        TabItem2 tabItem2 = new TabItem2();
                        String tabKey = todo.optString("key");
                        String tabTitle = todo.optString("name");
                        // The optional param.empty object supplies the empty-state tip (t) and
                        // link (p), which getItem passes to the shell as emptyTip and emptyUrl;
                        // without it, both stay null.
                        JSONObject tabParams = todo.optJSONObject("param");
                        if (tabParams != null) {
                            JSONObject empty = tabParams.optJSONObject("empty");
                            if (empty != null) {
                                String tip = empty.optString("t");
                                String url = empty.optString("p");
                                tabItem2.emptyTip = tip;
                                tabItem2.emptyUrl = url;
                                tabItem2.userId = userId;
                            }
                        }
                        if ("userNews".equals(tabKey)) {
                            tabItem2.title = TextUtils.isEmpty(tabTitle) ? "资讯" : tabTitle;
                            tabItem2.type = 1;
                            tabItem2.userId = userId;
                            newTabs.add(tabItem2);
                        } else if ("userWonderfulMoment".equals(tabKey)) {
                            tabItem2.title = TextUtils.isEmpty(tabTitle) ? "精彩时刻" : tabTitle;
                            tabItem2.type = 3;
                            tabItem2.userId = userId;
                            newTabs.add(tabItem2);
                        } else if ("userMoment".equals(tabKey)) {
                            tabItem2.title = TextUtils.isEmpty(tabTitle) ? "动态" : tabTitle;
                            tabItem2.type = 2;
                            tabItem2.userId = userId;
                            newTabs.add(tabItem2);
                        } else if ("userUgc".equals(tabKey)) {
                            tabItem2.title = TextUtils.isEmpty(tabTitle) ? "绿洲启元" : tabTitle;
                            tabItem2.type = 4;
                            tabItem2.userId = userId;
                            newTabs.add(tabItem2);
                        }
                    }
                }
                // The old list is replaced only after the whole array has been read, so a JSON
                // string that fails to parse leaves the previous tabs in place.
                tabs.clear();
                tabs.addAll(newTabs);
                notifyDataSetChanged();
                // The offscreen limit equals the tab count, so the pager keeps every tab's page
                // once created. If viewPager is not set this throws, and the catch below runs
                // after tabs has already been replaced.
                viewPager.setOffscreenPageLimit(newTabs.size());
                notifyDataSetChanged();
            } catch (Exception e) {
                TLog.d("mira", "MineInformationAdapter : Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls refresh on the content fragment of the tab at this position. Positions past the end
     * are ignored, as are tabs whose shell or content fragment does not exist yet, such as before
     * first show. The cast follows the type set in loadTabs and the fragment that getItem's
     * onFirstShow creates for it.
     */
    public void refreshItem(int position) {
        if (tabs == null || tabs.size() == 0 || position >= tabs.size()) {
            return;
        }
        TabItem2 data = tabs.get(position);
        if (data == null)
            return;
        if (data.type == 1) {
            if (newsShell != null && newsShell.getContentFragment() != null) {
                ((UserInformationFragment) newsShell.getContentFragment()).refresh();
            }
        } else if (data.type == 2) {
            if (momentShell != null && momentShell.getContentFragment() != null) {
                ((MomentFragment) momentShell.getContentFragment()).refresh();
            }
        } else if (data.type == 3) {
            if (wonderfulMomentShell != null && wonderfulMomentShell.getContentFragment() != null) {
                ((MomentTimeFragment) wonderfulMomentShell.getContentFragment()).refresh();
            }
        } else if (data.type == 4) {
            if (ugcShell != null && ugcShell.getContentFragment() != null) {
                ((MineOasisFragment) ugcShell.getContentFragment()).refresh();
            }
        }
    }

    public void setPageView(View pageView) {
        this.pageView = pageView;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Registers pageView for the position with the pager, then returns the cached shell for the
     * tab's type, creating it on first request. The shell's content fragment is only made in
     * onFirstShow, so refreshItem does nothing for that tab until then. Any type other than 1 to 4
     * gets one shared EmptyFragment.
     */
    @Override
    public Fragment getItem(int position) {
        TabItem2 item = tabs.get(position);
        viewPager.setObjectForPosition(pageView, position);
        if (item.type == 1) {
            if (newsShell == null) {
                Bundle ex = new Bundle();
                ex.putLong("userId", item.userId);
                ex.putString("emptyTip", item.emptyTip);
                ex.putString("emptyUrl", item.emptyUrl);
                newsShell = new ShellFragment();
                newsShell.setExtraBundle(ex);
                newsShell.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        UserInformationFragment fragment = new UserInformationFragment();
                        newsShell.setContentFragment(fragment, null);
                    }
                });
            }
            return newsShell;
        } else if (item.type == 2) {
            if (momentShell == null) {
                Bundle ex = new Bundle();
                ex.putLong("userId", item.userId);
                ex.putString("emptyTip", item.emptyTip);
                ex.putString("emptyUrl", item.emptyUrl);
                momentShell = new ShellFragment();
                momentShell.setExtraBundle(ex);
                momentShell.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        MomentFragment fragment = new MomentFragment();
                        momentShell.setContentFragment(fragment, null);
                    }
                });
            }
            return momentShell;
        } else if (item.type == 3) {
            if (wonderfulMomentShell == null) {
                Bundle ex = new Bundle();
                ex.putLong("userId", item.userId);
                ex.putString("emptyTip", item.emptyTip);
                ex.putString("emptyUrl", item.emptyUrl);
                wonderfulMomentShell = new ShellFragment();
                wonderfulMomentShell.setExtraBundle(ex);
                wonderfulMomentShell.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        wonderfulMomentShell.setContentFragment(new MomentTimeFragment(), null);
                    }
                });
            }
            return wonderfulMomentShell;
        } else if (item.type == 4) {
            if (ugcShell == null) {
                Bundle ex = new Bundle();
                ex.putLong("userId", item.userId);
                ex.putString("emptyTip", item.emptyTip);
                ex.putString("emptyUrl", item.emptyUrl);
                ugcShell = new ShellFragment();
                ugcShell.setExtraBundle(ex);
                ugcShell.setOnFirstShowListener(new ShellFragment.onFirstShowListener() {
                    @Override
                    public void onFirstShow() {
                        ugcShell.setContentFragment(new MineOasisFragment(), null);
                    }
                });
            }
            return ugcShell;
        }
        if (emptyFragment == null) {
            emptyFragment = new EmptyFragment();
        }
        return emptyFragment;
    }

    /**
     * Tabs built by loadTabs are never null, so each position yields its title; the empty string
     * only covers a null entry.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        TabItem2 item = tabs.get(position);
        if (item != null) {
            return item.title;
        }
        return "";
    }

    /**
     * Example: userId 123 at position 2 gives 1232, while userId 124 gives 1242.
     */
    @Override
    public long getItemId(int position) {
        // Another user's pages get other ids, so the pager builds new shells for them.
        return userId * 10 + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Shells dropped by setUserId leave the pager; the current ones stay.
        return object == newsShell || object == momentShell || object == wonderfulMomentShell || object == ugcShell || object == emptyFragment ? POSITION_UNCHANGED : POSITION_NONE;
    }

    /**
     * No pager state is saved, so nothing is handed back to restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    public void setViewPager(MineParentViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Reloads tabs when the id changes or when no tabs are loaded yet, for example on the first
     * call or after a contact had no tabs. The cached shells are dropped only when the id changes;
     * emptyFragment is kept. Example: calling setUserId(5) twice after tabs have loaded does
     * nothing the second time.
     */
    public void setUserId(long userId) {
        TLog.i("mira", "mineinfo size = " + tabs.size());
        if (this.userId != userId || tabs.size() <= 0) {
            if (this.userId != userId) {
                newsShell = momentShell = wonderfulMomentShell = ugcShell = null;
            }
            this.userId = userId;
            loadTabs();
        }
    }

    /**
     * One parsed tab. Type 1 to 4 selects the shell in getItem, and title comes from the name or a
     * default. emptyTip, emptyUrl and userId go into the shell's Bundle.
     */
    static class TabItem2 {
        int type;
        String title;
        String emptyTip;
        String emptyUrl;
        long userId;
    }
}
