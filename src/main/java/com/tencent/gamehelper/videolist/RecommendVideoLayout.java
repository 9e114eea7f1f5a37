/*
 * Shows a video's progress control and a full-screen button over a player, and keeps them in step
 * with playback. Player events passed to onPlayerEvent start or cancel a repeating timer keyed per
 * instance. Each tick posts to a main-looper handler, which reads position and duration through
 * the player info getter, updates the progress view and adds up forward play time. User drags on
 * the progress view reach the layout listener as a seek fraction, and the full-screen button picks
 * a mode from the video config. Ticks and seeks return early until setPlayerInfoGetter has
 * supplied a getter.
 */
package com.tencent.gamehelper.videolist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicLong;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.immersionvideo.widget.ImmersionVideoProgressControlView;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.tlog.b;

public class RecommendVideoLayout extends UIBaseLayout {

    private static final String TAG = "RecommendVideoLayout";
    private IPlayerInfoGetter mPlayerInfoGetter;
    private ImmersionVideoProgressControlView mImmersionVideoProgressControlView;
    /**
     * Playback progress in thousandths of the duration, rewritten on every tick; it is 0 while the
     * duration is unknown.
     */
    public int mprgress;
    private String timerKey;
    private static final AtomicLong sTimerKeySequence = new AtomicLong();
    /**
     * Duration cached from the first tick that reports a non-zero value; resetTotalTime clears it
     * so the next tick asks the player again.
     */
    private long mTotalTime = 0L;
    /**
     * Sum of forward position steps between ticks since the timer last started; backward jumps add
     * nothing.
     */
    private long videoPlayTime = 0L;
    /**
     * Position seen on the previous tick; 0 means there is no baseline yet, so the next tick only
     * records a position.
     */
    private long lastPlayPosition = 0L;
    /**
     * Posts to mPlayHandler so the view update runs on the main looper, whatever thread the timer
     * calls from.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayHandler.sendEmptyMessage(0);
        }
    };

    protected void expand() {

    }

    protected void collapse() {
    }

    public RecommendVideoLayout(Context context) {
        this(context, null);
    }

    public RecommendVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mPlayerInfoGetter = null;
        // Key under which this instance's timer is scheduled and cancelled. The creation time in
        // milliseconds and a per-instance sequence number are appended to tell instances apart.
        this.timerKey = "RecommendVideoLayout_" + System.currentTimeMillis() + "_"
                + sTimerKeySequence.incrementAndGet();
        initView(context);
    }

    /**
     * Turns the control's 0 to 100 progress into a fraction for the listener, so 37 becomes 0.37;
     * ignored until a player info getter is set.
     */
    private void onProgressChanged(int progress, boolean fromUser) {
        if (this.mPlayerInfoGetter == null) {
            return;
        }
        mOnLayoutListener.onPlayerUISeeking(this, progress * 1.0 / 100);
    }

    /**
     * Cancels only this instance's scheduled timer. The counters are cleared only when the
     * accumulated time divided by 1000 is positive: 999 leaves them as they are, 1500 resets both
     * to 0.
     */
    private void releaseTimer() {
        PGTimer.getInstance().cancel(timerKey);
        if ((int) videoPlayTime / (long) 1000 > 0) {
            videoPlayTime = 0;
            lastPlayPosition = 0;
        }
    }

    /**
     * Restarts play-time accounting from zero, then schedules mRunnable under this instance's key
     * with no initial delay and a period of 1000.
     */
    private void startTimer() {
        videoPlayTime = 0;
        lastPlayPosition = 0;
        PGTimer.getInstance().schedule(timerKey, mRunnable, 0, 1000);
    }

