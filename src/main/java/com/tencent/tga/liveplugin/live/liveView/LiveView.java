/*
 * Runs the live-room screen as one view: the player, its state overlay and controller, and a
 * bottom ViewPager whose pages are a chat view, a store view and web views, switched by a tab bar.
 * newInstance inflates the layout and starts the presenter's login request, and the host must then
 * call initViews, which binds the children, adds the team-angle fragment and subscribes to offline
 * and room-update broadcasts. Room updates go through updateRoomInfo, which builds the tab pages
 * once and restarts playback. The host forwards resume, pause, restart, stop and destroy, and
 * mCurrentTabIndex and mTabPeriodReport feed the tab-change and tab-exit reports.
 */
package com.tencent.tga.liveplugin.live.liveView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.tgahttp.Configs.Configs;
import com.tencent.protocol.tga.hpjyhelper_update_roominfo.NotifyLiveOffline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tga.liveplugin.base.BasePagerAdapter;
import com.tencent.tga.liveplugin.base.aac.AacExtKt;
import com.tencent.tga.liveplugin.base.mvp.BaseView;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter;
import com.tencent.tga.liveplugin.base.util.PluginExitReleaseMangner;
import com.tencent.tga.liveplugin.base.util.TimeTickUtils;
import com.tencent.tga.liveplugin.base.util.TimeUtils;
import com.tencent.tga.liveplugin.base.util.UiUtils;
import com.tencent.tga.liveplugin.base.view.BaseRootWebView;
import com.tencent.tga.liveplugin.live.GMDialog;
import com.tencent.tga.liveplugin.live.LiveConfig;
import com.tencent.tga.liveplugin.live.LiveInfoManager;
import com.tencent.tga.liveplugin.live.LivePlayerEvent;
import com.tencent.tga.liveplugin.live.TabUtils;
import com.tencent.tga.liveplugin.live.bottom.LiveBottomTabView;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatInfoUtil;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView;
import com.tencent.tga.liveplugin.live.common.bean.TabBean;
import com.tencent.tga.liveplugin.live.common.proxy.ProxyHolder;
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl;
import com.tencent.tga.liveplugin.live.liveView.presenter.LiveViewPresenter;
import com.tencent.tga.liveplugin.live.player.playState.PlayerStateView;
import com.tencent.tga.liveplugin.live.player.playcontroller.PlayerController;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.store.StoreView;
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTabFragment;
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TeamAngleTabViewModel;
import com.tencent.tga.liveplugin.networkutil.NetUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;
import com.tencent.tga.liveplugin.networkutil.broadcast.NetBroadHandeler;
import com.tencent.tga.liveplugin.report.ReportManager;
import com.tencent.tga.plugin.R;
import com.tencent.tga.sdklib.DLCallBackManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播界面
 */
public class LiveView extends BaseView<LiveViewPresenter> implements LiveBottomTabView.OnItemSelectListener {

    /**
     * Holds the team-angle fragment; its visibility follows the size of the shared room list,
     * shown only for two or more rooms.
     */
    private FrameLayout mFlContainer;

    public static final String TAG = "LiveView";

    public PlayView mPlayView;

    public PlayerStateView mStateView;

    public PlayerController mController;

    public RelativeLayout mDanmaSettingContent;

    /**
     * Built during field initialisation, so it exists before inflation finishes and always serves
     * as the page for tab id 1; onDestroy sets it to null.
     */
    public ChatView mChatView = new ChatView(getContext());
    public StoreView mStoreView;

    public ViewPager mLivePager;

    public LiveBottomTabView mLiveBottomTabView;

    /**
     * Pages of the ViewPager, in the same order as the tab bar; each page's tag is its TabBean,
     * which the reports and page titles read back.
     */
    private final List<View> mViews = new ArrayList<>();

    /**
     * Index into mViews of the selected tab, read by refreshWebView and reportTabPeriod; starts at
     * the first page.
     */
    private int mCurrentTabIndex = 0;

    /**
     * Epoch millis of the last tab selection, view creation or restart, whichever came last.
     */
    private long mTabPeriodReport = System.currentTimeMillis();

