/*
 * Plays a friend's live battle stream and shows the teammate panels beside it, in portrait or in
 * landscape fullscreen. The static launchers pass the contact, a role id and a fullscreen flag as
 * extras. onPgCreate builds the views, creates both view models, then reads the extras and opens
 * the channel. From then on, LiveData from the channel view model drives the title, the loading
 * state, the stream URL, the battle-end dialog and fullscreen. Leaving the page goes through
 * handleExit, which uses the overlay manager's result code to finish or to ask first; onStop may
 * open the floating mini-player and onResume removes it.
 */
package com.tencent.g4p.friend.watchbattle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.common.ui.overlaywindow.OverlayPermissionUtil;
import com.tencent.g4p.friend.watchbattle.control.WatchBattleOverlayManager;
import com.tencent.g4p.friend.watchbattle.control.WatchBattleReport;
import com.tencent.g4p.friend.watchbattle.viewmodel.WatchBattleViewModel;
import com.tencent.g4p.friend.watchbattle.viewmodel.WatchBattleChannelViewModel;
import com.tencent.g4p.friend.watchbattle.model.SeiDataNtf;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.utils.ViewTrapdoor;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 视频直播播放界面
 */
public class WatchBattleActivity extends BaseActivity implements PurePlayerView.IPlayerEventListener {

    private TextView titleText;
    private LottieAnimationView loadingBar;
    private LottieAnimationView loadingObView;

    private View contentView;
    private View loadingView;
    private PlayerView playerView;

    private TeammatePortraitLayout portraitLayout;
    private TeammateLandscapeLayout landscapeLayout;

    private ViewGroup actionBarContainer;

    private WatchBattleChannelViewModel viewModel;
    private WatchBattleViewModel teammateViewModel;
    /**
     * Player width and height captured when entering fullscreen and written back when leaving it;
     * both stay 0 until the first fullscreen switch.
     */
    private int savedWidth = 0;
    private int savedHeight = 0;
    /**
     * Set by playVideoUrl and cleared in onPause and onStop; onResume restarts the player only
     * while this is false, so a fresh start is not repeated.
     */
    private boolean videoStarted;
    /**
     * Last URL handed to the player; it is also passed to the overlay manager for the mini-player,
     * and it is set to null when the join-fail dialog is confirmed.
     */
    private String playUrl = "";

    // 对战是否结束
    private boolean battleEnded = false;
    /**
     * From the "launch_fullscreen" extra; after a successful load, syncPlayerState starts or stops
     * watching to match it.
     */
    private boolean launchFullscreen = false;
    /**
     * Set by handleExit while the battle is still running; while the app is in the foreground it
     * stops showFloatingWindow from opening an overlay, and the quit dialog's continue button
     * clears it.
     */
    private boolean quitWatchPending = false;

    private Contact friendContact;
    private long battleId;
    private long userId;
    private long curRoleId;

    /**
     * 显示悬浮通知
     */
    private void showFloatingWindow() {
        // The checks run later on the main thread, so they read the foreground state as it is
        // then, not during the onStop that called this.
        MainLooper.getInstance().post(() -> {
            if (battleEnded) {
                return;
            }
            // 已经在观战了.
            if (ActivityUtil.isForeground && ActivityUtil.gCurrentActivity == this) {
                return;
            }
            // The user has asked to leave but is still inside the app, for example while the quit
            // dialog is up, so no overlay is shown.
            if (ActivityUtil.isForeground && quitWatchPending) {
                return;
            }
            // If the overlay notice has been shown before, the mini-player opens only when the
            // setting for the current place (outside the app or inside it) is on and overlay
            // permission is granted; otherwise showOverlay is called with no further checks.
            if (WatchBattleOverlayManager.getInstance().isOverlayNoticeShown(this)) {
                boolean outappEnable = WatchBattleOverlayManager.getInstance().isOutAppMiniPlayEnabled(this);
                boolean inAppEnable = WatchBattleOverlayManager.getInstance().isInAppPlayEnabled(this);
                // Example: app in the background with out-of-app mini play enabled gives true; app
                // in the foreground with in-app play disabled gives false.
                boolean enable = (!ActivityUtil.isForeground && outappEnable)
                        || (ActivityUtil.isForeground && inAppEnable);
                // 已经获取权限.
                if (enable && OverlayPermissionUtil.hasPermission(this)) {
                    WatchBattleOverlayManager.getInstance().showOverlay(this, friendContact, playUrl, viewModel.getChannel());
                }
            } else {
                WatchBattleOverlayManager.getInstance().showOverlay(this, friendContact, playUrl, viewModel.getChannel());
            }
        });
    }

