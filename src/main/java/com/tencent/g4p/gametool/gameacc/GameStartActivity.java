/*
 * Transparent portrait activity that stands between a game-launch request and the game. It reads a
 * start mode from its intent and then starts the accelerator through GameAccManager, asks the user
 * first in a dialog, or plays a bonus view while acceleration starts. It registers as a
 * GameAccManager listener, so progress, success and failure callbacks drive the Lottie loading and
 * finish animations. After the loading ring ends, LoadingAnimListener and its runnables poll the
 * accelerator state and call playFinishAnimation, which launches the game or simply finishes. The
 * loadingActive and dismissFinishes flags coordinate these asynchronous paths.
 */
package com.tencent.g4p.gametool.gameacc;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.module_externally.R;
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
import java.io.OutputStream;
import java.util.Map;

public class GameStartActivity extends BaseActivity implements GameAccManager.GameAccListener, IEventHandler {
    private LinearLayout animLayer = null;
    private FrameLayout lottieLayer;
    private TextView descText = null;
    private GameAccBonusView bonusView = null;
    private ConstraintLayout rootView = null;
    private EventRegProxy eventProxy = null;
    /**
     * Read from the start_mode extra in init. runByMode handles 257, 258 and 259 and can rewrite
     * 259 to 257. The code shown reacts to no other value.
     */
    private int startMode = 0;
    /**
     * Holds the copy made from the bitmap Glide loads for bonus_url. onShow hands it to the bonus
     * view and onDestroy recycles it. It stays null until the load completes.
     */
    private Bitmap bonusBitmap = null;
    /**
     * 加速器是否正在动画启动
     */
    boolean loadingActive = false;

    /**
     * 在bonues动画过程中，是否完成了加速器启动
     */
    private boolean bonusStartPending = false;
    /**
     * 对话框关闭或消失时，是否退出当前的activity
     */
    private boolean dismissFinishes = true;
    private LottieAnimationView loadingCircleView = null;
    private LottieAnimationView loadingProgressView = null;
    private LottieAnimationView startGameView = null;
    /**
     * Passed to Integer.valueOf in reportAccResult, so it must hold a decimal integer by the time
     * a result is reported.
     */
    private String sourceId = "";
    /**
     * Forwarded to launchGameDirectly by launchGame. The bonus view's delayed onClose launch does
     * not use it.
     */
    private String startParam;
    /**
     * Temporary JPEG written by saveBonusBitmap. saveBonusToAlbum copies it into the album once
     * storage permission is granted.
     */
    private File bonusFile = null;

    /**
     * From the direct_acc extra. In mode 257 it starts the accelerator without showing the notice
     * dialog.
     */
    private boolean directAcc;
    /**
     * Set from the VPN permission result. While it is true, onAccFailed returns early for
     * non-negative codes, so the retry dialog decides whether the activity closes.
     */
    private boolean permissionDenied = false;

