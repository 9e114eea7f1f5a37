/*
 * Runs a transparent overlay screen that turns on the game accelerator before launching a game,
 * turns it on without launching, or launches directly when acceleration is unavailable. The three
 * paths are chosen from Intent extras. runByMode picks one path and calls GameAccHelper.startAcc.
 * GameAccHelper then calls back into this activity, and those callbacks drive two Lottie stages:
 * progress frames 0–119, then success frames 120–135. After the success stage the mode decides
 * whether to launch the game and finish. Shared flags (mMode, isAccAnimPlaying, isLongPressCancel,
 * needFinishAfterDismiss, isVpnFailed) link the callbacks, dialogs and animation listeners. A
 * bonus image can also be saved: it is written to a temp JPEG first and copied into the gallery
 * only after storage permission is granted.
 */
package com.tencent.gamehelper.gameacc;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mna.tmgasdk.api.TMGASDKApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Acts as both the accelerator listener and the event handler. It is added to GameAccHelper in
 * init and removed in onDestroy, so callbacks only reach a live instance.
 */
public class GameStartActivity extends BaseActivity implements GameAccHelper.GameAccListener, IEventHandler{

    /**
     * Intent extra keys read once in init. START_MODE carries one of the MODE_ constants; when it
     * is absent the mode is 0, which runByMode only passes through the install check.
     */
    public static final String START_MODE = "start_mode";
    public static final String SOURCE_ID = "source_id";
    public static final String START_PARAM = "start_param";
    public static final String BONUS_URL = "bonus_url"; //加速奖励图片的url
    public static final String DIRECT_ACC = "direct_acc";

    /**
     * Mode values compared in runByMode and in the success-animation listener. Any other value
     * does nothing after the install check.
     */
    public static final int MODE_START_GAME = 257;
    public static final int MODE_ACC_GAME_ONLY = 258;
    public static final int MODE_START_GAME_WITH_BOUNS = 259;

    private static final String KEY_DIALOG_NO_NEED_TO_SHOW = "KEY_DIALOG_NO_NEED_TO_SHOW";

    private LinearLayout mAnimLayer = null;
    private FrameLayout mLottiePlayLayer = null;
    private TextView mGameAccDescView = null;
    private GameAccBonusView mGameAccBonusView = null;
    private ConstraintLayout mRootLayout = null;

    private EventRegProxy mEventRegProxy = null;

    /**
     * May be rewritten from MODE_START_GAME_WITH_BOUNS to MODE_START_GAME inside runByMode, so
     * every later callback sees the downgraded mode.
     */
    private int mMode = 0;
    /**
     * The activity's own copy of the downloaded bonus image, recycled in onDestroy. It stays null
     * until the Glide load in init completes.
     */
    private Bitmap mBonusBitmap = null;
    private String mStartGameParam;
    private boolean mDirectAcc;

    /**
     * True while the progress stage plays. It stops startAccProgressAnim from restarting. It also
     * makes onGameAccSuccess skip the success stage, because the progress end listener starts it
     * instead.
     */
    private boolean isAccAnimPlaying = false;
    /**
     * Set when the bonus view is cancelled by long press. A later success then plays the normal
     * success stage instead of going to the bonus view.
     */
    private boolean isLongPressCancel = false;

    /**
     * When true, dismissing or cancelling the notice dialog finishes the activity. Buttons set it
     * false before dismissing so they decide what happens next, and each operate callback resets
     * it to true.
     */
    private boolean needFinishAfterDismiss = true;
    private LottieAnimationView mAccLoadingCircleAnimView = null;
    private LottieAnimationView mAccProgressAnimView = null;
    private LottieAnimationView mGameStartView = null;
    private String mReportSourceId = "";