    /**
     * Used by layout inflation; the view is only usable after newInstance and initViews have run.
     */
    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from onDestroy after the pages are detached; the list itself is not cleared.
     */
    private void destroyWebView() {
        if (mViews == null || mViews.size() == 0) return;
        for (View v : mViews) {
            if (v instanceof BaseRootWebView) {
                ((BaseRootWebView) v).destory();
            }
        }
    }


    /**
     * Runs in newInstance, before initViews has bound any child view.
     */
    private void initData() {
        getPresenter().loginAndReq();
    }

    /**
     * Both observers are bound to the host activity's lifecycle, so the context must be a
     * FragmentActivity; otherwise the cast throws inside initViews' try block.
     */
    private void initEvent() {
        LiveEventBus.get("LIVE_OFFLINE", NotifyLiveOffline.class).observe((FragmentActivity) getContext(), (notifyLiveOffline) -> {
            getPresenter().offlineLiveRoom(notifyLiveOffline);
            // On an offline notice the presenter handles it first, then playback pauses and the
            // offline fragment is shown with an empty argument.
            mController.pause();
            mStateView.showTeamAngleLiveOfflineFragment("");
        });
        LiveEventBus.get("UPDATE_ROOM_INFO_BROADCAST", RoomInfo.class).observe((FragmentActivity) getContext(), roomInfo -> {
            getPresenter().updateRoomInfoFromBroadcast(roomInfo);
        });
    }

    /**
     * Falls back to a single chat tab (id 1) when TabUtils returns null or empty, so the pager
     * never starts without a page.
     */
    private void initTab() {
        List<TabBean> tabList = TabUtils.initTabList();
        if (tabList == null || tabList.isEmpty()) {
            if (tabList == null) tabList = new ArrayList<>();
            if (tabList.isEmpty()) {
                tabList.add(new TabBean(1, "聊天", ""));
            }
        }
        initTabWithVp(tabList);
        // Exposure is reported on every call, even when initTabWithVp keeps the pages it already
        // built.
        reportTabExpose(tabList);
    }