    @Override
    protected void onPgCreate(Bundle bundle) {
        changePageAnimDirection(PageAnimType.Fade_In_OUT);
        super.onPgCreate(bundle);
        this.setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        // The window, decor view and background container are all made transparent, so the
        // previous screen shows through until setDimBackground darkens the root view.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        this.setBkgContainerColor(Color.TRANSPARENT);
        this.hideInternalActionBar();
        this.setContentView(R.layout.activity_game_start);

        // initEvent and the floating-view callback are set up before init, and init ends in
        // runByMode, which may start the accelerator at once.
        initEvent();

        GameAccFloatingView.getInstance().registerCallback();

        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 100 is handled, and its result is forwarded to the SDK before this
        // activity reacts.
        if (requestCode == 100) {
            TMGASDKApi.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                permissionDenied = false;
            } else {
                permissionDenied = true;
                CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitleVisibility(View.GONE);
                String noticeContent = getResources().getString(R.string.acc_permission_alert);
                dialog.setContent(noticeContent);
                dialog.setLeftButtonText(getResources().getString(R.string.cancel));
                dialog.setRightButtonText(getResources().getString(R.string.download_retry));
                dialog.setRightButtonTextColorId(R.color.CgLink_600);
                dialog.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                // Cancelling closes the activity. In mode 257 it also still launches the game,
                // without acceleration.
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                        if (startMode == 257) {
                            launchGame();
                        }
                    }
                });
                // Retrying calls startAcc again and only dismisses the dialog, so the activity
                // stays open for the next accelerator callback.
                dialog.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameAccManager.getInstance().startAcc(GameStartActivity.this);
                        dialog.dismiss();
                    }
                });
                // The dialog is posted to the main looper and shown 300 ms later, not directly
                // from inside onActivityResult.
                MainLooper.getInstance().postDelayed(() -> {
                    dialog.show(getSupportFragmentManager(), "vpn_request_fail");
                }, 300L);
            }
        }
    }

    @Override
    public void onAccStopped() {
        finish();
    }

    @Override
    public void onAccVisibilityChanged(boolean isForeground) {
        TGTToast.showToast("加速器开启失败", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onAccProgress(int progress) {
        // The loading ring starts only when progress is above zero and VPN permission is held.
        // Repeated progress calls are absorbed by the loadingActive guard in playLoadingAnimation.
        if (progress > 0 && GameAccManager.getInstance().checkVpnPermission(this)) {
            playLoadingAnimation();
        }
    }

    /**
     * Called from init while both views are GONE. The circle loops frames 0 to 120 indefinitely
     * but stays hidden until playLoadingAnimation or playFinishAnimation makes it visible. The
     * progress view is set to play only once.
     */
    private void playLoadingCircle() {
        if (this.loadingCircleView == null || this.loadingProgressView == null) {
            return;
        }
        this.loadingCircleView.setRepeatMode(LottieDrawable.RESTART);
        this.loadingCircleView.setRepeatCount(LottieDrawable.INFINITE);
        this.loadingCircleView.setMinAndMaxFrame(0, 120);
        this.loadingCircleView.playAnimation();
        this.loadingProgressView.setRepeatCount(0);
    }

    @Override
    public void onAccDataUpdate() {

    }

    @Override
    public void onNetUnavailable() {

    }

    @Override
    public void onAccSuccess() {
        // Mode 259 either plays the finish animation or resumes the bonus view's progress
        // animation, depending on bonusStartPending.
        if (this.startMode == 259) {
            if (this.bonusStartPending) {
                playFinishAnimation();
            } else {
                this.bonusView.resumeProcessAnim();
            }
        } else {
            // If the loading ring is still playing, nothing is started here. LoadingAnimListener
            // sees the running state when the ring ends and triggers the finish animation itself.
            if (!loadingActive) {
                playFinishAnimation();
            }
        }
        reportAccResult(true, "");
    }

    @Override
    public void onAccFailed(int errCode) {
        // Negative codes are not reported: -100 shows the VPN-interrupted toast and hides the
        // bonus in mode 259, and every other negative code closes the activity silently.
        if (errCode < 0) {
            if (errCode == -100) {
                TGTToast.showToast("加速器开启失败, VPN被中断", Toast.LENGTH_SHORT);
                if (this.startMode == 259) {
                    this.bonusView.hideBonus();
                }
            }
        } else {
            TGTToast.showToast("加速器开启失败（错误码：" + errCode + ")", Toast.LENGTH_SHORT);
            // Returning here skips finish, so the permission dialog opened in onActivityResult
            // keeps the activity alive.
            if (permissionDenied)
                return;

            if (this.startMode == 259) {
                this.bonusView.hideBonus();
            }

            reportAccResult(false, Integer.toString(errCode));
        }

        finish();
    }

    /**
     * Success is sent as "1" with an empty extension value, and failure as "2" with the error code
     * as the extension value.
     */
    private void reportAccResult(boolean isSuccess, String errCode) {
        // 上报加速器开启成功/失败
        Map<String, String> commonParamMap = DataReportManager.getCommonParam(null, isSuccess ? "1" : "2", null, null, null);
        Map<String, String> extParamMap = DataReportManager.getExtParam(isSuccess ? "" : errCode);
        DataReportManager.reportModuleLogData(Integer.valueOf(sourceId), 400036, 4, 14, 34, commonParamMap, extParamMap);
    }

    /**
     * Reached after saveBonusBitmap asks for storage permission. It needs the temporary file that
     * method wrote before it can copy it into the album.
     */
    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        if (this.bonusFile == null) {
            TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
            return;
        }

        saveBonusToAlbum();
    }

    @Override
    public void onAccessExtStoragePermissionDenied() {
        super.onAccessExtStoragePermissionDenied();
        TGTToast.showToast(this, "保存图片需要相关权限，请重试", Toast.LENGTH_SHORT);
    }

    @Override
    public void onBackPressed() {
        // 加速器开启后才允许back键
        if (GameAccManager.getInstance().isAccRunning()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops GameAccManager from calling back into this destroyed
        // activity.
        GameAccManager.getInstance().removeListener(this);

        if (this.eventProxy != null) {
            this.eventProxy.unRegAll();
            this.eventProxy = null;
        }

        // The bitmap is this activity's own copy, made in init, so recycling it leaves Glide's
        // original untouched.
        if (this.bonusBitmap != null) {
            if (!this.bonusBitmap.isRecycled()) {
                this.bonusBitmap.recycle();
            }

            this.bonusBitmap = null;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to saveDirectory plus the user id plus
     * "_tempbonus.jpg", replacing any earlier file. It then asks for storage permission, which
     * continues in onAccessExtStoragePermissionGot.
     */
    private void saveBonusBitmap(Bitmap bmp) {
        if (bmp == null) {
            return;
        }

        if (!FileUtil.isExtStorageAvailable()) {
            return;
        }

        String filePath = DirManager.saveDirectory() + AppContactManager.getInstance().getMySelfContact().f_userId + "_tempbonus.jpg";
        try {
            OutputStream fOut = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();

            this.bonusFile = new File(filePath);

            // Permission is requested only after bonusFile is set, so the grant callback always
            // finds a file to copy.
            requestAccessExtStoragePermission();

            // The caller's bitmap is recycled here, so it must not be used after onSave returns.
            // On an exception, bonusFile keeps its previous value.
            bmp.recycle();
        } catch (Exception e) {
            TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Copies the temporary bonus file to a named file in the save directory, inserts that file
     * into the system image store and asks the media scanner to index it. Each failure shows the
     * same toast.
     */
    private void saveBonusToAlbum() {
        if (isFinishing()) {
            return;
        }

        if (!FileUtil.isExtStorageAvailable()) {
            return;
        }

        if (this.bonusFile == null) {
            return;
        }

        String filePath = "";
        boolean succeed = true;
        try {
            String fixedTimeFormat = "%d_%d_%d";
            String pictureName = String.format(fixedTimeFormat, new Object[]{1,
                    3,
                    5});
            filePath = DirManager.saveDirectory() + AppContactManager.getInstance().getMySelfContact().f_userId + "_" + pictureName + ".jpg";
            FileUtil.copyFile(this.bonusFile.getPath(), filePath);
        } catch (Exception e) {
            e.printStackTrace();
            succeed = false;
        }
        if (!succeed) {
            TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
        } else {
            // 其次把文件插入到系统图库
            try {
                // The image title is the current time in milliseconds. A missing file raises
                // FileNotFoundException, which is caught below.
                MediaStore.Images.Media.insertImage(getContentResolver(), filePath, String.valueOf(System.currentTimeMillis()), "");
                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(FileUtil.getUriFromFilePath(this, filePath));
                sendBroadcast(intent);

                TGTToast.showToast(this, "已保存到系统相册", Toast.LENGTH_SHORT);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                TGTToast.showToast(this, "保存图片失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * When the stored preference says not to show the dialog again, the game is launched without
     * acceleration. Otherwise the dialog is shown, and its handlers keep dismissFinishes
     * consistent.
     */
    private void showAccNotifyDialog() {
        SharedPreferences accDialogPrefs = SharedPrefsUtil.getPrefs(this);
        boolean noNeedShow = accDialogPrefs.getBoolean("KEY_DIALOG_NO_NEED_TO_SHOW", false);

        if (noNeedShow) {
            // Each handler that closes the dialog itself clears dismissFinishes first, so the
            // onCancel and onDismiss callbacks do not also call finish. Those callbacks reset the
            // flag to true, so a plain dismissal still closes the activity.
            this.dismissFinishes = false;
            finish();
            launchGame();
            return;
        }

        setDimBackground(false);

        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitle("加速提醒");
        dialog.setContent("营地新增加速器功能，开启加速器获得更流畅游戏体验吧。");
        dialog.setLinkTip("查看更多加速特权");
        dialog.setLeftButtonText("不开启");
        dialog.setRightButtonText("开启");
        dialog.setRightButtonTextColorId(R.color.CgLink_600);
        dialog.setBottomCheckboxText("不再提示");
        dialog.setNoticeBottomGroupVisibility(View.VISIBLE);
        dialog.setNoticeCheckboxBottomChecked(false);
        // The preference is committed on every toggle, whichever button is pressed afterwards.
        dialog.setCheckBoxBottomChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = SharedPrefsUtil.getPrefs(GameStartActivity.this).edit();
                editor.putBoolean("KEY_DIALOG_NO_NEED_TO_SHOW", isChecked);
                editor.commit();
            }

        });
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameStartActivity.this.dismissFinishes = false;
                dialog.dismiss();
                finish();
                launchGame();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the accelerator keeps the activity open. Its callbacks then drive the
                // animations and the eventual launch.
                GameStartActivity.this.dismissFinishes = false;
                dialog.dismiss();
                GameAccManager.getInstance().startAcc(GameStartActivity.this);
            }
        });
        dialog.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
            @Override
            public void onCancel() {
                if (GameStartActivity.this.dismissFinishes) {
                    finish();
                }
                GameStartActivity.this.dismissFinishes = true;
            }

            @Override
            public void onDismiss() {
                if (GameStartActivity.this.dismissFinishes) {
                    finish();
                }
                GameStartActivity.this.dismissFinishes = true;
            }
        });
        dialog.setLinkTipOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is still true here, so onDismiss also calls finish after the detail
                // page opens.
                TGTUtils.openUrl(GameStartActivity.this, "", GameAccManager.getInstance().getDetailUrl());
                dialog.dismiss();
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "game_acc_notify");
    }

    /**
     * Runs the flow for the current startMode. In every mode, a missing game package means a toast
     * and finish.
     */
    private void runByMode() {
        Log.i("GameAccHelper", "runByMode, mode->" + this.startMode);

        if (!Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            finish();
            return;
        }

        // In mode 258 the accelerator is started without launching the game. It stops early when
        // the accelerator is disabled or already starting, so a second start is never issued.
        if (this.startMode == 258) {
            this.startGameView.setVisibility(View.GONE);
            this.animLayer.setVisibility(View.VISIBLE);
            this.bonusView.setVisibility(View.GONE);
            this.descText.setVisibility(View.VISIBLE);

            if (!GameAccManager.getInstance().isEnabled()) {
                TGTToast.showToast(this, "加速器不可用", Toast.LENGTH_SHORT);
                finish();
                return;
            }

            if (GameAccManager.getInstance().isStarting()) {
                finish();
                return;
            }

            GameAccManager.getInstance().startAcc(this);
        } else if (this.startMode == 257) {
            this.startGameView.setVisibility(View.GONE);
            this.animLayer.setVisibility(View.VISIBLE);
            this.bonusView.setVisibility(View.GONE);
            this.descText.setVisibility(View.VISIBLE);

            if (!GameAccManager.getInstance().isEnabled()) {
                launchGame();
                finish();
                return;
            }

            Log.i("GameAccHelper", "NO BONUS, gameAccOn ->" + GameAccManager.getInstance().isAccRunning());
            if (GameAccManager.getInstance().isAccRunning()) {
                launchGame();
                finish();
            } else {
                setDimBackground(false);
                if (this.directAcc) {
                    GameAccManager.getInstance().startAcc(this);
                } else {
                    Log.i("GameAccHelper", "showAccNotify, mode = STARTGAME");
                    showAccNotifyDialog();
                }
            }
        } else if (this.startMode == 259) {
            Log.i("GameAccHelper", "WITHBONUS, gameAccOn ->" + GameAccManager.getInstance().isAccRunning());
            if (!GameAccManager.getInstance().isEnabled()) {
                launchGame();
                finish();
                return;
            }

            // The recursion ends because mode 257 never rewrites startMode again.
            if (GameAccManager.getInstance().isAccRunning()) {
                // 该模式下已加速过，等同于STARTGAME
                this.startMode = 257;
                runByMode();
            } else {
                this.startGameView.setVisibility(View.GONE);
                this.animLayer.setVisibility(View.GONE);
                this.bonusView.setVisibility(View.VISIBLE);
                this.descText.setVisibility(View.GONE);
                this.bonusView.setAnimStateListener(new GameAccBonusView.AnimStateListener() {
                    @Override
                    public void onComplete() {
                        launchGame();
                    }

                    @Override
                    public void onSave(Bitmap bms) {
                        saveBonusBitmap(bms);
                    }

                    @Override
                    public void onShow() {
                        GameStartActivity.this.bonusView.setBonusImage(GameStartActivity.this.bonusBitmap);
                    }

                    // When delayTime is positive, the launch is posted to run after the activity
                    // has already finished. It uses the launcher overload that takes no
                    // startParam.
                    @Override
                    public void onClose(long delayTime) {
                        if (delayTime > 0) {
                            MainLooper.getInstance().postDelayed(() -> {
                                ButtonHandler.launchGameDirectly(GameStartActivity.this);
                            }, delayTime);
                        }
                        finish();
                    }
                });

                // The bonus animation and acceleration start together only when the VPN is already
                // prepared. For example, mode 259 with an unprepared VPN becomes 257, and the
                // dialog or direct start then handles permission.
                if (GameAccManager.getInstance().isVpnPrepared(this)) {
                    setDimBackground(true);
                    this.bonusView.startAnimation();
                    GameAccManager.getInstance().startAcc(this);
                } else {
                    this.startMode = 257;
                    runByMode();
                }
            }
        }
    }

    /**
     * Switches the root view between the Black_A85 dim colour and transparent. It does nothing
     * before init has found rootView.
     */
    private void setDimBackground(boolean dim) {
        if (rootView == null) {
            return;
        }

        if (dim) {
            rootView.setBackgroundColor(getResources().getColor(R.color.Black_A85));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.Transparent));
        }
    }

    private void playLoadingAnimation() {
        if (this.loadingProgressView == null) {
            return;
        }

        // The guards keep a second ring from starting while one is playing, and no ring starts
        // once the accelerator is already running.
        if (this.loadingActive) {
            return;
        }

        if (GameAccManager.getInstance().isAccRunning()) {
            return;
        }

        this.loadingActive = true;
        if (this.loadingCircleView != null) {
            this.loadingCircleView.setVisibility(View.VISIBLE);
            this.loadingCircleView.playAnimation();
        }

        setDimBackground(true);
        this.loadingProgressView.setVisibility(View.VISIBLE);
        // Frames 0 to 119 make up the loading part of the ring. playFinishAnimation plays the
        // tail, from 120 to 135.
        this.loadingProgressView.setMinAndMaxFrame(0, 119);
        this.loadingProgressView.playAnimation();
        // Old listeners are removed first, so each run has exactly one LoadingAnimListener, whose
        // poll counters start at zero.
        this.loadingProgressView.removeAllAnimatorListeners();
        this.loadingProgressView.addAnimatorListener(new LoadingAnimListener(this));
    }

    /**
     * Package-private so the polling runnables can call it. It returns unless the accelerator is
     * running, then shows the floating view and plays the ring's closing frames.
     */
    final void playFinishAnimation() {
        if (this.loadingProgressView == null) {
            return;
        }

        if (!GameAccManager.getInstance().isAccRunning()) {
            return;
        }

        if (this.loadingCircleView != null) {
            this.loadingCircleView.setVisibility(View.VISIBLE);
            this.loadingCircleView.playAnimation();
        }

        final GameAccFloatingView floatingView = GameAccFloatingView.getInstance();
        floatingView.show(this, false);

        setDimBackground(true);
        this.loadingProgressView.setVisibility(View.VISIBLE);
        this.loadingProgressView.setMinAndMaxFrame(120, 135);
        this.loadingProgressView.playAnimation();
        this.loadingProgressView.removeAllAnimatorListeners();
        this.loadingProgressView.addAnimatorListener(new Animator.AnimatorListener() {
            public void onAnimationEnd(Animator arg0) {
                // One second after the tail ends, modes 257 and 259 launch the game and finish,
                // and mode 258 only finishes. No other mode takes any action.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (GameStartActivity.this.startMode) {
                            case 257:
                            case 259: {
                                launchGame();
                                finish();
                                break;
                            }
                            case 258: {
                                finish();
                                break;
                            }
                        }
                    }
                }, 1000);
            }

            public void onAnimationCancel(Animator arg0) {
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            public void onAnimationStart(Animator arg0) {
            }
        });
    }

    private void launchGame() {
        // After the launch request, requestAccStatus sends a LaunchGameScene carrying the
        // accelerator's current running state.
        ButtonHandler.launchGameDirectly(this, this.startParam);
        requestAccStatus();
    }

    /**
     * Views must be found before runByMode uses them. The listener is added before runByMode so
     * that callbacks triggered by startAcc reach this activity.
     */
    private void init() {
        Intent intent = getIntent();

        this.animLayer = (LinearLayout) findViewById(R.id.anim_layer);
        this.lottieLayer = (FrameLayout) findViewById(R.id.lottie_play_layer);
        this.descText = (TextView) findViewById(R.id.game_acc_desc);
        this.loadingCircleView = (LottieAnimationView) findViewById(R.id.acc_loading_circle);
        this.startGameView = (LottieAnimationView) findViewById(R.id.start_game);
        this.loadingProgressView = (LottieAnimationView) findViewById(R.id.acc_loading_progress);
        this.rootView = (ConstraintLayout) findViewById(R.id.root_view);
        this.bonusView = (GameAccBonusView) findViewById(R.id.game_acc_bonus_view);

        this.loadingCircleView.setVisibility(View.GONE);
        this.loadingProgressView.setVisibility(View.GONE);
        this.descText.setVisibility(View.GONE);
        setDimBackground(false);

        playLoadingCircle();

        GameAccManager.getInstance().addListener(this);

        this.startMode = intent.getIntExtra("start_mode", 0);
        this.sourceId = intent.getStringExtra("source_id");
        this.directAcc = intent.getBooleanExtra("direct_acc", false);
        this.startParam = intent.getStringExtra("start_param");

        String bonusUrl = intent.getStringExtra("bonus_url");

        // The Glide load is asynchronous and runByMode runs without waiting for it, so bonusBitmap
        // is filled in whenever the load completes.
        GlideUtil.with(this).asBitmap().load(bonusUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null && !resource.isRecycled()) {
                    // The copy is immutable and has the same config. onDestroy recycles it, and
                    // the resource Glide delivered is left alone.
                    GameStartActivity.this.bonusBitmap = resource.copy(resource.getConfig(), false);
                }
            }
        });

        runByMode();
    }

    private void initEvent() {
        this.eventProxy = new EventRegProxy();
        this.eventProxy.reg(EventId.ON_GAME_START_BTN_LONG_PRESS_CANCEL, this);
    }

    @Override
    public void eventProc(final EventId id, final Object param) {
        // A cancelled long press affects only mode 259, where it stops the bonus view.
        if (id == EventId.ON_GAME_START_BTN_LONG_PRESS_CANCEL) {
            if (this.startMode == 259) {
                this.bonusView.onStop();
            }
        }
    }

    @Override
    public void finish() {
        // Every normal finish also hides the floating view. Paths that must keep it on screen use
        // finishWithoutHide.
        GameAccFloatingView.getInstance().hide();
        super.finish();
    }

    // Finishes without hiding the floating view
    void finishWithoutHide() {
        super.finish();
    }

    private void requestAccStatus() {
        LaunchGameScene scene = new LaunchGameScene(GameAccManager.getInstance().isAccRunning());
        SceneCenter.getInstance().doScene(scene);
    }
}