    /**
     * Temp JPEG written by saveBonusImage. It is read after storage permission is granted to copy
     * it into the gallery.
     */
    private File mBonusImgFile = null;
    /**
     * Set when the VPN permission result is not OK. onGameAccFailed then returns early so the
     * retry dialog, not an immediate finish, handles the failure.
     */
    private boolean isVpnFailed = false;

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Fade_In_OUT);
        super.onPgCreate(savedInstanceState);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Makes the window, decor and container transparent so the previous screen shows through.
        // showBkgMask later toggles a dark layer on the root view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setBkgContainerColor(Color.TRANSPARENT);
        hideInternalActionBar();

        setContentView(R.layout.activity_game_start);
        // Registers the long-press-cancel event before init starts the bonus view, so the event is
        // never missed.
        initEvent();
        // Prepares the floating view before init and runByMode, which may show or hide it.
        GameAccFloatingView.getInstance().init();
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 100 is handled. Its result is always forwarded to TMGASDKApi before
        // the OK check.
        if(requestCode == 100) {
            TMGASDKApi.onActivityResult(requestCode, resultCode, data);
            if(resultCode == RESULT_OK) {
                isVpnFailed = false;
            } else {
                isVpnFailed = true;
                // Retry dialog. The left button dismisses it and, in MODE_START_GAME only,
                // launches the game without acceleration. The right button calls startAcc again.
                // Cancel or dismiss callbacks finish the activity.
                final CustomDialogFragment failFragment = new CustomDialogFragment();
                failFragment.setTitleVisibility(View.GONE);
                failFragment.setContent(getResources().getString(R.string.acc_permission_alert));
                failFragment.setLeftButtonText(getResources().getString(R.string.cancel));
                failFragment.setRightButtonText(getResources().getString(R.string.download_retry));
                failFragment.setRightButtonTextColorId(R.color.CgLink_600);
                failFragment.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                failFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failFragment.dismiss();
                        if(mMode == MODE_START_GAME) {
                            startGameInternal();
                        }
                    }
                });
                failFragment.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameAccHelper.getInstance().startAcc(GameStartActivity.this);
                        failFragment.dismiss();
                    }
                });
                failFragment.show(getSupportFragmentManager(),"vpn_request_fail");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until acceleration is on, so the start flow cannot be left halfway
        // through.
        if(GameAccHelper.getInstance().isGameAccOn()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the callback and events first so the helper and event center stop calling
        // into a destroyed activity.
        GameAccHelper.getInstance().removeAcceleratingCallback(this);
        if(mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
            mEventRegProxy = null;
        }
        // Recycles only the copy made in init, and only if it is not already recycled.
        if(mBonusBitmap != null) {
            if(!mBonusBitmap.isRecycled()) {
                mBonusBitmap.recycle();
            }
            mBonusBitmap = null;
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        if(mBonusImgFile == null) {
            TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
        } else {
            saveBonusImageInternal();
        }
    }

    @Override
    public void onAccessExtStoragePermissionDenied() {
        super.onAccessExtStoragePermissionDenied();
        TGTToast.showToast(this, "保存图片需要相关权限，请重试", Toast.LENGTH_SHORT);
    }

    @Override
    public void onGameAccProc(int progress) {
        // Zero or negative progress is ignored. The progress stage starts only when requestVPN
        // returns true.
        if(progress > 0) {
            if (GameAccHelper.getInstance().requestVPN(this)) {
                startAccProgressAnim();
            }
        }
    }

    @Override
    public void onGameAccFailed(int code) {
        // The error-code toast always appears. Finishing and the failure report are skipped while
        // the VPN permission dialog is in charge.
        TGTToast.showToast("加速器开启失败（错误码：" + code + ")", Toast.LENGTH_SHORT);
        if(isVpnFailed) {
            return;
        }
        if(mMode == MODE_START_GAME_WITH_BOUNS) {
            mGameAccBonusView.onAccGameFail();
        }
        reportAcc(false, Integer.toString(code));
        finish();
    }

    @Override
    public void onGameAccSuccess() {
        // In bonus mode the bonus view handles success unless the user cancelled it by long press.
        // In other modes the success stage starts now only if the progress stage is idle;
        // otherwise its end listener starts it 100 ms later. Success is reported in every case.
        if(mMode == MODE_START_GAME_WITH_BOUNS) {
            if(isLongPressCancel) {
                startAccSuccessAnim();
            } else {
                mGameAccBonusView.onAccGameSuccess();
            }
        } else {
            if(!isAccAnimPlaying) {
                startAccSuccessAnim();
            }
        }
        reportAcc(true, "");
    }

    @Override
    public void onGameAccPingUpdate() {

    }

    @Override
    public void onGameAccNetworkChange() {

    }

    @Override
    public void onGameAccFinish() {
        finish();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Only the long-press-cancel event is handled, and only in bonus mode; other ids and modes
        // are ignored.
        switch (id) {
            case ON_GAME_START_BTN_LONG_PRESS_CANCEL: {
                if(mMode == MODE_START_GAME_WITH_BOUNS) {
                    mGameAccBonusView.onLongPressCancel();
                }
            } break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Hides the floating view on every finish. The 100-second timeout path calls super.finish
        // directly after hiding the view itself.
        GameAccFloatingView.getInstance().hide();
        super.finish();
    }

    /**
     * Binds views, hides the loading views, clears the mask and starts the looping circle
     * animation. It then registers the callback, reads the extras and requests the bonus image,
     * then runs the mode. The callback is added before runByMode because startAcc can report back.
     */
    private void init() {
        mAnimLayer = (LinearLayout) findViewById(R.id.anim_layer);
        mLottiePlayLayer = (FrameLayout) findViewById(R.id.lottie_play_layer);
        mGameAccDescView = (TextView) findViewById(R.id.game_acc_desc);
        mAccLoadingCircleAnimView = (LottieAnimationView) findViewById(R.id.acc_loading_circle);
        mGameStartView = (LottieAnimationView) findViewById(R.id.start_game);
        mAccProgressAnimView = (LottieAnimationView) findViewById(R.id.acc_loading_progress);
        mRootLayout = (ConstraintLayout) findViewById(R.id.root_view);
        mGameAccBonusView = (GameAccBonusView) findViewById(R.id.game_acc_bonus_view);
        mAccLoadingCircleAnimView.setVisibility(View.GONE);
        mAccProgressAnimView.setVisibility(View.GONE);
        mGameAccDescView.setVisibility(View.GONE);
        showBkgMask(false);
        makeAccLoadingLottieAnim();
        GameAccHelper.getInstance().addAcceleratingCallback(this);

        Intent intent = getIntent();
        mMode = intent.getIntExtra(START_MODE, 0);
        mReportSourceId = intent.getStringExtra(SOURCE_ID);
        mDirectAcc = intent.getBooleanExtra(DIRECT_ACC, false);
        mStartGameParam = intent.getStringExtra(START_PARAM);
        String bonusUrl = intent.getStringExtra(BONUS_URL);

        // The load is asynchronous. If onNeedBonusBitmap fires before it completes, the bonus view
        // receives null. Copying keeps a bitmap that this activity owns and may recycle.
        GlideUtil.with(this).asBitmap().load(bonusUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> display) {
                if(resource != null && !resource.isRecycled()) {
                    mBonusBitmap = resource.copy(resource.getConfig(), false);
                }
            }
        });

        runByMode();
    }

    private void initEvent() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_GAME_START_BTN_LONG_PRESS_CANCEL, this);
    }

    private void startGameInternal() {
        // Launches first, then reports. The report reads isGameAccOn at that moment, so it records
        // whether acceleration was on at launch.
        ButtonHandler.launchGameDirectly(this, mStartGameParam);
        reportGameStart();
    }

    /**
     * The circle loops frames 0–120 forever and is started while still GONE; the progress stage
     * makes it visible. The progress view plays once per call.
     */
    private void makeAccLoadingLottieAnim() {
        if(mAccLoadingCircleAnimView == null || mAccProgressAnimView == null) {
            return;
        }

        mAccLoadingCircleAnimView.setRepeatMode(ValueAnimator.RESTART);
        mAccLoadingCircleAnimView.setRepeatCount(ValueAnimator.INFINITE);
        mAccLoadingCircleAnimView.setMinAndMaxFrame(0, 120);
        mAccLoadingCircleAnimView.playAnimation();

        mAccProgressAnimView.setRepeatCount(0);
    }


    private void showBkgMask(boolean showMask) {
        if(mRootLayout == null) {
            return;
        }
        // The mask is Black_A85 while accelerating and transparent otherwise.
        mRootLayout.setBackgroundColor(showMask ? getResources().getColor(R.color.Black_A85) :
                getResources().getColor(R.color.transparent));
    }

    /**
     * Returns without effect if the view is missing, a progress stage is running, or acceleration
     * is already on. Otherwise it shows the circle and mask and plays frames 0–119 once.
     */
    private void startAccProgressAnim() {
        if(mAccProgressAnimView == null) {
            return;
        }

        if(isAccAnimPlaying) {
            return;
        }

        if(GameAccHelper.getInstance().isGameAccOn()) {
            return;
        }

        if(isAccAnimPlaying) {
            return ;
        }

        isAccAnimPlaying = true;
        if(mAccLoadingCircleAnimView != null) {
            mAccLoadingCircleAnimView.setVisibility(View.VISIBLE);
            mAccLoadingCircleAnimView.playAnimation();
        }

        showBkgMask(true);
        mAccProgressAnimView.setVisibility(View.VISIBLE);
        mAccProgressAnimView.setMinAndMaxFrame(0,119);
        mAccProgressAnimView.playAnimation();
        // Removing listeners before adding one leaves a single listener even after repeated calls,
        // since startAccSuccessAnim reuses the same view.
        mAccProgressAnimView.removeAllAnimatorListeners();

        mAccProgressAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAccAnimPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If acceleration came on during the stage, the success stage starts after 100 ms.
                // Otherwise a check waits 1000 × 100 = 100,000 ms. If acceleration is still off
                // and the activity is alive, it shows the interrupted toast, stops acceleration
                // and finishes.
                isAccAnimPlaying = false;
                if(GameAccHelper.getInstance().isGameAccOn()) {
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAccSuccessAnim();
                        }
                    }, 100);
                } else {
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!GameAccHelper.getInstance().isGameAccOn() && !GameStartActivity.this.isFinishing()
                                    && !GameStartActivity.this.isDestroyed()) {
                                TGTToast.showToast("加速器已中断，可在营地工具重新开启", Toast.LENGTH_SHORT);
                                GameAccFloatingView.getInstance().hide();
                                GameAccHelper.getInstance().stopAcc();
                                GameStartActivity.super.finish();
                            }
                        }
                    }, 1000 * 100);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAccAnimPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Requires acceleration to be on. It shows the floating view and mask, then plays frames
     * 120–135. One second after that stage ends, MODE_ACC_GAME_ONLY just finishes, both launch
     * modes launch the game and then finish, and any other mode stays open.
     */
    private void startAccSuccessAnim() {
        if(mAccProgressAnimView == null) {
            return;
        }
        if(!GameAccHelper.getInstance().isGameAccOn()) {
            return;
        }

        if(mAccLoadingCircleAnimView != null) {
            mAccLoadingCircleAnimView.setVisibility(View.VISIBLE);
            mAccLoadingCircleAnimView.playAnimation();
        }

        GameAccFloatingView.getInstance().show(this, false);
        showBkgMask(true);
        mAccProgressAnimView.setVisibility(View.VISIBLE);

        mAccProgressAnimView.setMinAndMaxFrame(120, 135);
        mAccProgressAnimView.playAnimation();
        mAccProgressAnimView.removeAllAnimatorListeners();
        mAccProgressAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (mMode) {
                            case MODE_ACC_GAME_ONLY: {
                                finish();
                            } break;
                            case MODE_START_GAME: {
                                startGameInternal();
                                finish();
                            } break;
                            case MODE_START_GAME_WITH_BOUNS: {
                                startGameInternal();
                                finish();
                            } break;
                            default: {
                            } break;
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Chooses the path for mMode. In bonus mode with acceleration already on, the mode becomes
     * MODE_START_GAME and the recursive call launches at once. In bonus mode without VPN
     * permission it also drops to MODE_START_GAME, giving direct acceleration or the notice
     * dialog. Recursion goes at most one level, since MODE_START_GAME never recurses.
     */
    private void runByMode() {
        Log.i("GameAccHelper", "runByMode, mode->" + mMode);
        // Every mode first requires a fixed package to be installed; otherwise a toast is shown
        // and the activity finishes.
        if(!Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
            Toast.makeText(GameStartActivity.this, R.string.need_install_game, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if(mMode == MODE_ACC_GAME_ONLY) {
            mGameStartView.setVisibility(View.GONE);
            mAnimLayer.setVisibility(View.VISIBLE);
            mGameAccBonusView.setVisibility(View.GONE);
            mGameAccDescView.setVisibility(View.VISIBLE);

            // Acceleration-only mode cannot fall back to launching, so an unusable accelerator
            // shows a toast and finishes.
            if(!GameAccHelper.getInstance().isGameAccValid()) {
                TGTToast.showToast(this, "加速器不可用", Toast.LENGTH_SHORT);
                finish();
                return;
            } else {
                GameAccHelper.getInstance().startAcc(this);
            }
        } else if(mMode == MODE_START_GAME) {
            mGameStartView.setVisibility(View.GONE);
            mAnimLayer.setVisibility(View.VISIBLE);
            mGameAccBonusView.setVisibility(View.GONE);
            mGameAccDescView.setVisibility(View.VISIBLE);

            // With no usable accelerator the game is launched without acceleration, and the
            // activity finishes.
            if(!GameAccHelper.getInstance().isGameAccValid()) {
                startGameInternal();
                finish();
            } else {
                Log.i("GameAccHelper", "NO BONUS, gameAccOn ->" + GameAccHelper.getInstance().isGameAccOn());
                if(GameAccHelper.getInstance().isGameAccOn()) {
                    startGameInternal();
                    finish();
                } else {
                    showBkgMask(false);
                    // The direct-acceleration extra skips the notice dialog and starts
                    // acceleration immediately.
                    if(mDirectAcc) {
                        GameAccHelper.getInstance().startAcc(this);
                    } else {
                        Log.i("GameAccHelper", "showAccNotify, mode = STARTGAME");
                        showAccNotifyDialog();
                    }
                }
            }
        } else if(mMode == MODE_START_GAME_WITH_BOUNS) {
            Log.i("GameAccHelper", "WITHBONUS, gameAccOn ->" + GameAccHelper.getInstance().isGameAccOn());
            if(!GameAccHelper.getInstance().isGameAccValid()) {
                startGameInternal();
                finish();
                return;
            } else {
                if(GameAccHelper.getInstance().isGameAccOn()) {
                    mMode = MODE_START_GAME;
                    runByMode();
                    return;
                } else {
                    mGameStartView.setVisibility(View.GONE);
                    mAnimLayer.setVisibility(View.GONE);
                    mGameAccBonusView.setVisibility(View.VISIBLE);
                    mGameAccDescView.setVisibility(View.GONE);
                    // Routes bonus-view events: the animation end launches the game, bitmap
                    // requests are served from mBonusBitmap, save requests go to saveBonusImage,
                    // and close finishes.
                    mGameAccBonusView.setAnimStateListener(new GameAccBonusView.IAnimStateListener() {
                        @Override
                        public void onBonusAnimFinish() {
                            startGameInternal();
                        }

                        @Override
                        public void onNeedBonusBitmap() {
                            mGameAccBonusView.setBonusImage(mBonusBitmap);
                        }

                        @Override
                        public void onSaveBonus(Bitmap bonusBitmap) {
                            saveBonusImage(bonusBitmap);
                        }

                        @Override
                        public void onCloseBonus(long bonusId) {
                            // A positive bonus id is posted as a close-click event. Zero or
                            // negative ids just finish.
                            if(bonusId > 0) {
                                EventCenter.getInstance().postEvent(EventId.ON_ACC_BONUS_CLOSE_CLICK, bonusId);
                            }
                            finish();
                        }

                        @Override
                        public void onLongPressCancelWhenBonus() {
                            if(mGameAccBonusView == null)
                                return;

                            // The flag makes a later success play the normal success stage,
                            // because the bonus view is stopped and hidden here.
                            isLongPressCancel = true;
                            showBkgMask(false);
                            mGameAccBonusView.stop();
                            mGameAccBonusView.setVisibility(View.GONE);
                            mGameStartView.setVisibility(View.GONE);
                            Log.i("GameAccHelper", "showAccNotify, mode = STARTGAMEBONUS");
                            showAccNotifyDialog();
                        }
                    });
                    // The bonus animation and acceleration start together only when VPN permission
                    // is already held.
                    if(GameAccHelper.getInstance().checkVPNPermission(this)) {
                        showBkgMask(true);
                        mGameAccBonusView.start();
                        GameAccHelper.getInstance().startAcc(this);
                    } else {
                        mMode = MODE_START_GAME;
                        runByMode();
                    }
                }
            }
        }
    }

    private void reportGameStart() {
        LaunchGameReportScene scene = new LaunchGameReportScene(GameAccHelper.getInstance().isGameAccOn());
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * If "don't show again" was stored, the activity finishes and the game launches without
     * acceleration. Otherwise a dialog asks whether to enable acceleration, and the button
     * handlers decide the next step.
     */
    private void showAccNotifyDialog() {
        if(SharedPrefsUtil.getPreferences(this).getBoolean(KEY_DIALOG_NO_NEED_TO_SHOW, false)) {
            //用户已选择不再提示，直接启动游戏
            needFinishAfterDismiss = false;
            finish();
            startGameInternal();
            return;
        }
        showBkgMask(false);
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setTitleVisibility(View.VISIBLE);
        dialogFragment.setTitle("加速提醒");
        dialogFragment.setContent("营地新增加速器功能，开启加速器获得更流畅游戏体验吧。");
        dialogFragment.setLinkTip("查看更多加速特权");
        dialogFragment.setLeftButtonText("不开启");
        dialogFragment.setRightButtonText("开启");
        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600);
        dialogFragment.setBottomCheckboxText("不再提示");
        dialogFragment.setNoticeBottomGroupVisibility(View.VISIBLE);
        dialogFragment.setNoticeCheckboxBottomChecked(false);
        dialogFragment.setCheckBoxBottomChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously on every toggle, so unchecking the box again brings
                // the dialog back next time.
                SharedPrefsUtil.getPreferences(GameStartActivity.this).edit().putBoolean(KEY_DIALOG_NO_NEED_TO_SHOW, isChecked).commit();
            }
        });
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before dismiss so the dismiss callback does not finish a
                // second time. This handler then finishes and launches itself.
                needFinishAfterDismiss = false;
                dialogFragment.dismiss();
                finish();
                startGameInternal();
            }
        });
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is not finished here because it must stay alive to receive the
                // accelerator callbacks started on the next line.
                needFinishAfterDismiss = false;
                dialogFragment.dismiss();
                GameAccHelper.getInstance().startAcc(GameStartActivity.this);
            }
        });
        dialogFragment.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
            @Override
            public void onCancel() {
                if(needFinishAfterDismiss) {
                    finish();
                }
                // Reset after every dismissal so a later dialog dismissal finishes by default.
                needFinishAfterDismiss = true;
            }

            @Override
            public void onDismiss() {
                if(needFinishAfterDismiss) {
                    finish();
                }
                needFinishAfterDismiss = true;
            }
        });
        dialogFragment.setLinkTipOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the accelerator detail page and closes both the dialog and the activity.
                TGTUtils.openUrl(GameStartActivity.this, "", GameAccHelper.getInstance().getGameAccDetailUrl());
                dialogFragment.dismiss();
                finish();
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "game_acc_notify");
    }

    /**
     * Does nothing for a null bitmap or when external storage is unavailable. The path is the save
     * directory plus the user id plus "_tempbonus.jpg"; user 42 gives "<dir>42_tempbonus.jpg". The
     * bitmap is written as JPEG at quality 100 before permission is requested, and the input
     * bitmap is recycled afterwards.
     */
    private void saveBonusImage(Bitmap bonusBitmap) {
        if(bonusBitmap == null) {
            return;
        }
        if(FileUtil.isExtStorageAvailable()) {
            String bonusPath = DirManager.saveDirectory() + AppContactManager.getInstance()
                    .getMySelfContact().f_userId + "_tempbonus.jpg";
            try {
                FileOutputStream fos = new FileOutputStream(bonusPath);
                bonusBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                mBonusImgFile = new File(bonusPath);
                // The permission result arrives in onAccessExtStoragePermissionGot or
                // onAccessExtStoragePermissionDenied; the first copies the temp file.
                requestAccessExtStoragePermission();    //申请存储权限，在onGot或onDenied会被调用
                bonusBitmap.recycle();
            } catch (Exception e) {
                TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
            }
        }
    }

    private void saveBonusImageInternal() {
        // Skips the copy once the activity is finishing, since the toasts would target a closing
        // screen.
        if(isFinishing()) {
            //若finish， return
            return;
        }
        if(!FileUtil.isExtStorageAvailable()) {
            return;
        }
        if(mBonusImgFile == null) {
            return;
        }
        boolean isSucc = false;
        String destFile = "";
        try {
            // 文件名
            String cunName = String
                    .format("%d_%d_%d", 1, 3, 5);
            String myId = String.valueOf(AppContactManager.getInstance().getMySelfContact().f_userId);
            destFile = DirManager.saveDirectory() + myId +  "_" + cunName + ".jpg";
            FileUtil.copyFile(mBonusImgFile.getPath(), destFile);
            isSucc = true;
        } catch (Exception e) {
            isSucc = false;
            e.printStackTrace();
        }
        if (!isSucc) {
            TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
        } else {
            //保存成功后需要更新相册
            try {
                // After copying, the image is registered with MediaStore, titled with the current
                // milliseconds, and a scan broadcast is sent so the gallery shows it.
                MediaStore.Images.Media.insertImage(getContentResolver(), destFile, String.valueOf(System.currentTimeMillis()) , "");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.getUriFromFilePath(this, destFile)));
                TGTToast.showToast(this, "已保存到系统相册", Toast.LENGTH_SHORT);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
            }
        }
    }

    private void reportAcc(boolean isSucess, String errorCode) {
        // Success is sent as "1" and failure as "2". The error code goes into the extra parameters
        // only on failure.
        String success = isSucess ? "1" : "2";

        Map<String, String> dataMap = DataReportManager.getCommonParam(null, success, null, null, null);
        Map<String, String> extParamMap = DataReportManager.getExtParam(isSucess ? "" : errorCode);
        DataReportManager
                .reportModuleLogData(Integer.valueOf(mReportSourceId),400036,4,14,34,dataMap, extParamMap);
    }
}
