/*
 * Hosts a ViewPager with two tabs, a moments feed (tab id 17) and a settings page (tab id 18),
 * driven by a CenterTabPageIndicator. onCreateView reads the room ids from the arguments and
 * builds the tabs. PageAdapter copies those ids, the tab id and any anchor info already received
 * into each page's arguments. Anchor info comes from an EventRegProxy registered in onViewCreated
 * and only affects pages built later. A sticky EventBus OrderCheckResult subscription and
 * onViewCreated both may schedule a one-time offset toast after tipDelayMs; onStop cancels it.
 */
package com.tencent.g4p.normallive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.g4p.normallive.model.AnchorInfoInfoData;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.ContactMomentFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NormalLiveRoomViewPageFragment extends BaseFragment implements View.OnClickListener, IEventHandler {
    private View rootView;

    private ViewPager viewPager;
    private CenterTabPageIndicator tabIndicator;
    /**
     * List order is page order: position 0 is the moments feed, position 1 the settings page.
     */
    private List<TabItem2> tabs = new ArrayList();
    private PageAdapter pagerAdapter;
    private long sourceId;
    private String liveRoomId;
    private long liveUserId;
    private String pid;

    // 主播数据
    private AnchorInfoInfoData anchorInfo;

    private Toast kingCardToast;
    private int tipDelayMs = 1000;

    /**
     * Argument key under which each page receives its tab id; NormalLiveChatFragment reads the
     * same key.
     */
    public static String viewPageType = "NORMAL_LIVE_VIEWPAGE_TYPE";
    private EventRegProxy eventRegProxy;

    /**
     * Limits the tip to once per fragment instance, although both onViewCreated and the sticky
     * event can schedule it.
     */
    private boolean kingCardTipShown = false;

    /**
     * Clears the tab list first so that calling it again does not add duplicate tabs.
     */
    private void initView(View v) {
        tabs.clear();
        TabItem2 info = new TabItem2();
        info.tabId = 17;
        info.title = "动态";
        tabs.add(info);

        TabItem2 setting = new TabItem2();
        setting.tabId = 18;
        setting.title = "设置方案";
        tabs.add(setting);

        viewPager = (ViewPager) v.findViewById(R.id.pg_normal_live_viewpager);
        tabIndicator = (CenterTabPageIndicator) v.findViewById(R.id.pg_normal_live_indicator);
        tabIndicator.setTabTextViewStyle(R.style.LeagueCustomTabPagerIndicator);
        pagerAdapter = new PageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while switching between them.
        viewPager.setOffscreenPageLimit(2);
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String type = "2";
                if (position == 0) {
                    type = "1";
                } else if (position == 1) {
                    type = "2";
                }
                Map<String, String> param = new HashMap<>();
                param.put("type", type);
                DataReportManager.reportModuleLogData(109002, 200429,
                        2, 9, 33, param);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Joins the tab id with itself, e.g. tab 17 gives "17_17", giving one cache key per tab id.
     */
    public static String tabKey(TabItem2 item) {
        return item.tabId + "_" + item.tabId;
    }

    /**
     * Keeps the latest anchor info from a Bundle event, replacing any earlier one; pages already
     * built are not updated from this field.
     */
    @Override
    public void eventProc(EventId eventId, Object event) {
        switch (eventId) {
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS:
                if (event instanceof Bundle) {
                    Bundle bundle = new Bundle((Bundle) event);
                    anchorInfo = (AnchorInfoInfoData) bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                } else {
                    return;
                }
                break;
            default:
        }
    }

    /**
     * Being sticky, this runs on the main thread with the last posted OrderCheckResult as soon as
     * the fragment registers, and again for later posts. It schedules the tip only when
     * KingCardCordSdk.isKingCard() is true on a mobile network.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult order) {

        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKingCardTip();
                }
            }, tipDelayMs);
        }
    }


    /**
     * Builds the tip view from rootView's context and keeps the returned toast so onStop can
     * cancel it.
     */
    public void showKingCardTip() {
        if (kingCardTipShown) {
            return;
        }
        kingCardTipShown = true;
        TextView callTips = new TextView(rootView.getContext());
        callTips.setBackgroundResource(R.drawable.kingcardtips_blackground_with_radius);
        callTips.setText(R.string.live_chat_kingcard_tips);
        callTips.setPadding(30, 20, 30, 20);
        kingCardToast = TGTToast.showOffsetToast(callTips, 17, 0, 300, Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v_) {
        int id = v_.getId();
    }

    @Override
    public void onViewCreated(View v_, Bundle savedInstanceState) {
        super.onViewCreated(v_, savedInstanceState);

        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKingCardTip();
                }
            }, tipDelayMs);
        }

        EventBus.getDefault().register(this);

        initEvent();
    }

    private void initEvent() {
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_g4p_normal_liverom_viewpage_fragment, null);

        // The arguments must be present, since they are read without a null check; the ids are
        // kept for PageAdapter.getItem.
        Bundle b = getArguments();
        liveUserId = b.getLong(NormalLiveActivity.LIVE_USER_ID_KEY);
        liveRoomId = b.getString(NormalLiveActivity.PLAT_NAME_KEY);
        pid = b.getString(NormalLiveActivity.PID_KEY);
        sourceId = b.getLong(NormalLiveActivity.LIVE_ID_KEY);

        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * Undoes both registrations made in onViewCreated; the proxy is nulled so a later view gets a
     * fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
            eventRegProxy = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels a tip still on screen so it does not stay up after the fragment stops.
     */
    @Override
    public void onStop() {
        if (kingCardToast != null) {
            kingCardToast.cancel();
            kingCardToast = null;
        }
        super.onStop();
    }


    private void initData() {
    }

    public static class TabItem2 {
        int tabId;
        String title;
    }

    /**
     * Builds the tab pages on demand and caches them by tabKey.
     */
    public class PageAdapter extends BaseFragmentPagerAdapter {
        private Map<String, BaseFragment> fragmentCache = new HashMap<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A NullPointerException from the base finishUpdate is caught and printed rather than
         * crashing the pager.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        /**
         * A cached page is reused only while it is not attached; otherwise a new page is built and
         * replaces the cache entry.
         */
        @Override
        public Fragment getItem(int i) {
            TabItem2 tabItem = tabs.get(i);
            String key = tabKey(tabItem);

            Fragment fragment = null;
            if (fragmentCache.containsKey(key)) {
                fragment = fragmentCache.get(key);
            }
            // 已缓存且尚未添加的页面直接复用
            if (fragment != null && !fragment.isAdded()) {
                return fragment;
            }

            Bundle bundle = new Bundle();
            bundle.putLong(NormalLiveActivity.LIVE_USER_ID_KEY, liveUserId);
            bundle.putString(NormalLiveActivity.PLAT_NAME_KEY, liveRoomId);
            bundle.putString(NormalLiveActivity.PID_KEY, pid);
            bundle.putLong(NormalLiveActivity.LIVE_ID_KEY, sourceId);
            bundle.putInt(viewPageType, tabItem.tabId);
            // Anchor info is included only if the event arrived before this page was built.
            if (anchorInfo != null) {
                bundle.putSerializable(NormalLiveActivity.ANCHOR_INFO_DATA_KEY , anchorInfo);
            }
            switch (tabItem.tabId) {
                case 17://动态
                    // The moments feed gets a friend id of 0 and fixed scene, source type and page
                    // values. The wrapper repeats the same values.
                    bundle.putLong("friendId", 0L);
                    bundle.putInt("scene", 0);
                    bundle.putInt("sourceType", 9);
                    bundle.putInt("pageId", 109002);
                    ContextWrapper wrapper = new ContextWrapper();
                    wrapper.init(0L, 0, 9);
                    wrapper.reportPageId = 109002;
                    fragment = new ContactMomentFragment();
                    ((ContactMomentFragment)fragment).setParams(wrapper);
                    ((ContactMomentFragment)fragment).setFloatHeight(0);
                    fragment.setArguments(bundle);
                    break;
                case 18://设置方案
                    // The anchor info, when it came before the page is built, reaches it here;
                    // otherwise the page waits for the anchor-info event.
                    fragment = NormalLiveSettingPlanFragment.newInstance();
                    fragment.setArguments(bundle);
                    break;
            }

            ((Map) fragmentCache).put(key, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

    }
}