    /**
     * Maps each TabBean to a page: id 1 to the chat view, id 4 to a lazily created store view, any
     * other id to a web view whose URL comes from the callback with code 1.
     */
    private void initTabWithVp(List<TabBean> tabList) {
        d.e.a.a.b(TAG, "initTabWithVp start");
        // Pages are built only once; later room updates keep the existing pager, adapter and
        // listeners.
        if (mViews.size() > 0) return;
        for (TabBean tabBean : tabList) {
            if (tabBean.getId() == 1) {
                //聊天列表
                mChatView.setTag(tabBean);
                mViews.add(mChatView);
            } else if (tabBean.getId() == 4) {
                if (null == mStoreView) {
                    mStoreView = new StoreView(getContext());
                }
                mStoreView.setTag(tabBean);
                mViews.add(mStoreView);
            } else {
                try {
                    String url = (String) DLCallBackManager.getCallBack().callback(1, tabBean.getUrl());
                    // A tab whose URL resolves empty, or whose callback throws, gets no page and
                    // is left out of the tab bar.
                    if (TextUtils.isEmpty(url)) continue;
                    BaseRootWebView rootWebView = new BaseRootWebView(getContext());
                    rootWebView.setReloadUrl(url);
                    rootWebView.setTag(tabBean);
                    mViews.add(rootWebView);
                } catch (Exception e) {
                    d.e.a.a.b(TAG, "tabList init error");
                }
            }
        }
        // With one page the tab bar is hidden, e.g. a list of chat plus one web tab with an empty
        // URL leaves only chat.
        if (mViews.size() == 1) {
            mLiveBottomTabView.setVisibility(GONE);
        }
        // Titles come from the tags of the pages actually built, not from tabList, so skipped tabs
        // cannot shift titles onto the wrong page.
        List<TabBean> shownTabs = new ArrayList<>();
        for (View v : mViews) {
            shownTabs.add((TabBean) v.getTag());
        }
        LiveBottomPagerAdapter mPagerAdapter = new LiveBottomPagerAdapter(mViews, shownTabs);
        mLivePager.setAdapter(mPagerAdapter);
        mLiveBottomTabView.setupViewPager(mLivePager, this, shownTabs);
        mLivePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Refreshes web and store pages each time they become selected; the chat page has
                // no refresh step.
                View view = mViews.get(i);
                if (view instanceof BaseRootWebView) {
                    ((BaseRootWebView) view).refresh();
                } else if (view instanceof StoreView) {
                    ((StoreView) view).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        d.e.a.a.b(TAG, "initTabWithVp end");
    }


    /**
     * Supplies page titles and types by position from the tab list; a position past its end yields
     * "" or -1 instead of throwing.
     */
    public static class LiveBottomPagerAdapter extends BasePagerAdapter {

        private List<TabBean> mTabBeanList;

        public LiveBottomPagerAdapter(List<? extends View> views, List<TabBean> tabBeans) {
            super(views);
            mTabBeanList = tabBeans;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabBeanList.size() > position ? mTabBeanList.get(position).getName() : "";
        }

        public int getPageType(int position) {
            return mTabBeanList.size() > position ? mTabBeanList.get(position).getId() : -1;
        }
    }

    /**
     * The layout root must be a LiveView for the cast to hold; it is inflated with no parent, and
     * the caller still has to call initViews.
     */
    public static LiveView newInstance(Context context) {
        LiveView liveView = (LiveView) LayoutInflater.from(context).inflate(R.layout.tga_live_player_view, null);
        liveView.initData();
        liveView.setClipChildren(false);
        return liveView;
    }

    /**
     * Exceptions thrown while children handle a touch are caught here, and true is returned for
     * every event, so this view claims every gesture even when no child handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * livePlayViewType only sets the PlayView layout. Any exception skips the remaining steps, so
     * fields assigned after the failing line stay null.
     */
    public void initViews(int livePlayViewType) {
        try {
            mPlayView = (PlayView) this.findViewById(R.id.live_player_play);
            mFlContainer = (FrameLayout)findViewById(R.id.fl_container);

            mPlayView.initLayoutArgs(livePlayViewType);
            mStateView = (PlayerStateView) this.findViewById(R.id.play_state_view);
            mController = (PlayerController) this.findViewById(R.id.play_controller_view);
            mDanmaSettingContent = (RelativeLayout) findViewById(R.id.mDanmaSettingContent);
            // The session uid bytes are decoded as UTF-8 and used as the key for this user's
            // stored danmaku colour choice.
            String userId = new String(Sessions.globalSession().getUid(),"utf-8");
            ChatInfoUtil.Companion.setHasSelectIndex(LiveShareUitl.getDanmuColorSelectIndex(getContext(), userId));
            mLivePager = (ViewPager) findViewById(R.id.vPager);
            mLiveBottomTabView = (LiveBottomTabView) findViewById(R.id.live_bottom_tab_view);
            // Stores the tab bar's window position and height in LiveConfig's static fields for
            // other code to read.
            mLiveBottomTabView.getLocationInWindow(LiveConfig.location);
            LiveConfig.height = mLiveBottomTabView.getHeight();
            // Debug builds only: shows a test button that opens GMDialog.
            if (Configs.Debug) {
                TextView tvTest = (TextView) findViewById(R.id.tv_gm);
                tvTest.setVisibility(VISIBLE);
                tvTest.setOnClickListener((v)->{
                    GMDialog dialog = new GMDialog(getContext());
                    dialog.show();
                });
            }

            initTeamAngelFragment();
            initEvent();
        } catch (Exception ex) {
            ex.printStackTrace();
            d.e.a.a.b(TAG, "init LivePlayerView exception" + ex.getMessage());
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     * The ViewModel is activity-scoped, so this observer sees the list that updateTeamAngelTabs
     * sets.
     */
    private void initTeamAngelFragment() {
        FragmentActivity activity = (FragmentActivity) getContext();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container, TeamAngleTabFragment.Companion.newInstance(false));
        ft.commitAllowingStateLoss();
        TeamAngleTabViewModel teamAngleTabViewModel = AacExtKt.getActivityScopeViewModel(this, TeamAngleTabViewModel.class);
        teamAngleTabViewModel.getMTeamAngelTabInfoList().observe(activity, new Observer<List<RoomInfo>>() {
            @Override
            public void onChanged(List<RoomInfo> roomInfos) {
                // A null list or one with zero or one room hides the container; two or more rooms
                // show it.
                if (roomInfos == null || roomInfos.size() <= 1) {
                    UiUtils.setVisible(false, findViewById(R.id.fl_container));
                } else {
                    UiUtils.setVisible(true, findViewById(R.id.fl_container));
                }
            }
        });
    }

    /**
     * Creates the presenter on first use, so any caller, including initData during newInstance,
     * gets one.
     */
    @Override
    public LiveViewPresenter getPresenter() {
        if (presenter == null) {
            presenter = new LiveViewPresenter();
        }
        return presenter;
    }

    /**
     * Every child receives PlayView.isFullscreen() read after the switch event is posted, not the
     * fullscreen argument directly; the chat hot-word dialog is dismissed first.
     */
    public void switchMode(boolean fullscreen) {
        try {
            LivePlayerEvent.Companion.switchScreen(PlayView.isFullscreen(),fullscreen);
            mPlayView.switchScreen(PlayView.isFullscreen());
            if (mChatView != null) {
                if (mChatView.mHotWordDialog != null) {
                    mChatView.mHotWordDialog.dismiss();
                }
                mChatView.switchScreen(PlayView.isFullscreen());
            }
            mController.swichMode(PlayView.isFullscreen());
            mStateView.swichMode(PlayView.isFullscreen());
            LivePlayerEvent.Companion.updateNav(false);
        } catch (Exception ex) {
            d.e.a.a.b(TAG, "switchMode== exception==" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 进入房间，获取到房间信息之后调用
     */
    public void onEnterRoomSuccess(RoomInfo room) {
        mChatView.onEnterRoomSuccess(room);
    }

    /**
     * Only the play view takes part in resume and pause; both calls are no-ops before initViews or
     * after onDestroy.
     */
    public void onResume() {
        d.e.a.a.b(TAG, "onResume  start");
        if (null != mPlayView) {
            mPlayView.onResume();
        }
        d.e.a.a.b(TAG, "onResume  end");
    }

    public void onPause() {
        d.e.a.a.b(TAG, "onPause");
        if(mPlayView!=null){
            mPlayView.onPause();
        }
    }

    /**
     * Restarts the tab dwell timer, clears the video view's stop flag, re-enters the current room
     * and calls play with an empty vid; any exception skips the rest.
     */
    public void onRestart() {
        try {
            d.e.a.a.b(TAG, "onRestart  start");
            mTabPeriodReport = System.currentTimeMillis();
            if (null != mPlayView && mPlayView.getPresenter().mVideoPlayView != null) {
                mPlayView.getPresenter().mVideoPlayView.setStop(false);
            }
            getPresenter().enterRoom(RoomInfoManager.INSTANCE.getCurrentRoomInfo());
            mPlayView.getPresenter().play("");
            d.e.a.a.b(TAG, "onRestart  end");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors onRestart: sets the stop flag, pauses play, exits the room through the proxy, stops
     * the presenter's hello, then reports how long the current tab was open.
     */
    public void onStop() {
        try {
            if (null != mPlayView && mPlayView.getPresenter().mVideoPlayView != null) {
                mPlayView.getPresenter().mVideoPlayView.setStop(true);
            }
           mPlayView.getPresenter().pausePlay(false);
            ProxyHolder.getInstance().exitRoom(0, false);
            getPresenter().stopHello();
            reportTabPeriod();
        } catch (Exception ex) {
            d.e.a.a.b(TAG, "onStop exception" + ex.getMessage());
        }
    }

    /**
     * Tears down shared managers, broadcasts, subscribers, player and image loader in this order;
     * a Throwable at any step skips every later step.
     */
    public void onDestroy() {
        d.e.a.a.a(TAG,"onDestroy");
        try {
            PluginExitReleaseMangner.release(getContext(), RoomInfoManager.INSTANCE.getCurrRoomId());
            NetBroadHandeler.getInstance().removeBroadcast();
            NotificationCenter.defaultCenter().clearAllSubscribers();
            mPlayView.release();
            mPlayView = null;
            mController = null;
            RoomInfoManager.INSTANCE.release();
            LiveInfoManager.INSTANCE.release();
            if (null != mChatView) {
                mChatView.releaseView();
                mChatView = null;
            }
            mStoreView = null;
            mLiveBottomTabView.removeAllViews();
            removeAllViews();

            // Runs after removeAllViews because mViews still holds the web views after they are
            // detached.
            destroyWebView();

            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().destroy();
            TGARouter.Companion.getInstance().release();
            TimeTickUtils.getInstance().release();
        } catch (Throwable e) {
            d.e.a.a.b(TAG, "onDestroy 退出异常-->" + e.getMessage());
        }
    }

    public void onUpdateRoomInfo(RoomInfo RoomInfo) {
         getPresenter().updateRoomInfo(RoomInfo);
    }

    /**
     * A null room changes nothing. Otherwise it updates controller and state view, builds tabs,
     * loads the current web tab, clears danmaku and replays with the room's vid.
     */
    public void updateRoomInfo(RoomInfo room) {
        d.e.a.a.b(TAG, "set title undateRoomInfo  start");
        if (room != null) {
            this.mController.updateRoomInfo(room);
            this.mStateView.updateRoomInfo(room);
            initTab();
            refreshWebView();
            //重新播放
            mPlayView.getPresenter().mVideoPlayView.clearDanma();
            mPlayView.showLoading();
            mPlayView.getPresenter().play(room.getVid());
        }
        d.e.a.a.b(TAG, "set title undateRoomInfo  end");
    }

    /**
     * Setting the shared activity-scoped LiveData triggers the observer registered in
     * initTeamAngelFragment; LiveData.setValue must run on the main thread.
     */
    public void updateTeamAngelTabs(List<RoomInfo> teamAngelInfoList){
        TeamAngleTabViewModel teamAngleTabViewModel = AacExtKt.getActivityScopeViewModel(this, TeamAngleTabViewModel.class);
        teamAngleTabViewModel.getMTeamAngelTabInfoList().setValue(teamAngelInfoList);
    }

    /**
     * Only a web page is reloaded; an index past the list, as when no page has been built, is
     * caught.
     */
    private void refreshWebView() {
        try {
            View view = mViews.get(mCurrentTabIndex);
            if (view instanceof BaseRootWebView) {
                ((BaseRootWebView) view).load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen web page loads on every selection, including reselecting the same tab; the dwell
     * start is reset each time.
     */
    @Override
    public void itemSelectListener(View view, int index) {
        try {
            final View tabView = mViews.get(index);
            if (tabView instanceof BaseRootWebView) {
                ((BaseRootWebView) tabView).load();
            }
            final TabBean newTab = (TabBean) tabView.getTag();
            mTabPeriodReport = System.currentTimeMillis();
            // A tab-change report with the old and new tab ids is sent only when the index
            // actually changes, and only then does mCurrentTabIndex move.
            if (mCurrentTabIndex != index) {
                TabBean lastTab = (TabBean) mViews.get(mCurrentTabIndex).getTag();
                ReportManager.getInstance()
                        .commonReportFun("TvUserChangeTab", false, NetUtils.getLocalIPAddress(), RoomInfoManager.INSTANCE.getCurrRoomId(), String.valueOf(lastTab.getId()), String.valueOf(newTab.getId()));
                mCurrentTabIndex = index;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports the current tab's open time in whole seconds, truncated: a start of 10000 ms and an
     * end of 75900 ms give (65900 / 1000.0) cast to int = 65.
     */
    private void reportTabPeriod() {
        try {
            String beginTime = TimeUtils.getCurrentTime(mTabPeriodReport);
            long timeMillis = System.currentTimeMillis();
            int duration = (int) ((timeMillis - mTabPeriodReport) / 1000.0);
            String endTime = TimeUtils.getCurrentTime(timeMillis);
            TabBean tab  = (TabBean) mViews.get(mCurrentTabIndex).getTag();
            ReportManager.getInstance()
                    .commonReportFun("TvUserExitTab", false, NetUtils.getLocalIPAddress(),
                            RoomInfoManager.INSTANCE.getCurrRoomId(), String.valueOf(tab.getId()), beginTime, endTime, String.valueOf(duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one TabExpose report per entry of the TabUtils list, including tabs later skipped for
     * an empty URL; with three tabs the flags go true, true, false.
     */
    private void reportTabExpose(List<TabBean> tablist) {
        int size = tablist.size();
        for (int i=0; i<size; i++) {
            TabBean tab = tablist.get(i);
            d.e.a.a.b("reportTabExpose", "id = " + tab.getId() + ", tab = " + tab);
            boolean isTerminated = i != size -1; //最后一次不用报终止包
            ReportManager.getInstance().commonReportFun("TabExpose",
                    isTerminated, NetUtils.getLocalIPAddress(), tab.getId() + "");
        }
    }

}
