/*
 * The app's main screen: a bottom tab bar whose tabs switch fragments built by FragmentFactory,
 * with ad, guide and float-button overlays. onPgCreate sets up the view model, event subscriptions
 * and delayed background work, while the tabs themselves are built later by RefreshMainActivity,
 * on the first resume or when a game-and-role-init event arrives. EventCenter events reach
 * eventProc, which switches tabs, updates tab tips, refreshes a login token or requests a share
 * reward. Back presses go in turn to the update view, the ad overlay, the guide, the current
 * fragment and finally a two-press exit. The popup flow starts once, either at creation or after
 * returning from the edit-user-info screen.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.toast.ToastUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.g4p.battlerecordv2.BattleRecordHomeFragmentV2;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SDKInit;
import com.tencent.gamehelper.account.EditUserInfoActivity;
import com.tencent.gamehelper.account.EditUserInfoEvent;
import com.tencent.gamehelper.base.foundationutil.StringParseUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.module.interfaces.TgaModules;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.ShareEarnCoinScene;
import com.tencent.gamehelper.netscene.SystemSettingScene;
import com.tencent.gamehelper.push.XGInit;
import com.tencent.gamehelper.redpoint.RedPointManager;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.advertisement.MainAdView;
import com.tencent.gamehelper.ui.chat.ChatMainFragmentV2;
import com.tencent.gamehelper.ui.information.model.WeekBattleRecordDataMgr;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.ui.main.task.MainPopManager;
import com.tencent.gamehelper.update.UpdateFloatingView;
import com.tencent.gamehelper.utils.BadgeUtil;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.TGPAUtil;
import com.tencent.gamehelper.video.PlayerViewCenterWindowHelper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements IEventHandler {
    private static final String TAG = "MainActivity";
    /**
     * Tells the edit-user-info result apart in onActivityResult; results with any other request
     * code are forwarded to the visible tab fragment.
     */
    private static final int REQUEST_CODE_EDIT_USER_INFO = 1001;
    public RadioGroup mTabBar;

    /**
     * Checked tab id restored from saved state; zero means nothing was saved, and
     * RefreshMainActivity then falls back to the first tab.
     */
    private int mSaveCheckId;
    private TabBarIconPresenter mTabBarIconPresenter = new TabBarIconPresenter();

    /**
     * True for the two seconds after a first unhandled back press; exitAction clears it, and a
     * second press while it is true finishes the activity.
     */
    private boolean isExit;

    /**
     * Tab functions taken from FragmentFactory; the list stays empty until RefreshMainActivity
     * runs, and ON_SWITCH_TABBAR_BY_INDEX uses that emptiness to decide whether to defer a tab
     * switch.
     */
    private List<HomePageFunction> mBarFuncList = new ArrayList<>();

    /**
     * Main-looper handler used here only to schedule and cancel the exit reset.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MainViewModel mMainViewModel;

    private MainAdView mAdView;

    private MainFloatButtonHelper mainFloatButtonHelper;
    private FrameLayout mAdRootView;
    private FrameLayout mGuideContainer;

    /**
     * True between onResume and onPause; decides whether a game-init event rebuilds the tabs at
     * once or on the next resume, and gates canShowAd.
     */
    private boolean activityActive = false;

    /**
     * Keeps the popup flow to one start per activity instance, since both onPgCreate and
     * onActivityResult may request it.
     */
    private boolean mMainPopStarted = false;

    private Runnable exitAction = new Runnable() {
        @Override
        public void run() {
            isExit = false;
        }
    };

    /**
     * User id the tabs were last built for; it starts null, so the first RefreshMainActivity
     * proceeds unless AccountMgr also returns null, because TextUtils.equals treats two nulls as
     * equal.
     */
    private String mUserId;

    /**
     * Delay in milliseconds before the view model's background updateData runs.
     */
    public static int SCENE_DELAY = 1000;

    /**
     * Set to true each time the tab fragments are rebuilt; this class never resets it.
     */
    public static boolean sNeedReplaceFragment;

    /**
     * Fragment currently shown; it gets back presses before the exit logic, and isPartnerPage
     * inspects it.
     */
    private MainActivityListener.OnBackPressedListener mBackPressListener;

    private EventRegProxy mEventRegProxy;

    /**
     * Tab-switch request that arrived before the tab bar existed; judgeTabSelectMsg replays it
     * once and clears it.
     */
    private Object mSelectTabObj;

    /**
     * Starts true so the first onResume builds the tabs; ON_INIT_GAME_AND_ROLE_SUCCESS sets it
     * again when it arrives while the activity is paused.
     */
    private boolean mNeedToRefreshMainActivity = true;

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        TLog.info(TAG, "MainActivity, onPgCreated");

        // A login-failure flag stored for the current account name ends the activity before any
        // view model, layout or subscription is set up.
        String account_name = ConfigManager.getInstance().getStringConfig("account_name");
        if (ConfigManager.getInstance().getBooleanConfig("LOGIN_STATE_FAILURE_" + account_name, false)) {
            finish();
            return;
        }

        mMainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // View-model callback; offline chat pushes are handled only while the activity is neither
        // destroyed nor finishing.
        mMainViewModel.setListener(()->{
            if (!isDestroyed_() && !isFinishing()) {
                PGProtocol.getRouterProtocol().handleOfflineChatPush(MainActivity.this);
            }
        });

        // Restores the tab that was checked before recreation, under the key written in
        // onSaveInstanceState.
        if (savedInstanceState !=null ) {
            mSaveCheckId = savedInstanceState.getInt("CheckedRadioButtonId");
        }

        setContentView(R.layout.main_drawer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        EditUserInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(EditUserInfoEvent.class);
        // 非先完善信息的情况，这里就启动弹窗流程
        if (stickyEvent == null) {
            startMainPopManagerOnce();
        }

        // Registering delivers any pending sticky EditUserInfoEvent to onEditUserInfoEvent; the
        // sticky check above runs first, so the popup flow is either started here or deferred
        // until that editor returns.
        EventBus.getDefault().register(this);

        // Every EventCenter event registered here is dispatched to eventProc; onDestroy removes
        // them all with unRegAll.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_SWITCH_TABBAR,  this);
        mEventRegProxy.reg(EventId.ON_SWITCH_TABBAR_BY_INDEX,  this);
        mEventRegProxy.reg(EventId.ON_NETWORK_STATE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_STG_SHARE_SUCCESS, this);
        mEventRegProxy.reg(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, this);
        mEventRegProxy.reg(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS,  this);
        mEventRegProxy.reg(EventId.ADD_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.reg(EventId.HIDE_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.reg(EventId.ON_MAIN_AD_REMOVE, this);
        // 注册我的页红点变更处理
        mEventRegProxy.reg(EventId.ON_MINE_RED_POINT_CHANGE, this);

        VoiceHelper.getInstance().init(getApplicationContext(), this);
        // initView must run before reqButtonData below, because it creates mainFloatButtonHelper.
        initView();
        PGProtocol.getRouterProtocol().handlePushData(this);
        // Runs updateData on a worker thread after SCENE_DELAY, 1000 ms unless changed.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                mMainViewModel.updateData();
            }
        }, SCENE_DELAY);

        // Seeds defaults only when the stored value is missing or not positive; for example a
        // stored 0 becomes 6, while a stored 3 is kept.
        if (ConfigManager.getInstance().getIntConfig("max_small_uin_num") <= 0) {
            ConfigManager.getInstance().putIntConfig("max_small_uin_num", 6);
        }
        if (ConfigManager.getInstance().getIntConfig("MAX_CHAT_ROLE_NUM") <= 0) {
            ConfigManager.getInstance().putIntConfig("MAX_CHAT_ROLE_NUM", 4);
        }
        // 信息预加载
        PGProtocol.getInfoProtocol().resetInfoPreLoadCoverCount();

        DateUtil.verifyTime(true);

        // Records the running version code on every creation.
        ConfigManager.getInstance().putIntConfig("CURRENT_VERSION", TGTServer.getInstance().getVersionCode());

        EventCenter.getInstance().postEvent(EventId.APP_START, null);
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // 热词处理
                PGProtocol.getSearchProtocol().getSearchTopWord();
            }
        }, 1000L);

        DataReportManager.reportModuleLogData(110001, 500044, 5, 10, 21, null);
        FeedStorageModel.Companion.get().clear();

        // Asks the float-button helper for its data with a 1000 ms delay.
        mainFloatButtonHelper.reqButtonData(1000L);
        if (SDKInit.sInitBugly) {
            DataReportManager.reportModuleLogData(110001, 400079, 4, 10, 38, null);
        }
    }

    /**
     * Second and later calls are no-ops once mMainPopStarted is set.
     */
    private void startMainPopManagerOnce() {
        if (!mMainPopStarted) {
            mMainPopStarted = true;
            MainPopManager.INSTANCE.start();
        }
    }

    private void RefreshMainActivity() {
        TLog.debug(TAG, "RefreshMainActivity");
        // Rebuilds only when the user id differs from the one the tabs were built for, so repeated
        // resumes or init events for the same user leave the fragments alone.
        String userId = AccountMgr.getUserId();
        if (TextUtils.equals(mUserId, userId)) {
            Log.w(TAG, "RefreshMainActivity userId not change");
            return;
        }
        mUserId = userId;

        // runOnUiThread runs this at once when already on the main thread, as from onResume, and
        // posts it otherwise, since eventProc may call in from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initTGAPlugin();

                sNeedReplaceFragment = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                TLog.debugFormat(TAG, "fragmentManager = %s, mainActivity = %s", fragmentManager != null, MainActivity.this.toString());
                if (fragmentManager == null) {
                    return;
                }

                // The bottom tabs' fragments register with this factory instance.
                PGProtocol.getInfoProtocol().init();
                PGProtocol.getChatProtocol().init();
                PGProtocol.getMomentProtocol().init();
                PGProtocol.getHomePageProtocol().init();
                // The battle-record tab class is registered before FragmentFactory.init so that
                // init can map that button.
                FragmentFactory.getInstance().addFragmentMap(FragmentFactory.BATTLE_RECORD_BTN, BattleRecordHomeFragmentV2.class);
                FragmentFactory.getInstance().init(fragmentManager);

                // 初始化
                mBarFuncList = FragmentFactory.getInstance().getBarFuncList();
                // Three cases: an empty list hides the bar and shows the first tab; a single
                // function keeps the bar hidden, as initView left it, and shows the first tab; two
                // or more show the bar and select the saved or first tab.
                if (mBarFuncList != null && mBarFuncList.size() > 0) {
                    mTabBarIconPresenter.initGameTabBar(MainActivity.this, mTabBar, mBarFuncList);
                    if (mBarFuncList.size() > 1) {
                        mTabBar.setVisibility(View.VISIBLE);
                        // Example: a saved id of 0 selects content_fragment_0; a positive saved id
                        // selects that button if it still exists.
                        int checkId = mSaveCheckId > 0 ? mSaveCheckId : R.id.content_fragment_0;
                        RadioButton button = (RadioButton) findViewById(checkId);
                        if (button != null) {
                            Log.d(TAG, "button.isChecked() = " + button.isChecked());
                            // An already checked button would not raise a checked change, so its
                            // fragment is switched directly; otherwise setChecked leaves the
                            // switch to the tab bar's checked-change handling set up in initView.
                            if (button.isChecked()) {
                                changeCurrentFragment(checkId);
                            } else {
                                button.setChecked(true);
                            }
                        }
                    } else {
                        changeCurrentFragment(R.id.content_fragment_0);
                    }
                } else {
                    mTabBar.setVisibility(View.GONE);
                    changeCurrentFragment(R.id.content_fragment_0);
                }

                // handle new msg
                judgeNewMsg();
                // Replays any tab switch deferred while mBarFuncList was empty, now that it is
                // filled.
                judgeTabSelectMsg();
                RedPointManager.checkMineRedPoint();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemSettingScene.ReportLocation();

        activityActive = true;

        PGProtocol.getInfoProtocol().handleStartAppFromBrowser(this);
        // True on the first resume, or after a game-init event arrived while paused; clearing it
        // first keeps the rebuild to one per trigger.
        if (mNeedToRefreshMainActivity) {
            TLog.debug(TAG, "need refresh main activity");
            mNeedToRefreshMainActivity = false;
            RefreshMainActivity();
        }

        BadgeUtil.adjustBadgeNum();

        TGPAUtil.getInstance().init();
        PlayerViewCenterWindowHelper.getInstance().startWatching();
        // 刷新悬浮球红点和数字
        mainFloatButtonHelper.triggerButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityActive = false;
        // Clears any pending rebuild; only an init event received while paused sets it again.
        mNeedToRefreshMainActivity = false;

        // Hides a progress indicator flagged in config and removes the flag, so it is handled at
        // most once.
        if (ConfigManager.getInstance().getBooleanConfig("KEY_SCHEMA_SHOW_PROGRESS", false)) {
            hideProgress();
            ConfigManager.getInstance().removeConfig("KEY_SCHEMA_SHOW_PROGRESS");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerViewCenterWindowHelper.getInstance().stopWatching();
        EventBus.getDefault().unregister(this);

        // Wrapped so that a failure in releasing fragments does not skip the remaining cleanup
        // steps.
        try {
            FragmentFactory.getInstance().release(getSupportFragmentManager());
        } catch (Exception e) {
            TLog.printException(e);
        }
        WeekBattleRecordDataMgr.getInstance().removeAllListener();

        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        ConfigManager.getInstance().putBooleanConfig("FIRST_OPEN_MAINACTIVITY", false);
        PGProtocol.getSearchProtocol().stopLoopHotKeyWord();
        DataReportManager.batchExcute();
    }

    @Override
    protected int getLayoutResoucresId() {
        return R.layout.activity_base_for_main;
    }

    private void initView() {
        mTabBar = findViewById(R.id.main_tab);
        if (mTabBar != null) {
            // The bar stays hidden until RefreshMainActivity knows how many tabs there are.
            mTabBar.setVisibility(View.GONE);
            mTabBarIconPresenter.setCheckedChangeListener(mTabBar,this);
        }
        mAdRootView = findViewById(R.id.layout_ad);
        mGuideContainer = findViewById(R.id.layout_guide);
        // Tapping the guide overlay dismisses it.
        mGuideContainer.setOnClickListener(view -> MainGuideHelper.INSTANCE.removeGuideView(mGuideContainer));
        MainFloatButtonView floatButtonView = findViewById(R.id.main_float_button);
        // The helper created here is used by onPgCreate and onResume, both of which run after
        // initView.
        mainFloatButtonHelper = new MainFloatButtonHelper(floatButtonView);
    }

    /**
     * Shows or hides the navigation (the tab bar, the only navigation menu of this layout).
     */
    public void toggle() {
        if (mTabBar != null) {
            mTabBar.setVisibility(mTabBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    public void changeCurrentFragment(int viewId) {
        // Does nothing once the activity is destroyed or finishing.
        if(!isActivityEnable()){
            return;
        }

        Button button = findViewById(viewId);
        if (button == null) return;

        // Each tab button's tag holds its HomePageFunction; buttons without a tag are ignored.
        HomePageFunction function = (HomePageFunction) button.getTag();
        if (function == null) return;

        BaseContentFragment fragment = null;
        try {
            // An exception from the factory is printed and then handled like a null fragment,
            // leaving the current fragment and back-press target unchanged.
            fragment = FragmentFactory.getInstance().changeFragment(getSupportFragmentManager(), function);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TLog.debug(TAG, "changeCurrentFragment finalFragmentId=" + function.buttonId);
        if (fragment == null) return;

        MainGuideHelper.INSTANCE.removeHomeGuideView(mGuideContainer, function.fragmentType);

        // The tab label becomes the fragment's title, and the fragment becomes the first receiver
        // of back presses.
        fragment.setContentTitle(button.getText().toString());
        mBackPressListener = fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(intent != null) {
            // Any exception while reading the running tasks is logged, so super.onNewIntent still
            // runs.
            try {
                StringBuilder builder = new StringBuilder("");
                ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(3);
                if(list != null && list.size() > 0)
                {
                    for (ActivityManager.RunningTaskInfo info : list) {
                        builder.append("||");
                        builder.append("top:").append(info.topActivity.toShortString());
                        builder.append("base:").append(info.baseActivity.toShortString());
                    }
                }
            } catch (Exception e) {
                TLog.printException(e);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back-press chain in order: update view, ad overlay, guide overlay, current fragment,
        // exit; the first one that consumes the press stops the chain.
        if (UpdateFloatingView.isShowing() && UpdateFloatingView.getInstance().onBackPressed()) {
            return;
        }

        if (removeAdView()) {
            return;
        }

        if (MainGuideHelper.INSTANCE.removeGuideView(mGuideContainer)) {
            return;
        }

        // Only a press the fragment does not handle reaches the two-press exit.
        boolean isHandle = false;
        if (mBackPressListener != null) {
            isHandle = mBackPressListener.onBackPressed();
        }
        if (!isHandle) {
            System.out.println("点击返回键……");
            exit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        TLog.debug(TAG, "onSaveInstanceState outState == null :" + (outState == null));
        if (outState != null) {
            super.onSaveInstanceState(outState);
        }

        // Saves the checked tab under the key that onPgCreate reads back.
        if (mTabBar != null) {
            outState.putInt("CheckedRadioButtonId", mTabBar.getCheckedRadioButtonId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Example: a first press sets isExit, shows the toast and schedules a reset in 2000 ms; a
     * second press within that time stops the push retry, cancels the reset and finishes; a press
     * after 2000 ms starts over.
     */
    private void exit() {
        if (isExit) {
            onAppExit();
            mHandler.removeCallbacks(exitAction);
            finish();
        } else {
            isExit = true;
            mHandler.postDelayed(exitAction, 2000);
            showToast("再次点击退出");
        }
    }

    @Override
    public void eventProc(EventId eventId, Object handler) {
        TLog.debug(TAG, "eventId = " + eventId);
        switch (eventId) {
            // Clicks the tab view for every listed function with the same buttonId as the payload;
            // payloads that are not HomePageFunction are ignored.
            case ON_SWITCH_TABBAR:
                if (handler != null && handler instanceof HomePageFunction) {
                    HomePageFunction homePageFunction = (HomePageFunction) handler;
                    if (mTabBar != null) {
                        for (HomePageFunction function : mBarFuncList) {
                            if (function.buttonId == homePageFunction.buttonId) {
                                // 切换到该tab
                                View view = mTabBar.findViewWithTag(function);
                                if (view != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                view.performClick();
                                            } catch (Exception e) {
                                                TLog.printException(e);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                break;
            // With no tabs built yet, the request is stored and replayed by judgeTabSelectMsg
            // after RefreshMainActivity fills the list; a later request before then replaces the
            // stored one.
            case ON_SWITCH_TABBAR_BY_INDEX:
                if (mBarFuncList == null || mBarFuncList.size() == 0) {
                    // 当前底栏未初始化，延迟处理tab切换
                    TLog.debug(TAG, "当前底栏未初始化,延迟处理tab切换");
                    mSelectTabObj = handler;
                } else {
                    handleTabBarSelect(handler);
                }
                break;
            // Both events recompute the message tab's tip state from the presenter on the UI
            // thread instead of trusting which event arrived.
            case ADD_TIP_ON_SESSION_TAB:
            case HIDE_TIP_ON_SESSION_TAB:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTabBarIconPresenter != null) {
                            boolean haveNewMsg = mTabBarIconPresenter.haveNewMsg(20004);
                            mTabBarIconPresenter.addOrRemoveTip(MainActivity.this, mTabBar, haveNewMsg, TabBarIconPresenter.AddTipBtn.MSG_BTN);
                        }
                    }
                });
                break;
            // The payload is a list of red-point data; a non-empty list shows the tip on the mine
            // tab, an empty list removes it.
            case ON_MINE_RED_POINT_CHANGE:
                runOnUiThread(()->{
                    if(mTabBarIconPresenter != null) {
                        ArrayList redPointDataList =  (ArrayList) handler;
                        mTabBarIconPresenter.addOrRemoveTip(this, mTabBar, !redPointDataList.isEmpty(), TabBarIconPresenter.AddTipBtn.MINE);
                    }
                });
                break;
            case ON_NETWORK_STATE_CHANGE:
                // Acts only when the stored refresh-error flag is set; returning here ends
                // eventProc just as the break would.
                if(!ConfigManager.getInstance().getBooleanConfig("KEY_WX_TOKEN_REFRESH_ERR_VIA_NET")) {
                    return;
                }
                if(handler instanceof NetworkInfo) {
                    NetworkInfo info = (NetworkInfo) handler;
                    if(info.getState() == NetworkInfo.State.CONNECTED){
                        // 从无网到有网，刷新微信token
                        ConfigManager.getInstance().removeConfig("KEY_WX_TOKEN_REFRESH_ERR_VIA_NET");
                        LoginHelper.INSTANCE.refreshWxToken();
                    }
                }
                break;
            case ON_STG_SHARE_SUCCESS:
                onShareSuccess(handler);
                break;
            case ON_STG_SOCIAL_SHARE_SUCCESS:
                onSocialShareSuccess(handler);
                break;
            case ON_INIT_GAME_AND_ROLE_SUCCESS: // 监听游戏初始化成功
                Log.d("MainActivity", "ON_INIT_GAME_AND_ROLE_SUCCESS");
                // Rebuilds now if resumed, otherwise on the next onResume; in both cases
                // RefreshMainActivity skips the work if the user id is unchanged.
                if (activityActive) {
                    mNeedToRefreshMainActivity = false;
                    RefreshMainActivity();
                } else {
                    mNeedToRefreshMainActivity = true;
                }
                // A fresh view-model update is scheduled on each init event, whether or not the
                // tabs are rebuilt.
                ThreadPool.runOnNonUIThread(()-> mMainViewModel.updateData(), SCENE_DELAY);
                break;
            case ON_MAIN_AD_REMOVE:
                // Posted to the main looper because removeAdView changes views.
                MainLooper.getInstance().post(()-> MainActivity.this.removeAdView());
                break;
        }
    }

    // 分享获取战币展示
    private void onShareSuccess(Object handler) {
        // Expects a Map carrying source, action and id; source is parsed with StringParseUtils and
        // stays 0 when absent.
        if (handler == null || !(handler instanceof Map)) {
            return;
        }

        int source = 0;
        Map<String, Object> extra = (Map<String, Object>) handler;
        if (extra.get("source") != null) {
            source = StringParseUtils.parseInt(extra.get("source").toString());
        }
        String action = (String)extra.get("action");

        String id = String.valueOf(extra.get("id"));
        int gameId = AccountMgr.getInstance().getCurrentGameId();

        TLog.debug(TAG, "onShareSuccess begin req, source=" + source + " action=" + action + " gameId=" + gameId + " id=" + id);

        BaseNetScene netScene = new ShareEarnCoinScene(source, action, gameId,  id);
        // Responses without data are ignored; otherwise the inner data object, if present, is
        // shown as a toast on the UI thread, without checking errType or errCode.
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (data == null) {
                    return;
                }

                TLog.debug(TAG, "onShareSuccess return success, data=" + data.toString());
                MainActivity.this.runOnUiThread(() ->{
                    JSONObject commonDataObj = data.optJSONObject("data");
                    if (commonDataObj == null) {
                        return;
                    }
                    ToastUtil2.showCommonToast(MainActivity.this.getApplicationContext(), commonDataObj);
                });
            }
        });

        SceneCenter.getInstance().doScene(netScene);
    }

    // 社交模块分享获取战币
    private void onSocialShareSuccess(Object handler) {
        // Same reward request as onShareSuccess, but its source, action and article id come from
        // the share info's report entity.
        if (handler == null || !(handler instanceof BaseShareInfo)) {
            return;
        }

        ShareReportEntity reportInfo = ((BaseShareInfo)handler).getReportInfo();
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        BaseNetScene netScene = new ShareEarnCoinScene(reportInfo.source, reportInfo.action, gameId,  reportInfo.articleid);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (data == null) {
                    return;
                }

                TLog.debug(TAG, "onShareSuccess return success, data=" + data.toString());
                MainActivity.this.runOnUiThread(() ->{
                    JSONObject commonDataObj = data.optJSONObject("data");
                    if (commonDataObj == null) {
                        return;
                    }
                    ToastUtil2.showCommonToast(MainActivity.this.getApplicationContext(), commonDataObj);
                });
            }
        });

        SceneCenter.getInstance().doScene(netScene);
    }

    private void handleTabBarSelect(final Object tabInfo) {
        TLog.debug(TAG, "处理tab切换,执行");
        // Expects a Map of strings; each missing key becomes an empty string, so an absent
        // buttonName only matches a function whose buttonName is empty or missing.
        if (null != tabInfo && tabInfo instanceof Map) {
            Map<String, String> info = (Map<String, String>) tabInfo;
            String buttonName = info.containsKey("buttonName") ? info.get("buttonName") : "";
            String subButtonName = info.containsKey("subButtonName") ? info.get("subButtonName") : "";
            String comTagId = info.containsKey("comTagId") ? info.get("comTagId") : "";
            TLog.debug(TAG, "handleTabBarSelect subButtonName = " + subButtonName);
            for (HomePageFunction function : mBarFuncList) {
                // Only the first function whose buttonName matches is used; the loop breaks even
                // when that tab has no view, and subButtonName feeds both the info and moment
                // defaults.
                if (function.param.optString("buttonName").equals(buttonName)) {
                    final View button = mTabBar.findViewWithTag(function);
                    if (null != button) {
                        // 切换到该tab
                        final String tSubButtonName = subButtonName;
                        final String finalComTagId = comTagId;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The default sub-tab selections are written before the click and
                                // before SELECT_INFO_FRAGMENT_TAB is posted, so they are already
                                // stored when the tab changes.
                                ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", tSubButtonName);
                                ConfigManager.getInstance().putStringConfig("DEFAULT_TUIJIAN_SELECT_TAB", finalComTagId);
                                ConfigManager.getInstance().putStringConfig("DEFAULT_MOMENT_SELECT_TAB", tSubButtonName);
                                button.performClick();
                                EventCenter.getInstance().postEvent(EventId.SELECT_INFO_FRAGMENT_TAB, null);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    private void initTGAPlugin() {
        TgaModules.getTgaModule().initSDK(this, GlobalData.gDebug);
    }

    private void judgeNewMsg() {
        PGProtocol.getChatProtocol().dealMessageTip();
    }

    private void judgeTabSelectMsg() {
        // Clears the stored request after the replay so it runs only once.
        if (null != mSelectTabObj) {
            TLog.debug(TAG, "有未处理的tab切换,执行");
            handleTabBarSelect(mSelectTabObj);
            mSelectTabObj = null;
        }
    }

    private void onAppExit() {
        XGInit.getInstance().stopRetry();
    }

    private boolean removeAdView() {
        // Returns true only when the ad overlay was visible, which is how onBackPressed knows the
        // press was consumed.
        if (mAdRootView != null && mAdRootView.getVisibility() == View.VISIBLE) {
            if (mAdView != null) {
                mAdView.dismiss();
            }
            mAdRootView.removeAllViews();
            mAdView = null;
            return true;
        }
        return false;
    }

    public void showAd(final String adData, final Runnable listener) {
        // Runs as a UI task and replaces any ad already in the overlay; when the ad view signals
        // through its listener, the overlay is hidden and emptied, then the caller's listener
        // runs.
        ThreadPool.runUITask(()->{
            if (mAdRootView == null) {
                return;
            }

            mAdRootView.removeAllViews();
            mAdRootView.setVisibility(View.VISIBLE);
            mAdView = new MainAdView(MainActivity.this, mAdRootView, adData);
            mAdView.setListener(()->{
                mAdRootView.setVisibility(View.GONE);
                mAdRootView.removeAllViews();
                listener.run();
            });
        });
    }

    public boolean canShowAd() {
        // True only while resumed, on the first tab, and with no ad already showing.
        return activityActive && mTabBar.getCheckedRadioButtonId() == R.id.content_fragment_0 && mAdRootView.getVisibility() != View.VISIBLE;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditUserInfoEvent(EditUserInfoEvent event) {
        // 进入完善信息页面
        Intent intent = new Intent(this, EditUserInfoActivity.class);
        // The sticky event is removed after the editor starts so it is not delivered again when
        // EventBus next registers a subscriber for it.
        startActivityForResult(intent, REQUEST_CODE_EDIT_USER_INFO);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从完善信息页面返回
        if (requestCode == REQUEST_CODE_EDIT_USER_INFO) {
            // 开始弹窗流程
            startMainPopManagerOnce();
        } else {
            // Results for other request codes go to whichever tab fragment FragmentFactory reports
            // as visible, if any.
            FragmentFactory.FragmentInfo info = FragmentFactory.getInstance().getVisibleFragment(getSupportFragmentManager());
            if (info != null && info.fragment != null) {
                info.fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void addGuideView(View view, int fragmentType) {
        // Adds the guide only for fragment type 10011 and only while the chat fragment reports its
        // partner page.
        if (fragmentType == 10011 && isPartnerPage()) {
            MainGuideHelper.INSTANCE.addGuideView(mGuideContainer, view);
        }
    }

    public boolean isPartnerPage() {
        // False unless the current back-press target is a ChatMainFragmentV2.
        if (mBackPressListener instanceof ChatMainFragmentV2) {
            return ((ChatMainFragmentV2) mBackPressListener).isPartnerPage();
        }
        return false;
    }

    public boolean isActivityEnable(){
        // False once the activity is destroyed or finishing; changeCurrentFragment checks this
        // before touching fragments.
        if(isDestroyed() || isFinishing()){
            return false;
        }
        return true;
    }
}