    /**
     * Bound to the main looper so updateTimerView touches views on the UI thread.
     */
    private Handler mPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTimerView();
        }
    };

    /**
     * Synchronized so two ticks never interleave their read-modify-write of the play-time
     * counters.
     */
    private synchronized void updateTimerView() {
        if (mPlayerInfoGetter == null) {
            return;
        }
        long curPosition = mPlayerInfoGetter.getPlayerPosition();
        if (mTotalTime == 0L) {
            mTotalTime = mPlayerInfoGetter.getPlayerDuration();
        }
        // Baseline case. Positions 2000 then 3000 add 1000; a seek back to 500 adds 0 and makes
        // 500 the new baseline.
        if (lastPlayPosition == 0) {
            lastPlayPosition = curPosition;
        } else {
            long posDiff = curPosition - lastPlayPosition;
            videoPlayTime += posDiff <= 0 ? 0 : posDiff;
            lastPlayPosition = curPosition;
        }

        mImmersionVideoProgressControlView.setTotalDuration(mTotalTime);
        mImmersionVideoProgressControlView.setCurrentTime(curPosition);
        // Integer thousandths: position 30000 of a 120000 duration gives 250.
        mprgress = mTotalTime > 0 ? (int) ((curPosition * 1000) / mTotalTime) : 0;
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.recommend_video_layout, this, true);

        mImmersionVideoProgressControlView = root.findViewById(R.id.video_progress_control);
        // Hides the parent's bottom info frame when a drag starts and shows it again on each
        // progress change; the parent must be a View that contains that id.
        mImmersionVideoProgressControlView.setVideoProgressEventListener(new ImmersionVideoProgressControlView.IImmersionVideoProgressEventListener() {
            @Override
            public void onProgressChanged(int progress) {
                RecommendVideoLayout.this.onProgressChanged(progress, true);
                ((View) (getParent())).findViewById(R.id.bottom_info_frame).setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                b.a(TAG, "onStartTrackingTouch");
                ((View) (getParent())).findViewById(R.id.bottom_info_frame).setVisibility(View.GONE);
            }

            @Override
            public void onSeekBarVisibleChanged(boolean visible) {

            }
        });
        fullScreenView = root.findViewById(R.id.full_screen);
        // Vertical videos request full screen with false and others with true. With a null config
        // nothing is requested, and without a getter false is requested.
        fullScreenView.setOnClickListener(v -> {
            if (mOnLayoutListener == null) return;
            if (mPlayerInfoGetter != null) {
                final ConfigVideo configVideo = mPlayerInfoGetter.getVideoConfig();
                if (configVideo != null) {
                    if (configVideo.isVerticalVideo) {
                        mOnLayoutListener.onEnterFullScreen(false);
                    } else {
                        mOnLayoutListener.onEnterFullScreen(true);
                    }
                }
            } else {
                mOnLayoutListener.onEnterFullScreen(false);
            }
        });
    }

    /**
     * Puts the progress back to its start and the button back to the rotate icon, the one used for
     * non-vertical videos.
     */
    public void resetView() {
        if (mImmersionVideoProgressControlView != null) {
            mImmersionVideoProgressControlView.resetProgress();
        }
        if (fullScreenView != null) {
            fullScreenView.setImageResource(R.drawable.cg_icon_video_rotate);
        }
    }

    /**
     * Switches the control to its playing look right away.
     */
    public void setPlayerInfoGetter(IPlayerInfoGetter iPlayerInfoGetter) {
        mPlayerInfoGetter = iPlayerInfoGetter;
        if (mImmersionVideoProgressControlView != null) {
            mImmersionVideoProgressControlView.showPlayingState();
        }
    }

    public void setProgressSeekable(boolean seekable) {
        if (mImmersionVideoProgressControlView != null) {
            mImmersionVideoProgressControlView.setEnabled(seekable);
        }
    }

    /**
     * Picks the full-screen icon from the current video config; does nothing while the getter or
     * the config is null.
     */
    public void updateVideoProxy() {

        if (mPlayerInfoGetter == null) return;

        final ConfigVideo configVideo = mPlayerInfoGetter.getVideoConfig();
        if (configVideo != null) {
            if (configVideo.isVerticalVideo) {
                fullScreenView.setImageResource(R.drawable.icon_vertical_fullscreen);
            } else {
                fullScreenView.setImageResource(R.drawable.cg_icon_video_rotate);
            }
        }
    }

    @Override
    public void updateView() {

    }

    private ImageView fullScreenView;
    private ImageView kingcardIcon;


    /**
     * Each handled event pairs a timer start or cancel with the matching control state; any other
     * code is ignored.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle, Object object) {
        switch (eventCode) {
            case 11: {
                releaseTimer();
            }
            break;
            case 1: {
                b.j(TAG, "onStart");
                startTimer();
            }
            break;
            case 3:
                b.j(TAG, "onPause");
                releaseTimer();
                // Removes a playing-state post still pending from a resume, so it cannot override
                // the pause look shown next.
                MainLooper.getInstance().removeCallbacks(runnable);
                mImmersionVideoProgressControlView.showPauseState();
                break;
            case 4: {
                b.j(TAG, "onResume");
                startTimer();
                // Shows the playing look 2000 ms after resume; pause and release remove this post
                // if it has not run yet.
                MainLooper.getInstance().postDelayed(runnable, 2000);
            }
            break;
            case 8:
                b.a(TAG, "onRelease");
                MainLooper.getInstance().removeCallbacks(runnable);
                releaseTimer();
                break;
            case 7:
                // Moves the shown time to the cached duration before ticks stop, so the control
                // ends at the full length.
                mImmersionVideoProgressControlView.setCurrentTime(mTotalTime);
                releaseTimer();
                break;
            case 6:
                b.j(TAG, "onStop");
                releaseTimer();
                mImmersionVideoProgressControlView.showStopState();
                break;
            case 5:
                startTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Posted through MainLooper only by the resume branch.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mImmersionVideoProgressControlView.showPlayingState();
        }
    };

    /**
     * Makes the next tick re-read the duration from the player.
     */
    public void resetTotalTime() {
        mTotalTime = 0;
    }


    @Override
    public void release() {
        releaseTimer();
    }

    /**
     * Also enables or disables both child controls, which the call on the parent alone would not
     * do.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mImmersionVideoProgressControlView != null) {
            mImmersionVideoProgressControlView.setEnabled(enabled);
        }
        if (fullScreenView != null) {
            fullScreenView.setEnabled(enabled);
        }
    }
}