    private void onBackActionClick() {
        boolean loading = viewModel.isPageLoading();
        // The loading state is read before handleExit, which may finish the page.
        WatchBattleReport.reportMiniPlayToggle(isPlayerPlaying(), battleId, loading);
        handleExit();
    }

    private void syncPlayerState() {
        // Runs 1000 ms later and reads the field into a local so that a null view model is
        // skipped. It starts watching when fullscreen was requested and stops it when it was not;
        // if the state already matches, nothing happens.
        MainLooper.getInstance().postDelayed(() -> {
            WatchBattleChannelViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                return;
            }
            if (launchFullscreen && !viewModel.isWatching()) {
                viewModel.startWatch();
            } else if (!launchFullscreen && viewModel.isWatching()) {
                viewModel.stopWatch();
            }
        }, 1000L);
    }

    private boolean isPlayerPlaying() {
        // "Playing" here means the view model's watching state, not whether the video surface is
        // actually rendering.
        return viewModel.isWatching();
    }

    /**
     * 打开观战界面
     */
    public static void launchWatchBattle(Context context, Contact friendContact) {
        // Role id 0 and portrait mode.
        launchWatchBattleWithRole(context, friendContact, 0L, false);
    }

    public static void launchWatchBattleWithRole(Context context, Contact friendContact, long curRoleId, boolean fullscreen) {
        Intent intent = new Intent(context, WatchBattleActivity.class);
        intent.putExtra("friend_contact", friendContact);
        intent.putExtra("cur_role_id", curRoleId);
        intent.putExtra("launch_fullscreen", fullscreen);
        // Starting an activity from a non-Activity context, such as an application or service,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void readFullscreenExtra(Intent intent) {
        if (intent != null) {
            // A missing extra gives false; a null intent leaves the previous value unchanged.
            launchFullscreen = intent.getBooleanExtra("launch_fullscreen", false);
        }
    }

    /**
     * Plays the whole animation once (progress 0 to 1), then loops only the second half (0.5 to 1)
     * forever; the listener removes itself so the switch to the loop happens only once.
     */
    private void startLoadingAnimation() {
        LottieAnimationView bar = this.loadingBar;
        bar.setMinAndMaxProgress(0.0f, 1.0f);
        bar.playAnimation();
        bar.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bar.removeAllAnimatorListeners();
                bar.pauseAnimation();
                bar.setMinAndMaxProgress(0.5f, 1.0f);
                bar.setRepeatCount(ValueAnimator.INFINITE);
                bar.playAnimation();
            }
        });
    }

    /**
     * 退出页面
     */
    private void handleExit() {
        // Once the battle has ended there is nothing to keep watching, so the page just closes.
        if (battleEnded) {
            finish();
        } else {
            // Result codes: 1001 means the overlay can take over, so the page finishes; 1002 means
            // the user is asked first; any other code leaves the page open.
            int code = WatchBattleOverlayManager.getInstance().showOverlay(this, friendContact, playUrl, viewModel.getChannel());
            if (code == 1001) {
                // 支持悬浮通知 finish
                finish();
            } else if (code == 1002) {
                // 弹框提示
                showQuitWatchDialog();
            }
            // Set for every code, so a later onStop while still in the foreground does not open
            // the floating window.
            quitWatchPending = true;
        }
    }

    /**
     * Only in debug builds. The callback copies the player's current play URL to the clipboard,
     * shows a toast and logs it; it does nothing when the player or the URL is missing.
     */
    private void registerDebugTrapdoor(View root) {
        if (!GlobalData.gDebug) {
            return;
        }
        new com.tencent.gamehelper.utils.ViewTrapdoor().registerView(root, 5, 2000L, (v) -> {
            PlayerView playerView = this.playerView;
            if (playerView == null) {
                return;
            }
            String url = playerView.getConfigVideo().f_playUrl;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Util.copyTextToClipboard(url);
            TGTToast.showToast(getString(R.string.watch_battle_to_clipboard));
            com.tencent.tlog.TLog.log("WatchBattleActivity", "viewTrapdoor playUrl:" + url);
        });
    }

    //region INIT START

    private void initData() {
        // The battle and user ids come from the contact; the role id defaults to 0 when the extra
        // is absent.
        Intent intent = getIntent();
        if (intent != null) {
            this.friendContact = (Contact) intent.getSerializableExtra("friend_contact");
            if (friendContact != null) {
                this.battleId = friendContact.f_battleId;
                this.userId = friendContact.f_userId;
            }
            this.curRoleId = intent.getLongExtra("cur_role_id", 0L);
        }
        // Without a contact the page cannot open a channel, so it finishes and skips initialising
        // the view models.
        if (friendContact == null) {
            com.tencent.tlog.TLog.log("WatchBattleActivity", "friendContact == null");
            finish();
            return;
        }
        // Both our own contact and the current role are required by the view models' init.
        AppContact myAppContact = AppContactManager.getInstance().getMySelfContact();
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myAppContact == null || myRole == null) {
            com.tencent.tlog.TLog.log("WatchBattleActivity", "myAppContact == null || myRole == null");
            finish();
            return;
        }
        // Both view models get the same data before the channel is opened with the selected role
        // id.
        viewModel.init(myAppContact, myRole, friendContact);
        teammateViewModel.init(myAppContact, myRole, friendContact);
        viewModel.openChannel(curRoleId);
    }

    /**
     * Views must exist before initViewModel, because the teammate layouts bind to the view models
     * there.
     */
    private void initView() {
        actionBarContainer = findViewById(R.id.action_bar_container);
        StatusBarUtil.adjustTopBar(actionBarContainer, ConstraintLayout.LayoutParams.class);
        registerDebugTrapdoor(actionBarContainer);
        findViewById(R.id.action_bar_back).setOnClickListener((v) -> onBackActionClick());
        titleText = findViewById(R.id.action_bar_title);

        loadingView = findViewById(R.id.loading_view);
        loadingObView = (LottieAnimationView) findViewById(R.id.loading_ob_view);
        loadingBar = findViewById(R.id.loading_bar);

        contentView = findViewById(R.id.content);
        playerView = findViewById(R.id.video_player);
        // Configures the player as soon as it is found, before any stream URL can arrive from the
        // view model.
        intPlayerView();

        portraitLayout = findViewById(R.id.teammate_portrait_layout);
        landscapeLayout = findViewById(R.id.teammate_landscape_layout);
    }

    /**
     * Called after initView, because the layouts are bound here, and before initData, which calls
     * init on both view models.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(WatchBattleChannelViewModel.class);
        viewModel.title.observe(this, (title) -> setTitleText(title));
        viewModel.pageLoadState.observe(this, (status) -> handleStatus(status));
        viewModel.streamUrl.observe(this, (url) -> playVideoUrl(url));
        // The observed value is stored in battleEnded, and the end dialog is shown when it is
        // true.
        viewModel.reconnecting.observe(this, (end) -> showBattleEndDialog(end));
        // watchStarted is observed twice: here it switches between fullscreen and portrait, and
        // below it forwards the watching state to the teammate view model.
        viewModel.watchStarted.observe(this, (watchStarted) -> applyFullscreen(watchStarted));

        teammateViewModel = new ViewModelProvider(this).get(WatchBattleViewModel.class);
        // Each teammate selected in the channel view model is copied into the teammate view model
        // that feeds the portrait and landscape layouts.
        viewModel.selectedTeammate.observe(this, (member) -> teammateViewModel.setTeammate(member));
        viewModel.watchStarted.observe(this, (watching) -> teammateViewModel.setWatching(watching));

        portraitLayout.bindViewModels(this);
        landscapeLayout.bindViewModels(this);
    }

    /**
     * Sets up the embedded player with the small controls off, then attaches the custom notice
     * view and registers this activity for player events such as SEI data.
     */
    private void intPlayerView() {
        playerView.setActivity(this);
        playerView.showSmallControl(false);
        playerView.setOnShareListener(null);
        playerView.setAutoResizeStatusBarMargin(false);
        playerView.needCenterAutoPlay(false);
        playerView.setOnAndroidBug5497WorkaroundListener(this);
        playerView.createPlayer(true, false);
        playerView.setSupportKingcard(true);
        WatchBattleNoticeView noticeView = new WatchBattleNoticeView(this);
        playerView.setPlayerNoticeView(noticeView, true);
        playerView.addPlayerEventListener(this);

        // Taps on the video view toggle the landscape overlay bars, but only while watching.
        playerView.setOutsideOnClickListener((View.OnClickListener) (v) -> {
            if (v.getId() == R.id.live_video_id) {
                if (isPlayerPlaying()) {
                    landscapeLayout.toggleBars();
                }
            }
        });
        // With a King Card on a mobile network the player is told to play anyway.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            playerView.videoForcePlay(true);
        }
    }

    //endregion INIT END

    //region UI UTILS START

    /**
     * 展示对战已结束弹框
     */
    private void showBattleEndDialog(boolean e) {
        // Records the flag from the observed value. The dialog itself is shown only when the
        // battle has ended.
        this.battleEnded = e;
        if (!e) {
            return;
        }
        // The dialog cannot be dismissed by back or an outside tap. The right button reports,
        // launches the game and finishes; the left button reports and finishes.
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle(getString(R.string.watch_battle_battle_end));
        dialogFragment.setContent(getString(R.string.watch_battle_goto_game_content));
        dialogFragment.setLeftButtonText(getString(R.string.watch_battle_refuse));
        dialogFragment.setRightOnClickListener((v) -> {
            WatchBattleReport.reportWatchShare(isPlayerPlaying(), battleId);
            dialogFragment.dismiss();
            ButtonHandler.launchGameDirectly(this);
            finish();
        });
        dialogFragment.setLeftBtnOnClickListener((v) -> {
            WatchBattleReport.reportOverlayClose(isPlayerPlaying(), battleId);
            dialogFragment.dismiss();
            finish();
        });
        dialogFragment.show(getSupportFragmentManager(), "battle_end");
        // The show event is reported after the dialog is shown, with the current watching state.
        WatchBattleReport.reportOverlayShow(isPlayerPlaying(), battleId);
    }

    /**
     * 加入失败弹框
     */
    private void showJoinFailDialog(String message, final int errorCode) {
        // A single-button dialog. Its button reports the join result with the error code, clears
        // playUrl and finishes the page.
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle(getString(R.string.watch_battle_join_fail));
        dialogFragment.setSingleBtn(true);
        dialogFragment.setContent(message);
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600);
        dialogFragment.setLeftButtonText(getString(R.string.watch_battle_kown));
        dialogFragment.setLeftBtnOnClickListener((v) -> {
            WatchBattleReport.reportWatchJoinResult(isPlayerPlaying(), battleId, userId, errorCode);
            dialogFragment.dismiss();
            playUrl = null;
            finish();
        });
        dialogFragment.show(getSupportFragmentManager(), "join_fail");

        // Reported as soon as the dialog appears, before the user has pressed anything.
        WatchBattleReport.reportWatchRetry(isPlayerPlaying(), battleId, userId, errorCode);
    }

    private void showQuitWatchDialog() {
        // The left button quits and finishes. The right button only dismisses and clears
        // quitWatchPending, so a later onStop can open the floating window again.
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setTitleVisibility(View.GONE);
        dialogFragment.setContent(getString(R.string.watch_battle_quit_watch_content));
        dialogFragment.setLeftButtonText(getString(R.string.watch_battle_quit));
        dialogFragment.setRightButtonText(getString(R.string.watch_battle_continue));
        // 确认按钮
        dialogFragment.setLeftBtnOnClickListener((v) -> {
            WatchBattleReport.reportWatchBackground(isPlayerPlaying(), battleId); // 退出观战.
            dialogFragment.dismiss();
            finish();
        });
        // 取消按钮
        dialogFragment.setRightOnClickListener((v) -> {
            dialogFragment.dismiss();
            quitWatchPending = false;
        });
        dialogFragment.show(getSupportFragmentManager(), "quit_watch");

        WatchBattleReport.reportWatchHeartbeat(isPlayerPlaying(), battleId);
    }

    // region SET UI START
    private void handleStatus(DataResource<Integer> status) {
        // Status codes: 10000 loading, 30000 loaded, 40000 failed; any other status is ignored.
        switch(status.status) {
            // 加载中
            case 10000:
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                break;
            // 加载成功
            case 30000:
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingBar.cancelAnimation();
                loadingObView.cancelAnimation();
                // Once loaded, the watching state is brought in line with the fullscreen extra.
                syncPlayerState();
                break;
            // 加载失败
            case 40000:
                // If the failure has no code, 0 is reported and passed to the dialog.
                int code = 0;
                if (status.data != null) {
                    code = status.data;
                }
                showJoinFailDialog(status.message, code);
                break;
        }
    }

    private void setTitleText(CharSequence title) {
        titleText.setText(title);
    }

    private void playVideoUrl(String url) {
        // Same URL and already playing: nothing to do. Same URL but stopped: start again without a
        // reset. New URL: reset first. Example: "a" playing and "a" arrives, so return; "b"
        // arrives, so reset, then set and start "b".
        if (TextUtils.equals(url, this.playerView.getConfigVideo().f_playUrl) && playerView.isPlaying()) {
            // 已经开始播放了.
            return;
        }
        if (!TextUtils.equals(url, this.playerView.getConfigVideo().f_playUrl)) {
            playerView.reset();
        }
        this.playUrl = url;
        // The source type is always 1 for this page.
        this.playerView.videoPlayUrl(url).videoSource(1);
        this.playerView.start();
        videoStarted = true;
    }

    private void applyFullscreen(boolean fullscreen) {
        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The current size is saved before it is replaced with MATCH_PARENT, so leaving
            // fullscreen can restore it.
            ViewGroup.LayoutParams params = this.playerView.getLayoutParams();
            savedHeight = params.height;
            savedWidth = params.width;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.playerView.setLayoutParams(params);
            actionBarContainer.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        } else {
            // Portrait mode uses the BaseActivity helper rather than setRequestedOrientation.
            setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Only the fullscreen bit is removed; the other window flags are kept.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);

            ViewGroup.LayoutParams params = this.playerView.getLayoutParams();
            params.width = savedWidth;
            params.height = savedHeight;
            this.playerView.setLayoutParams(params);
            actionBarContainer.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        }
        // Reported on every switch, into and out of fullscreen.
        WatchBattleReport.reportWatchPlay(isPlayerPlaying(), battleId, userId);
    }

    //endregion SET UI END

    //endregion UI UTILS END

    //region ACTIVITY OVERRIDE START

    @Override
    public void onBackPressed() {
        // While watching, back only stops the watch and the page stays open; only when not
        // watching does back go through handleExit.
        if (isPlayerPlaying()) {
            this.viewModel.stopWatch();
        } else {
            handleExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the keep-screen-on flag that onPgCreate added, and releases the player.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView.removePlayerEventListener(this);
        playerView.destroy();
        this.viewModel.onDestroy();
        this.teammateViewModel.onDestroy();
        // 重置切回前后台标记
        WatchBattleOverlayManager.getInstance().setMiniPlayFlag(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch can change the fullscreen request, but it is applied only once the page has
        // loaded without error; otherwise the load-success path applies it later.
        readFullscreenExtra(intent);
        WatchBattleChannelViewModel vm = this.viewModel;
        // Only a page that has loaded normally is resynced with the newly read fullscreen extra.
        if (vm != null && !vm.hasPageError() && !vm.isPageLoading()) {
            syncPlayerState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that onResume restarts playback; the output is muted while the page is not
        // visible.
        videoStarted = false;
        playerView.setOutputMute(true);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // Keeps the screen on while watching; onDestroy removes the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideInternalActionBar();
        StatusBarUtil.setStatusBarMode(this, false);
        // Order matters: views, then view models, then data, then the fullscreen extra.
        setContentView(R.layout.activity_watch_battle);
        initView();
        initViewModel();
        initData();
        // Read after initData; the value is first used by syncPlayerState when the page finishes
        // loading.
        readFullscreenExtra(getIntent());
    }

    @Override
    public void onPlayerEvent(int eventId, Bundle bundle, Object obj) {
        // SEI 数据事件
        if (eventId == 18) {
            SeiDataNtf seiDataNtf = SeiDataNtf.parseData(bundle.getString("sei"));
            viewModel.onSeiData(seiDataNtf);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only if the player was created, has not started since the last pause
        // or stop, and holds a valid video.
        if (playerView != null && this.playerView.isCreated() && !videoStarted) {
            if (this.playerView.isValidateVideo()) {
                this.playerView.setOutputMute(false);
                this.playerView.start();
            }
        }
        WatchBattleReport.reportWatchPlay(isPlayerPlaying(), battleId, userId);
        // 标记观战窗口
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", true);
        // 清除覆盖界面
        ContestJumpLinkHelper.removeOverlayView();
        // 重置切回前后台标记
        WatchBattleOverlayManager.getInstance().setMiniPlayFlag(true);
        // 移除迷你播放器.
        WatchBattleOverlayManager.getInstance().dismissOverlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoStarted = false;
        // Playback stops and the output is muted; the chatting flag is cleared before the floating
        // window is tried.
        playerView.stop();
        playerView.setOutputMute(true);
        // 标记悬浮窗口
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_PLATFORM_CHATTING", false);
        showFloatingWindow();
    }

    //endregion ACTIVITY OVERRIDE END

    //region 通知View START
    private class WatchBattleNoticeView extends DefaultPlayerNoticeView {

        public WatchBattleNoticeView(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The base class still handles the touch, but returning false lets it fall through to
            // the player views below.
            super.dispatchTouchEvent(ev);
            return false;
        }

        @Override
        public void onPlayerEvent(int eventId, Bundle bundle, Object obj) {
            super.onPlayerEvent(eventId, bundle, obj);
            // Event 16 is a notice. Type 1003 is an error: error types 8, 1101 and 111002 show
            // text with the type and code, and every type-1003 error is reported.
            if (eventId == 16) {
                if (bundle == null) {
                    return;
                }
                int noticeType = bundle.getInt("noticeType");
                if (noticeType == 1003) {
                    int errorCode = bundle.getInt("errorCode");
                    int errorType = bundle.getInt("errorType");
                    // 这几类错误展示带错误码的提示
                    if (errorType == 8
                            || errorType == 1101
                            || errorType == 111002) {
                        setNoticeText(String.format(getResources().getString(R.string.watch_battle_player_error_format), errorType, errorCode));
                    }

                    // Reported for every type-1003 error, whether or not custom text was set.
                    WatchBattleReport.reportWatchError(isPlayerPlaying(), battleId, userId, errorType, errorCode);
                }
            }
        }
    }
    //endregion 通知View END
}
