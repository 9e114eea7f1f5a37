/*
 * Drives a play/pause checkbox, a seek bar and a "current/total" time label from a PlayerView.
 * attachPlayerView registers this bar as the player's event listener and syncs the checkbox and
 * timer with the current play state. Player events start or cancel a PGTimer task that runs about
 * once a second; its runnable only posts a message to a main-looper Handler, and that handler
 * calls updateTimerView to refresh the label and progress. While the user drags, refreshes are
 * skipped and the label previews the drag position; releasing the thumb seeks the player.
 * detachPlayerView (or release) must be called to unregister the listener and cancel the timer.
 */
package com.tencent.gamehelper.ui.browser;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;

/**
 * 视频控制条布局：播放暂停 | 进度条 | 时间
 */
public class MediaVideoBarLayout extends LinearLayout implements View.OnClickListener,
        PurePlayerView.IPlayerEventListener {

    private CheckBox mCbPlayPause;
    private SeekBar mSbProgress;
    private TextView mTvTimer;

    private PlayerView mPlayerView;
    private boolean mDragging;
    private long mTotalTime;

    /**
     * The hashCode suffix gives each bar instance its own PGTimer key, so one bar cancelling its
     * timer does not stop another's.
     */
    private final String mTimerKey = "MediaVideoBarLayout_" + hashCode();
    /**
     * The timer task only posts message 0, so updateTimerView runs on the main looper and never on
     * the timer's own thread.
     */
    private final Runnable mTimerRunnable = () -> this.mPlayHandler.sendEmptyMessage(0);
    private final Handler mPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTimerView();
        }
    };

    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are previewed, because updateTimerView's own setProgress calls
            // arrive with fromUser false. Nothing is previewed until the total time is known.
            if (fromUser && mTotalTime > 0) {
                // Maps progress to a position on the player's time scale, e.g. progress 250 of max
                // 1000 with mTotalTime 120000 gives 0.25 * 120000 = 30000.
                long position = (long) (progress * 1.0 / seekBar.getMax() * mTotalTime);
                mTvTimer.setText(formatTimerText(position, mTotalTime));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While mDragging is set, updateTimerView returns early, so timer ticks do not
            // overwrite the drag preview.
            mDragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            // With no player or no known duration the drag is dropped, and the next timer tick
            // moves the bar back to the real position.
            if (mPlayerView != null && mTotalTime > 0) {
                long position = (long) (seekBar.getProgress() * 1.0 / seekBar.getMax() * mTotalTime);
                mPlayerView.seekTo(position);
            }
        }
    };

    public MediaVideoBarLayout(Context context) {
        super(context);
        init(context);
    }

    public MediaVideoBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private String formatTimerText(long currentTime, long totalTime) {
        return DataUtil.getMinuteSecondString(currentTime) + "/" + DataUtil.getMinuteSecondString(totalTime);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is attached to this view, so the three findViewById calls below look inside
        // it and require those ids to be present.
        LayoutInflater.from(context).inflate(R.layout.layout_media_video_bar, this, true);

        mCbPlayPause = findViewById(R.id.cb_play_pause);
        mSbProgress = findViewById(R.id.sb_progress);
        mTvTimer = findViewById(R.id.tv_timer);

        mCbPlayPause.setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    private void pauseVideo() {
        if (mPlayerView == null) {
            return;
        }

        mPlayerView.pause();
    }

    /**
     * A paused player resumes without a reset, and a stopped one starts. An already playing player
     * is left alone, but the checkbox is still forced to checked.
     */
    private void playVideo() {
        if (mPlayerView == null) {
            return;
        }

        if (mPlayerView.isPausing()) {
            mPlayerView.resumeWithOutReset();
        } else if (!mPlayerView.isPlaying()) {
            mPlayerView.start();
        }
        this.mCbPlayPause.setChecked(true);
    }

    /**
     * Clearing mTotalTime makes the next updateTimerView read the duration from the player again.
     * This lets a new or reset source report its own length.
     */
    private void releaseTimer() {
        PGTimer.getInstance().cancel(mTimerKey);
        mTotalTime = 0L;
    }

    private void startTimer() {
        // A delay of 0 gives an immediate first refresh, followed by one refresh about every 1000
        // ms.
        PGTimer.getInstance().schedule(mTimerKey, mTimerRunnable, 0, 1000);
    }

    /**
     * Used when a player is first attached, because no event may arrive for a player that is
     * already playing or paused.
     */
    private void syncPlayState() {
        if (mPlayerView == null) {
            return;
        }

        if (mPlayerView.isPlaying()) {
            this.mCbPlayPause.setChecked(true);
            startTimer();
        } else {
            this.mCbPlayPause.setChecked(false);
            releaseTimer();
        }
        // The label and bar are refreshed once even when the timer was just released, so they show
        // the current position instead of stale values.
        updateTimerView();
    }

    /**
     * The duration is read lazily and reread on every call while it is still 0. If the total is 0
     * or less, the bar shows 0. Example: position 45000 of total 90000 with max 100 gives progress
     * 50.
     */
    private synchronized void updateTimerView() {
        if (mPlayerView == null) {
            return;
        }

        if (mDragging) {
            return;
        }

        long currentPosition = mPlayerView.getPlayerPosition();
        if (mTotalTime == 0) {
            mTotalTime = mPlayerView.getPlayerDuration();
        }
        mTvTimer.setText(formatTimerText(currentPosition, mTotalTime));

        int seekBarProgress = 0;
        if (mTotalTime > 0) {
            seekBarProgress = (int) (currentPosition * 1.0 / mTotalTime * mSbProgress.getMax());
        }
        mSbProgress.setProgress(seekBarProgress);
    }

    /**
     * 绑定播放器视图
     */
    public void attachPlayerView(PlayerView playerView) {
        // Detaching first removes this listener from any previous player and cancels its timer, so
        // re-attaching never leaves two players driving one bar.
        detachPlayerView();

        mPlayerView = playerView;
        if (mPlayerView != null) {
            mPlayerView.addPlayerEventListener(this);
            syncPlayState();
        }
    }

    /**
     * 解绑播放器视图
     */
    public void detachPlayerView() {
        if (mPlayerView != null) {
            mPlayerView.removePlayerEventListener(this);
        }
        mPlayerView = null;
        releaseTimer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A CheckBox flips its checked state before onClick runs, so isChecked here is the state
        // the user just chose.
        if (id == R.id.cb_play_pause) {
            // 播放暂停按钮
            if (mCbPlayPause.isChecked()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle, Object o) {
        // Codes 1, 4 and 5 start the timer and show the playing state. Codes 3, 6, 7, 8, 11 and 16
        // cancel it and show the paused state. Any other code changes nothing.
        switch (eventCode) {
            case 1:
            case 4:
            case 5:
                startTimer();
                mCbPlayPause.setChecked(true);
                break;
            case 3:
            {
                releaseTimer();
                mCbPlayPause.setChecked(false);
            }
            break;
            case 6:
            case 8:
                releaseTimer();
                mCbPlayPause.setChecked(false);
                break;
            case 7: {
                // 先把当前位置刷新到控制条上，再释放计时器
                updateTimerView();
                releaseTimer();
                mCbPlayPause.setChecked(false);
            }
            break;
            case 11:
            case 16: {
                releaseTimer();
                mCbPlayPause.setChecked(false);
            }
            break;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Same as detachPlayerView, for owners that tear the bar down.
        detachPlayerView();
    }
}
