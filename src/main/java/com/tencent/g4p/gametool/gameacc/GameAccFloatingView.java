/*
 * A singleton floating bar shows the current ping while game acceleration runs, both as a counting
 * number and as a Lottie animation frame. It hears from GameAccManager through GameAccListener
 * once registerCallback has been called, and from the event center for acc failed or finish
 * events. It hides itself on stop, failure, lost visibility or lost network. show waits 300 ms
 * before calling the base show and posts a refresh task that re-reads the ping every 60 seconds;
 * hide clears the stored activity and cancels that task. Tapping the bar asks for confirmation in
 * a dialog hosted by the stored activity before acceleration is stopped.
 */
package com.tencent.g4p.gametool.gameacc;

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
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.ProcessUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.Random;

public class GameAccFloatingView extends FloatingBarBaseView implements GameAccManager.GameAccListener, IEventHandler {

    /**
     * These are looked up in initView, and looked up again lazily by the update methods if still
     * null.
     */
    private LottieAnimationView statusView = null;
    private TextView pingView = null;

    /**
     * Created lazily by the synchronized getInstance, so every caller, including the event
     * handler, works on the same view.
     */
    private static GameAccFloatingView instance;
    /**
     * The frame the last status animation ended on; the next animation starts from here. It starts
     * at 0, so the first update plays forward from frame 0.
     */
    private int lastLevel = 0;
    /**
     * Set only inside the delayed show runnable and cleared by hide; onClickBar needs it to host
     * the confirmation dialog.
     */
    private Activity activity = null;

    /**
     * Makes registerCallback add the listener at most once. The flag is set even when the manager
     * ignores the listener because acceleration is disabled, so later calls do not retry.
     */
    private boolean callbackRegistered = false;

    private EventRegProxy eventProxy = new EventRegProxy();

    public static synchronized GameAccFloatingView getInstance() {
        if (instance == null) {
            instance = new GameAccFloatingView();
        }
        return instance;
    }

    /**
     * Last ping shown, taken from GameAccManager.getPingMs with a jitter of -2 to 0 ms added.
     */
    private int ping = 0;

    /**
     * Zero means unset; initLayoutParams then fills it with 70% of mHeight and reuses that value
     * on later calls.
     */
    private int savedY = 0;

    public GameAccFloatingView() {
        // Registered in the constructor, so the singleton receives these events from its first
        // getInstance call onward.
        eventProxy.reg(EventId.ON_GAME_ACC_FAILED, this);
        eventProxy.reg(EventId.ON_GAME_ACC_FINISH, this);
    }

    // maps the ping to an animation frame: the lower the ping, the higher the frame
    private int calcStatusLevel() {

        // A ping of 0 is treated as 36. The field itself is overwritten, so a later updatePing
        // also counts to 36.
        if (ping == 0) {
            ping = 36;
        }

        // Stays 3 for a negative ping or one of 600 ms and above.
        int retLevel = 3;
        if (ping > 0 && ping < 100) {
            // Pings 1..99 map to frames 59..41 (ping 50 gives 0.5*20+40 = 50). Pings 100..299 map
            // to 40..21 (ping 200 gives 30). Pings 300..599 map to 20..0 (ping 450 gives 10).
            retLevel = (int) (((100 - ping) / 100.0f) * 20) + 40;
        } else if(100 <= ping && ping < 300) {
            retLevel = (int) (((300 - ping) / 200.0f) * 20) + 20;
        } else if(300 <= ping && ping < 600) {
            retLevel = (int) (((600 - ping) / 300.0f) * 20);
        }

        // Clamps low frames to 3 (ping 590 gives 0, which becomes 3), so the level is never below
        // 3 and the level > 0 check in updateStatusView always passes.
        return retLevel >= 3 ? retLevel : 3;
    }

