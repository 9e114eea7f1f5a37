/*
 * Shows a draggable 100dp floating badge for game acceleration, with a Lottie gauge and a numeric
 * ping readout. It registers itself once as a GameAccHelper listener through init(). Ping values
 * arrive from the helper callback or from a 60-second self-reposting runnable; both run on the
 * main looper and feed mNowPing into updatePingView and updateAccStatus. show waits 300 ms before
 * attaching the window, and only does so while acceleration is on. hide, the failure and finish
 * callbacks, and loss of network while acceleration is on all detach the badge and stop the
 * periodic refresh.
 */
package com.tencent.gamehelper.gameacc;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.floatingbar.FloatingBarBaseView;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.ProcessUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.Random;

/**
 * 游戏加速浮窗
 */
public class GameAccFloatingView extends FloatingBarBaseView implements GameAccHelper.GameAccListener {
    private LottieAnimationView mGameAccStatusView = null;
    private TextView mGameAccPingView = null;
    /**
     * Lottie frame the gauge currently rests on; each update animates from here to the new target
     * frame.
     */
    private int nowPingFrame = 0;
    private Activity mCurrentActivity = null;
    /**
     * Process-wide singleton, created lazily by getInstance.
     */
    private static GameAccFloatingView sInstance;
    private boolean hasAddAccCallback = false;
    /**
     * Ping value the readout animates toward; zero is treated as "no data" by getTargetPingFrame.
     */
    private int mNowPing = 0;
    /**
     * Cached on the first initLayoutParams call so later calls reuse the same vertical start
     * position.
     */
    private int mDefaultMarginTop = 0;
    private Runnable circleUpdatePingRunnable = new Runnable() {
        @Override
        public void run() {
            Random random = new Random();
            // nextInt(3) yields 0 to 2, so the offset is -2 to 0.
            int mOffsetPing = random.nextInt(3) - 2;
            mNowPing = GameAccHelper.getInstance().getNowPing() + mOffsetPing;
            updatePingView();
            updateAccStatus();
            // Reposts itself, so it keeps refreshing once a minute until hide removes it.
            MainLooper.getInstance().postDelayed(this, 60 * 1000);
        }
    };

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized GameAccFloatingView getInstance() {
        if (sInstance == null) {
            sInstance = new GameAccFloatingView();
        }
        return sInstance;
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.height = DeviceUtils.dp2px(mContext, 100);
        mLayoutParams.width = DeviceUtils.dp2px(mContext, 100);
        if (mDefaultMarginTop == 0) {
            // For example, if mHeight is 2000, the badge starts 1400 px from the top.
            mDefaultMarginTop = (int)(mHeight * 0.7);
        }
        mLayoutParams.y = mDefaultMarginTop;
        // Places the badge flush against the right screen edge.
        mLayoutParams.x = DeviceUtils.getScreenWidth(mContext) - mLayoutParams.width;
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        rootView = inflater.inflate(R.layout.gameacc_floating_view, null);
        mGameAccStatusView = (LottieAnimationView )rootView.findViewById(R.id.gameacc_status_view);
        mGameAccPingView = (TextView)rootView.findViewById(R.id.gameacc_ping);
        String nowProcName = ProcessUtil.currentProcessName(MainApplication.getMainApplication().getApplicationContext());
        Log.i("GameAccHelper", "view init, now procName->" + nowProcName);
        Log.i("GameAccHelper", "view init, rootView->" + rootView + ", accStatusView->" + mGameAccStatusView + ", accPingView->" + mGameAccPingView);
    }

