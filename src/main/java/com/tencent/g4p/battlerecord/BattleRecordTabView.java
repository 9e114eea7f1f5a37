/*
 * Holds the tabbed part of a battle-record home page: it inflates a layout that contains a sliding
 * panel, a tab indicator and a ViewPager, and it installs BattleRecordInternalAdapter to turn each
 * PageTab into a fragment. loadTabs chooses the tab list on a ThreadPool thread from default,
 * custom, blacklist or contact-JSON sources and posts it to the main handler, where setTabs is
 * called only while no tabs are set. eventProc refreshes the pages when this role's tab data
 * changes, shows or hides the float button on list-scroll events, and rebuilds the pages on a
 * gallery tab change. onMeasure sizes the panel to the parent's inner height and the transparent
 * layer to the home header height.
 */
package com.tencent.g4p.battlerecord;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.personcenter.CommonPersonTabView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.common.NewRoleCardListFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.utils.InputUtils;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BattleRecordTabView extends BaseTabHomeView implements View.OnClickListener, EventListener
{
    static final String TAG = CommonPersonTabView.class.getSimpleName();

    public BattleRecordTabView(@NonNull Context context, HomePageBaseFragment fragment)
    {
        super(context, fragment);

        // Views and the pager adapter are set up first; the tabs are filled in later, when
        // loadTabs posts a list back to the main thread.
        initViews();
        loadTabs();
    }

    private void initViews()
    {
        // This view owns its own dispatcher, and onDetachedFromWindow unregisters everything on
        // it.
        eventDispatcher = new EventDispatcher();
        eventDispatcher.register(EventId.ON_HOMEPAGE_TAB_DATA_CHANGE, this);

        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.g4p_tab_battle_record_page, this);

        slidingPanel = (SlidingUpPanelLayout) findViewById(AppResources.IdRes.panel);
        slidingPanel.addPanelSlideListener(panelSlideListener);

        transparentLayer = findViewById(AppResources.IdRes.transparentlayer);
        slidingLayout = findViewById(AppResources.IdRes.sliding_layout);

        tabIndicator = (CenterTabPageIndicator) findViewById(AppResources.IdRes.tab_view);
        ((CenterTabPageIndicator)tabIndicator).setStyle(AppResources.StyleRes.vpiLeagueTabPageIndicatorStyle);

        viewPager = (ViewPager) findViewById(AppResources.IdRes.view_pager);

        Activity activity = InputUtils.getActivity(this);
        // The adapter is created only when the view sits in a FragmentActivity and homeFragment
        // exists, and it uses homeFragment's page fragment manager so the tab fragments are
        // children of the home page; otherwise the pager has no adapter.
        if (activity != null && activity instanceof FragmentActivity && viewPager != null&& homeFragment != null) {
            pagerAdapter = new BattleRecordInternalAdapter(homeFragment.getPageFragmentManager(), this.tabs);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);

            // Bind the tabs to the ViewPager
            tabIndicator.setViewPager(viewPager);
        }

        floatButton = findViewById(AppResources.IdRes.moment_create_float1);
        // The create button works only when the viewer is the page's role; on other pages it is
        // removed.
        if (pageData != null && pageData.viewerId == pageData.roleId) {
            floatButton.setOnClickListener(this);
        }else{
            floatButton.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (slidingPanel != null) {
            if (slidingPanel.getLayoutParams() != null) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    // The panel's height becomes the parent's height minus its vertical padding;
                    // e.g. a parent 2000 tall with top padding 100 and bottom padding 50 gives
                    // 1850.
                    slidingPanel.getLayoutParams().height = parent.getHeight() - parent.getPaddingBottom() - parent.getPaddingTop();
                }
            }
        }

        if (transparentLayer != null) {
            if (transparentLayer.getLayoutParams() != null){
                // The transparent layer is as tall as the home header, so the panel content begins
                // below the header.
                transparentLayer.getLayoutParams().height = homeFragment.getHeaderHeight();
            }
        }

        // Once all three views have layout params, the panel's collapsed height is set to its full
        // height and sliding is turned off, so the panel stays fixed.
        if (slidingPanel != null && slidingPanel.getLayoutParams() != null
                && transparentLayer != null && transparentLayer.getLayoutParams() != null
                && slidingLayout != null && slidingLayout.getLayoutParams() != null) {
            slidingPanel.setPanelHeight(slidingPanel.getLayoutParams().height);
            slidingPanel.setEnabled(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TLog.d(TAG, "onDetachFromWindow");

        if (eventDispatcher != null){
            // Stops all dispatcher callbacks once the view is off screen.
            eventDispatcher.unregisterAll();
        }
    }

    @Override
    public void eventProc(EventId id, Object data)
    {
        switch (id)
        {
            case ON_HOMEPAGE_TAB_DATA_CHANGE:

                // The event carries a Long role id; only an id equal to this page's roleId
                // triggers a refresh, and events for other roles are ignored.
                if (pageData != null && pagerAdapter != null
                        && data instanceof Long && ((Long)data) == pageData.roleId) {
                    TLog.d(TAG, "2 ON_HOMEPAGE_TAB_DATA_CHANGE:" + this);
                    refreshPage();
                }

                break;

            case ON_MOMENT_LIST_STATE:

                // Handled only on the viewer's own page and only for sourceType 1: the button
                // hides while the list scrolls and reappears when it stops, switched on the UI
                // thread.
                if (pageData != null && pageData.viewerId == pageData.roleId
                        && data != null && data instanceof ContextWrapper) {

                    final ContextWrapper wrapper = (ContextWrapper) data;
                    Activity activity = homeFragment.getActivity();
                    if (activity != null) {
                        LogUtil.log(TAG, "onListScrollStateChange:" + wrapper.sourceType);
                        if (wrapper.sourceType == 1) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (floatButton != null) {
                                        floatButton.setVisibility(wrapper.listScroll ? View.GONE : View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                }

                break;

            // Pages are rebuilt on the UI thread, whatever thread sent the event.
            case ON_GALLERY_TAB_CHANGE: {
                final Activity activity = homeFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPages();
                        }
                    });
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected List<PageTab> getDefaultTabs() {

        // Default tabs: a RECORD tab and a PERFORMANCE tab, used for vest-role pages.
        return Arrays.asList(
                new PageTab("战绩", PageTab.TabType.RECORD),
                new PageTab("表现", PageTab.TabType.PERFORMANCE));
    }

    @Override
    protected List<PageTab> getBlackTabs() {
        // A blacklisted role gets one BLACK tab, which the adapter's default branch turns into an
        // EmptyFragment.
        return Arrays.asList(new PageTab("战绩", PageTab.TabType.BLACK));
    }

    @Override
    protected void loadTabs(){
        // The lookups run on the ThreadPool at HIGH priority, and every chosen list is posted to
        // the main handler before setTabs is called.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (pageData != null){
                    // A vest-role page takes the default tabs and returns before custom or contact
                    // lookups.
                    if (pageData.pageType == HomePageBaseFragment.HomePageType.VESTROLE){
                        // 如果是马甲号直接用默认tab
                        final List<PageTab> list = getDefaultTabs();
                        AppGlobals.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Each post checks that tabs is still empty, so the first list to
                                // arrive wins and later posts never replace it.
                                if (tabs.size() <= 0 && list.size() > 0) {
                                    setTabs(list);
                                }
                            }
                        });
                        return;
                    }

                    // Custom tabs take priority; the contact record is consulted only when they
                    // are null or empty.
                    final List<PageTab> list = getCustomTabs();
                    if (list != null && list.size() > 0){
                        AppGlobals.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (tabs.size() <= 0 && list.size() > 0) {
                                    setTabs(list);
                                }
                            }
                        });
                    }else {
                        AppContact appContact = AppContactManager.getInstance().getAppContact(pageData.roleId);
                        // f_isBlack equal to 1 selects the black tabs ahead of any f_tabs JSON.
                        if (appContact != null && appContact.f_isBlack == 1){
                            // 如果是黑名单用户
                            final List<PageTab> list2 = getBlackTabs();
                            AppGlobals.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tabs.size() <= 0 && list2.size() > 0) {
                                        setTabs(list2);
                                    }
                                }
                            });
                        }else if (appContact != null && !TextUtils.isEmpty(appContact.f_tabs)) {
                            try {
                                LogUtil.log("BaseTabHomeView", "f_tabs:" + appContact.f_tabs);
                                // Malformed JSON is caught below and only printed, and an empty
                                // array posts nothing; in both cases no tabs are set from this
                                // path.
                                JSONArray jsonArray = new JSONArray(appContact.f_tabs);
                                if (jsonArray.length() > 0) {
                                    final List<PageTab> list3 = new ArrayList<PageTab>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        PageTab pageTab = PageTab.fromJson(jsonArray.optJSONObject(i));

                                        // The viewer's own page keeps every parsed tab; other
                                        // pages drop tabs whose title exactly matches either of
                                        // the two titles checked below.
                                        if (pageData.pageType == HomePageBaseFragment.HomePageType.MYSELF) {
                                            list3.add(pageTab);
                                        } else {
                                            // 他人主页不显示百科和资产
                                            if (pageTab.title.equals("百科") || pageTab.title.equals("资产")) {
                                                continue;
                                            }

                                            list3.add(pageTab);
                                        }
                                    }

                                    AppGlobals.getInstance().getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tabs.size() <= 0 && list3.size() > 0) {
                                                setTabs(list3);
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }, ThreadPool.Priority.HIGH);
    }

    @Override
    public void onClick(View v) {
        // Only the float create button opens the moment editor.
        if (v.getId() == AppResources.IdRes.moment_create_float1) {
            openMomentCreate();
        }
    }


    protected class BattleRecordInternalAdapter extends InternalAdapter
    {
        /**
         * Maps each PageTab type to a fragment; the record, performance and wiki tabs return a
         * ShellFragment and create their real content only in its onReady callback.
         */
        public BattleRecordInternalAdapter(FragmentManager fm, List<PageTab> pageTabList) {
            super(fm, pageTabList);
        }

        @Override
        public Fragment getItem(int position) {
            PageTab tab;
            BaseFragment fragment = null;
            Bundle args = new Bundle();
            tab = tabList.get(position);

            if (tab.extra != null) {
                // A tab's extra JSON reaches its shell as the TAB_PARAM string.
                args.putString("TAB_PARAM", tab.extra.toString());
            }
            switch (tab.type) {
                case RECORD: {
                    final ShellFragment shellFragment = new ShellFragment();
                    fragment = shellFragment;
                    shellFragment.setParams(args);

                    // The panel is enabled whenever the record tab's fragment is built.
                    setPanelEnabled(true);

                    shellFragment.setOnFragmentReady(new ShellFragment.OnFragmentReady() {
                        @Override
                        public void onReady() {
                            BaseContentFragment cardListFragment = null;
                            int gameId = 0;
                            // A tab without extra passes no config to the card list.
                            if (pageData != null && pageData.useCardList) {
                                // With useCardList, a NewRoleCardListFragment is built from the
                                // tab config and the page's role, area and server; otherwise a
                                // BattleRecordFragment is shown.
                                cardListFragment = NewRoleCardListFragment.newInstance(tab.extra != null ? tab.extra.toString() : null,
                                        pageData.roleId, pageData.areaId, pageData.serverId, 0);
                            } else {
                                if (pageData != null) {
                                    gameId = pageData.serverId;
                                }
                                cardListFragment = new BattleRecordFragment();
                            }

                            if (cardListFragment != null) {
                                // 需要传递 homeFragment 进去
                                if (cardListFragment instanceof HomePageBaseFragment) {
                                    ((HomePageBaseFragment) cardListFragment).setHomeFragment(homeFragment);
                                }
                                // The content goes into the shell's containerId.
                                shellFragment.showFragment(cardListFragment, containerId);
                            } else {
                                shellFragment.showFragment(new EmptyFragment(), containerId);
                            }
                        }
                    });
                    break;
                }

                case PERFORMANCE:
                    fragment = new ShellFragment();
                    final ShellFragment shellFragment = (ShellFragment) fragment;
                    shellFragment.setParams(args);
                    shellFragment.setOnFragmentReady(new ShellFragment.OnFragmentReady() {
                        @Override
                        public void onReady() {
                            RoleModel role = homeFragment.getCurrentRole();
                            // The performance view appears only for a current role with a positive
                            // id; otherwise the shell stays without content.
                            if (role != null && role.f_roleId > 0) {
                                BattlePerformanceFragment performanceFragment = new BattlePerformanceFragment();
                                // The viewer's roleId from the user info is passed together with
                                // the displayed role.
                                performanceFragment.setRole(homeFragment.getUserInfo().roleId, role);
                                shellFragment.showFragment(performanceFragment, containerId);
                            }
                        }
                    });
                    break;

                // 维基
                case WIKI:

                    final ShellFragment shellFragment3 = new ShellFragment();
                    fragment = shellFragment3;
                    shellFragment3.setParams(args);
                    shellFragment3.setOnFragmentReady(new ShellFragment.OnFragmentReady() {
                        @Override
                        public void onReady() {
                            WebViewFragment webViewFragment = new WebViewFragment();

                            // The web page address is taken from the uri field of the tab's extra.
                            String url = tab.extra != null ? tab.extra.optString("uri") : "";

                            webViewFragment.setFullscreen(true);
                            // Full screen is set before the launcher loads the url with the
                            // current game id into the fragment.
                            WebViewLauncher.launch(AccountMgr.getInstance().getCurrentGameId(), null, 1, url, webViewFragment,
                                    false);
                            shellFragment3.showFragment(webViewFragment, containerId);
                        }
                    });
                    break;

                default:
                    // Any other tab type, including BLACK, gets an EmptyFragment that shows the
                    // function_developing text.
                    fragment = EmptyFragment.newInstance(getResources().getString(AppResources.StringRes.function_developing));
                    break;
            }
            return fragment;
        }
    }
}
