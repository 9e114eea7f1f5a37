/*
 * Overlay for a single video: title, remaining time, progress bar and a king card icon that starts
 * hidden. It measures watched time by polling the player position once a second on the main thread
 * through mRunnable, adding up forward position steps. When the timer is released, it reports the
 * total in seconds to the owning item view. Player events and updateView start or stop this timer.
 * setPlayerInfoGetter must supply the getter; without one, ticks do nothing and updateView only
 * sets the title.
 */
package com.tencent.gamehelper.ui.information.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;

public class UISingleVideoLayout extends UIBaseLayout {

    private final TextView mTitleView;

    private final TextView mRemainingTime;

    private final SeekBar mProgressBar;

    private final ImageView mKingCardKingIcon;

    private InfoItemView mInfoItemView = null;

    /**
     * Milliseconds played since startTimer, built only from forward steps between ticks.
     */
    private long videoPlayTime = 0L;

    /**
     * Position seen at the previous tick; 0 means there is no baseline yet, so the next tick only
     * records one.
     */
    private long lastPlayPosition = 0L;

    private IPlayerInfoGetter mPlayerInfoGetter = null;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimerView();
            mMainHandler.postDelayed(this, 1000);
        }
    };

    private final ConfigVideo mConfigVideo;

    public UISingleVideoLayout(Context context, ConfigVideo configVideo, InfoItemView infoItemView) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.single_video_layout, this, true);
        mTitleView = findViewById(R.id.title);
        mRemainingTime = findViewById(R.id.remaining_time);
        mProgressBar = findViewById(R.id.progress);
        mInfoItemView = infoItemView;
        mKingCardKingIcon = findViewById(R.id.kingcard_kingicon);
        mKingCardKingIcon.setVisibility(GONE);
        mConfigVideo = configVideo;
        updateView();
    }

    /**
     * Stops polling and converts milliseconds to seconds (12500 becomes 12.5), then reports to the
     * owning view if it is one of the three listed item view types; any other type gets no report.
     * The counters are reset only when a positive time was reported.
     */
    private void releaseTimer() {
        mMainHandler.removeCallbacks(mRunnable);
        float time = videoPlayTime * 1.0f / 1000;
        if (time > 0) {
            InfoItemView itemView = mInfoItemView;
            if (itemView != null && itemView instanceof InfoSingleVideoItemView) {
                ((InfoSingleVideoItemView) itemView).reportVideoPlayTime(time);
            } else if (itemView != null && itemView instanceof InfoVideoCardItemView) {
                ((InfoVideoCardItemView) itemView).reportVideoPlayTime(time);
            } else if (itemView != null && itemView instanceof InfoFocusVideoItemViewV2) {
                ((InfoFocusVideoItemViewV2) itemView).reportVideoPlayTime(time);
            }
            videoPlayTime = 0L;
            lastPlayPosition = 0L;
        }
    }

    /**
     * Zeroes the counters so each session counts from scratch, then posts the first tick at once.
     */
    private void startTimer() {
        videoPlayTime = 0L;
        lastPlayPosition = 0L;
        mMainHandler.post(mRunnable);
    }

    /**
     * Example: duration 60000 and position 15000 give a remaining time of 45000 ms for the text.
     * After whole-second truncation (60 and 45), progress = max * (1 - 45/60), so a max of 100
     * gives 25, which is also stored in mConfigVideo.progress.
     */
    private void updateTimerView() {
        IPlayerInfoGetter getter = mPlayerInfoGetter;
        if (getter == null) {
            return;
        }
        long current = getter.getPlayerPosition();
        long duration = getter.getPlayerDuration();
        long remaining = duration - current;
        remaining = remaining <= 0 ? 0 : remaining;

        long dur = 0L;
        // If the position reads 0 at a tick, the baseline stays 0 and is taken again on the next
        // tick. Backward seeks add nothing because dur is clamped to 0, while forward seeks add
        // the whole jump.
        if (lastPlayPosition == 0) {
            lastPlayPosition = current;
        } else {
            dur = current - lastPlayPosition;
            dur = dur <= 0 ? 0 : dur;
            videoPlayTime += dur;
            lastPlayPosition = current;
        }

        mRemainingTime.setText(DataUtil.getMinuteSecondString(remaining));

        // Truncating to seconds makes the progress move in whole-second steps, and a duration
        // under 1000 ms becomes 0, giving progress 0.
        duration = duration / 1000;
        remaining = remaining / 1000;

        float progress = 0;
        if (duration > 0) {
            progress = mProgressBar.getMax() * (1.0f - remaining * 1.0f / duration);
        }

        int progressInt = 0;
        if (duration > 0) {
            progressInt = (int) progress;
        }
        mProgressBar.setProgress(progressInt);
        mConfigVideo.progress = progressInt;
    }

    @Override
    protected void expand() {

    }

    /**
     * Slides the title up by its own height over 150 ms with accelerating motion; the base class
     * listener mAnimListener receives the animation callbacks.
     */
    @Override
    protected void collapse() {
        int height = mTitleView.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mTitleView, "translationY", 0, -height);
        AnimatorSet environmentAnimatorSet = new AnimatorSet();
        environmentAnimatorSet.addListener(mAnimListener);
        environmentAnimatorSet.setInterpolator(new AccelerateInterpolator());
        environmentAnimatorSet.playTogether(alphaAnimator);
        environmentAnimatorSet.setDuration(150).start();
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the GONE used by hideTitle.
     */
    public void hideRemainingTime() {
        mRemainingTime.setVisibility(INVISIBLE);
    }

    public void hideTitle() {
        mTitleView.setVisibility(GONE);
    }

    @Override
    public void release() {
        releaseTimer();
    }

    /**
     * Events not listed below leave the timer as it is.
     */
    @Override
    public void onPlayerEvent(int event, Bundle param, Object object) {
        // 播放开始类事件启动计时，其余停止类事件结束计时并上报
        switch (event) {
            case 1:
            case 4:
            case 5:
                startTimer();
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 11:
                releaseTimer();
                break;
        }
    }

    public void setPlayerInfoGetter(IPlayerInfoGetter getter) {
        mPlayerInfoGetter = getter;
    }

    public void showKingCardIcon(boolean show) {
        mKingCardKingIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The title is refreshed on every call, but timer state follows isPlaying only once a getter
     * is set, so the call from the constructor only sets the title.
     */
    @Override
    public void updateView() {
        mTitleView.setText(mConfigVideo.getTitle());
        IPlayerInfoGetter getter = mPlayerInfoGetter;
        if (getter == null) {
            return;
        }
        if (getter.isPlaying()) {
            startTimer();
        } else {
            releaseTimer();
        }
    }
}