    /**
     * Animates between the previous and the new frame: forward at speed 1 when the level rises (30
     * to 50 plays frames 30..50), in reverse at speed -1 when it falls, and not at all when it is
     * unchanged.
     */
    private void updateStatusView() {

        if (statusView == null) {
            statusView = (LottieAnimationView) rootView.findViewById(R.id.gameacc_status_view);
        }

        int level = calcStatusLevel();

        if (level > 0) {
            if (lastLevel < level) {
                statusView.setMinAndMaxFrame(lastLevel, level);
                statusView.setSpeed(1.0f);
                statusView.playAnimation();
            } else if (lastLevel > level) {
                // Min and max must stay ordered, so for a falling level the range is written low
                // to high and the negative speed plays it backwards.
                statusView.setMinAndMaxFrame(level, lastLevel);
                statusView.setSpeed(-1.0f);
                statusView.playAnimation();
            }
            lastLevel = level;
        }
    }

    /**
     * Counts the label from the number it shows now to the new ping over 500 ms, so the text never
     * jumps.
     */
    private void updatePing() {
        if (pingView == null) {
            pingView = (TextView) rootView.findViewById(R.id.gameacc_ping);
        }

        String startText = "0";
        // If reading the current text throws, the count starts from 0.
        try {
            startText = pingView.getText().toString();
        } catch (Exception e) {

        }
        ValueAnimator animator = ValueAnimator.ofInt(Integer.valueOf(startText), ping);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int)valueAnimator.getAnimatedValue();
                pingView.setText(Integer.toString(value));
            }
        });
        animator.setDuration(500);

        animator.start();

    }

    @Override
    protected void _doShow(IBinder token) {
        // Nothing is shown unless acceleration is running, even when the base class asks.
        if (!GameAccManager.getInstance().isAccRunning()) return;
        try {
            mLayoutParams.token = token;
            // A remembered position is snapped to an edge: if x lies in the left half of mWidth it
            // is kept, otherwise the view goes flush to the right screen edge. With mWidth 1080, x
            // 300 stays, while x 700 becomes screen width minus view width.
            if (lastXPosition != -1 && lastYPosition != -1) {
                if (lastXPosition < mWidth / 2) {
                    mLayoutParams.x = (int) lastXPosition;
                } else {
                    mLayoutParams.x = DeviceUtils.getScreenWidth(mContext) - mLayoutParams.width;
                    lastXPosition = mLayoutParams.x;
                }
                mLayoutParams.y = (int) lastYPosition;
            } else {
                // With no remembered position, placement is left to _changeShapeWithPosition.
                _changeShapeWithPosition();
            }
            _resetShape();
            // On the first show any stale attached view is removed before addView; afterwards only
            // the layout is updated.
            if (!viewShowed) {
                removeViewImmediate();
                mWindowManager.addView(rootView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(rootView, mLayoutParams);
            }
            viewShowed = true;

            // The content is refreshed straight away so the bar does not show stale values until
            // the next timer tick.
            updatePing();
            updateStatusView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetUnavailable() {

        // The manager calls this on every network change, so connectivity is checked again here;
        // the view hides only when offline while acceleration runs.
        boolean connected = NetTools.getInstance().isConnected();
        if (!connected && GameAccManager.getInstance().isAccRunning()) {
            hide();
        }
    }

    @Override
    public void eventProc(EventId eventId, Object o) {
        switch (eventId) {
            case ON_GAME_ACC_FAILED:
            case ON_GAME_ACC_FINISH:
                // Goes through getInstance, which is this same singleton, so the override below
                // also cancels the refresh task.
                getInstance().hide();
                break;

        }
    }

    @Override
    public void onAccDataUpdate() {

        Log.i("GameAccHelper", "view onAccUpdateData, now procName->"+ ProcessUtil.currentProcessName(ContextHolder.getApplicationContext()));
        // Posted to the main looper because the views are touched. nextInt(3) yields 0..2, so the
        // jitter is -2..0: a ping of 36 is shown as 34, 35 or 36.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int rand = new Random().nextInt(3);
                ping = GameAccManager.getInstance().getPingMs() + (rand - 2);
                updatePing();
                updateStatusView();
            }
        });

    }

    /**
     * Progress and success need no action here; the view is shown through show().
     */
    @Override
    public void onAccProgress(int progress) {

    }

    @Override
    public void onAccSuccess() {

    }

    @Override
    public void onAccStopped() {
        hide();
    }

    @Override
    public void onAccVisibilityChanged(boolean visible) {
        if (!visible) {
            hide();
        }
    }

    @Override
    public void onAccFailed(int ret) {
        hide();
    }

    @Override
    public void show(Activity act, boolean resume) {
        // The base show runs 300 ms later, and activity is stored only at that moment, so a hide
        // in between is followed by the delayed show.
        if (GameAccManager.getInstance().isAccRunning()) {
            Log.i("GameAccHelper", "show->"+act);

            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity = act;
                    GameAccFloatingView.super.show(act, resume);
                }
            }, 300);

        }
        // The refresh chain is started whether or not acceleration is running; its first run
        // happens immediately.
        MainLooper.getInstance().post(refreshTask);
    }

    @Override
    public void hide() {
        Log.i("GameAccHelper", "hide->");
        // activity is cleared first, so a later tap on the bar cannot open a dialog on a stale
        // activity.
        activity = null;
        super.hide();
        // Removing the task stops the 60-second chain started by show.
        MainLooper.getInstance().removeCallbacks(refreshTask);
    }

    /**
     * Refreshes the ping and frame, then reschedules itself every 60 seconds until hide removes
     * it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            int rand = new Random().nextInt(3);
            ping = GameAccManager.getInstance().getPingMs() + (rand - 2);
            updatePing();
            updateStatusView();

            MainLooper.getInstance().postDelayed(this, 60 * 1000);
        }
    };

    @Override
    protected void initView() {
        // The root is inflated without a parent because it is attached directly to the window
        // manager in _doShow.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.gameacc_floating_view, null);
        statusView = (LottieAnimationView) rootView.findViewById(R.id.gameacc_status_view);
        pingView = (TextView) rootView.findViewById(R.id.gameacc_ping);

        Log.i("GameAccHelper", "view init, now procName->"+ProcessUtil.currentProcessName(ContextHolder.getApplicationContext()));
        Log.i("GameAccHelper", "view init, rootView->" + rootView+", accStatusView->"+statusView+", accPingView->"+pingView);

    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();

        // LEFT|TOP gravity makes x and y offsets from the top-left corner, which the edge snapping
        // in _doShow relies on.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        this.mLayoutParams.height = DeviceUtils.dp2px(mContext, 100);
        this.mLayoutParams.width = DeviceUtils.dp2px(mContext, 100);
        if (savedY == 0) {
            savedY = (int) (mHeight * 0.7);
        }
        mLayoutParams.y = savedY;
        // Starts as a 100dp square flush against the right edge at savedY.
        mLayoutParams.x = DeviceUtils.getScreenWidth(mContext) - mLayoutParams.width;
    }

    @Override
    public boolean isHideInLandscape() {
        // Tells the base class to hide the bar in landscape.
        return true;
    }


    @Override
    protected void onClickBar() {

        // Taps are ignored unless acceleration is running.
        if (!GameAccManager.getInstance().isAccRunning()) {
            return;
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("即将关闭加速连接");
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("确认");

        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final GameAccManager mgr = GameAccManager.getInstance();

                // stopAcc posts onAccStopped, which already hides the view; the delayed hide below
                // runs as well 200 ms later.
                mgr.stopAcc();

                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, 200);

                dialog.dismiss();
            }
        });

        Activity act = activity;
        // Without a live FragmentActivity no dialog can be shown, so it is dismissed and the tap
        // does nothing.
        if (act != null && act instanceof FragmentActivity) {
            dialog.show(((FragmentActivity)act).getSupportFragmentManager(), "acc_close_confirm");
        } else {
            dialog.dismiss();
        }
    }

    public void registerCallback() {
        if (!callbackRegistered) {
            Log.i("GameAccHelper", "addAccCallBack");
            GameAccManager.getInstance().addListener(this);
            callbackRegistered = true;
        }
    }
}