    @Override
    protected void _doShow(IBinder token) {
        try {
            mLayoutParams.token = token;
            // A value of -1 means no saved position, so the base class computes one.
            if (lastXPosition == -1 || lastYPosition == -1) {
                _changeShapeWithPosition();
            } else {
                // A saved position in the left half keeps its x. Any other position is snapped to
                // the right edge, and the snapped x is saved back.
                if (lastXPosition < mWidth / 2) {
                    mLayoutParams.x = (int) lastXPosition;
                } else {
                    mLayoutParams.x = DeviceUtils.getScreenWidth(mContext) - mLayoutParams.width;
                    lastXPosition = mLayoutParams.x;
                }
                mLayoutParams.y = (int) lastYPosition;
            }
            _resetShape();
            // On first display, any stale view is removed before adding; once shown, only the
            // layout params are updated.
            if (viewShowed == false) {
                removeViewImmediate();
                mWindowManager.addView(rootView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(rootView, mLayoutParams);
            }
            viewShowed = true;
            // 在 addView 之后，以最新获取的延迟为准
            updatePingView();
            updateAccStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickBar() {
        // Tapping does nothing unless acceleration is on; otherwise it asks to confirm before
        // stopping it.
        if (GameAccHelper.getInstance().isGameAccOn()) {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(View.GONE);
            dialog.setContent("即将关闭加速连接");
            dialog.setLeftButtonText("取消");
            dialog.setRightButtonText("确认");
            dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameAccHelper.getInstance().stopAcc();
                    // Hiding is delayed 200 ms after stopAcc, and hide runs again if the helper
                    // also reports onGameAccFinish.
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    }, 200);
                    dialog.dismiss();
                }
            });
            // A dialog fragment needs a FragmentActivity's manager; without one the dialog is
            // never shown.
            if (mCurrentActivity != null && mCurrentActivity instanceof FragmentActivity) {
                FragmentActivity f = (FragmentActivity)mCurrentActivity;
                dialog.show(f.getSupportFragmentManager(), "acc_close_confirm");
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * 获取 ping 回调的图片的合理 frame
     */
    private int getTargetPingFrame() {
        // Maps ping to a gauge frame in three bands: under 100 gives 40–60, 100–299 gives 20–40,
        // and 300–599 gives 0–20. A zero ping becomes 36, which maps to frame 52. Ping 150 gives
        // (150/200*20)+20 = 35. Ping 450 gives 10. Ping 600 or more, or a negative ping, keeps the
        // default of 3.
        if (mNowPing == 0) {
            mNowPing = 36;
        }
        int targetFrame = 3;
        if (0 < mNowPing && mNowPing < 100) {
            targetFrame = (int)((100 - mNowPing) / 100f * 20) + 40;
        } else if (100 <= mNowPing && mNowPing < 300) {
            targetFrame = (int)((300 - mNowPing) / 200f * 20) + 20;
        } else if (300 <= mNowPing && mNowPing < 600) {
            targetFrame = (int)((600 - mNowPing) / 300f * 20);
        }
        // Frames below 3 are raised to 3. For example, ping 599 computes 0 and becomes 3.
        if (targetFrame < 3) {
            targetFrame = 3;
        }
        return targetFrame;
    }

    private void updateAccStatus() {
        if (mGameAccStatusView == null) {
            mGameAccStatusView = (LottieAnimationView )rootView.findViewById(R.id.gameacc_status_view);
        }
        int targetFrame = getTargetPingFrame();
        // targetFrame is at least 3 here.
        if (targetFrame > 0) {
            // Plays forward to a higher frame, or in reverse (speed -1) to a lower one. Equal
            // frames start no animation.
            if (nowPingFrame < targetFrame) {
                mGameAccStatusView.setMinAndMaxFrame(nowPingFrame, targetFrame);
                mGameAccStatusView.setSpeed(1f);
                mGameAccStatusView.playAnimation();
            } else if (nowPingFrame > targetFrame) {
                mGameAccStatusView.setMinAndMaxFrame(targetFrame, nowPingFrame);
                mGameAccStatusView.setSpeed(-1f);
                mGameAccStatusView.playAnimation();
            }
            // Records the target immediately so the next update starts from where this animation
            // will end.
            nowPingFrame = targetFrame;
        }
    }

    private void updatePingView() {
        if (mGameAccPingView == null) {
            mGameAccPingView = (TextView) rootView.findViewById(R.id.gameacc_ping);
        }
        // The start value is the number currently shown, so successive updates count smoothly from
        // the last reading.
        String nowPing = "0";
        try {
            nowPing = mGameAccPingView.getText().toString();
        } catch (Exception e) {
        }
        // Counts the text from the displayed value to mNowPing over 500 ms.
        ValueAnimator animator = ValueAnimator.ofInt(Integer.valueOf(nowPing), mNowPing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取当前动画的 ping 值
                int currentValue = (int) valueAnimator.getAnimatedValue();
                mGameAccPingView.setText(Integer.toString(currentValue));
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onGameAccPingUpdate() {
        // Logs the process name because the callback may arrive in a different process from the
        // view.
        String nowProcName = ProcessUtil.currentProcessName(MainApplication.getMainApplication().getApplicationContext());
        Log.i("GameAccHelper", "view onAccUpdateData, now procName->" + nowProcName);
        // 回调在非UI线程...
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int mOffsetPing = random.nextInt(3) - 2;
                // 模拟随机变化
                mNowPing = GameAccHelper.getInstance().getNowPing() + mOffsetPing;
                updatePingView();
                updateAccStatus();
            }
        });
    }

    @Override
    public void show(Activity activity, boolean reSet) {
        // The 300 ms delay defers recording the activity and attaching the window.
        if (GameAccHelper.getInstance().isGameAccOn()) {
            Log.i("GameAccHelper", "show->" + activity);
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentActivity = activity;
                    GameAccFloatingView.super.show(activity, reSet);
                }
            }, 300);
        }
        // Starts the periodic ping refresh whether or not acceleration is on.
        MainLooper.getInstance().post(circleUpdatePingRunnable);
    }

    @Override
    public void hide() {
        Log.i("GameAccHelper", "hide->");
        // Clearing the activity makes onClickBar skip the dialog until the next show.
        mCurrentActivity = null;
        super.hide();
        // Stops the once-a-minute refresh started by show.
        MainLooper.getInstance().removeCallbacks(circleUpdatePingRunnable);
    }

    @Override
    public void onGameAccNetworkChange() {
        boolean isNetworkOn = NetworkUtil.isNetworkConnected(mContext);
        // Only a lost connection while acceleration is on hides the badge.
        if (!isNetworkOn) {
            if (GameAccHelper.getInstance().isGameAccOn()) {
                hide();
            }
        }
    }

    @Override
    public void onGameAccFailed(int accFailedReason) {
        // 加速失败
        hide();
    }

    @Override
    public void onGameAccProc(int progress) {

    }

    @Override
    public void onGameAccSuccess() {

    }

    @Override
    public void onGameAccFinish() {
        // 加速关闭
        hide();
    }

    public void init() {
        // The flag prevents registering this listener with the helper more than once.
        if (!hasAddAccCallback) {
            Log.i("GameAccHelper", "addAccCallBack");
            GameAccHelper.getInstance().addAcceleratingCallback(this);
            hasAddAccCallback = true;
        }
    }

}
