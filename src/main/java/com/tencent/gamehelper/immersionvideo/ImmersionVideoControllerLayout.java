/*
 * Shows a progress bar and a play button over a video driven by a VideoProxy, and keeps both in
 * step with playback. The constructor registers a play listener and an action callback on the
 * proxy. Start, restart and resume events start a one-second RxJava tick that redraws progress on
 * the main thread. Pause, stop, release, completion and error events all go through releaseTimer,
 * which stops that tick. Clicking the play button resumes or starts playback and then tells the
 * optional VideoControllerCallback.
 */
package com.tencent.gamehelper.immersionvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.uicontroller.OnLayoutListener;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.OnPlayListener;
import com.tencent.gamehelper.video.vicontroller.VideoActionCallback;
import com.tencent.gamehelper.video.vicontroller.VideoControllerCallback;
import com.tencent.gamehelper.video.vicontroller.VideoManager;
import com.tencent.gamehelper.video.vicontroller.VideoProxy;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ImmersionVideoControllerLayout extends UIBaseLayout implements View.OnClickListener {

    private ConfigVideo mConfigVideo;
    private VideoProxy mVideoProxy;
    private VideoControllerCallback mVideoControllerCallback;
    ProgressBar mSbProgress;
    ImageView mIvPlay;

    /**
     * Cached total length of the video, read lazily from the proxy. Zero means it has not been
     * read yet, so it is fetched again on the next redraw; releaseTimer resets it to zero.
     */
    private long mTotalTime;

    private OnLayoutListener mListener = OnLayoutListener.listener;
    /**
     * While true, releaseTimer keeps the play button hidden; startTimer clears it once it has been
     * honoured.
     */
    private boolean mToFreeWifi = false;
    /**
     * Subscription of the running progress tick, or null when none runs. startTimer disposes any
     * old one before subscribing, so at most one tick is active.
     */
    private Disposable playTimeDisposable;
    private FeedItem mFeedItem;

    public ImmersionVideoControllerLayout(Context context, ConfigVideo configVideo, VideoProxy p, FeedItem feedItem) {
        super(context);
        mConfigVideo = configVideo;
        mVideoProxy = p;
        // Field initializers run after super(), so both listener objects exist by the time they
        // are handed to the proxy here.
        mVideoProxy.setOnPlayListener(mOnPlayListener);
        mVideoProxy.setVideoActionCallback(mVideoActionCallback);
        mFeedItem = feedItem;
        LayoutInflater.from(context).inflate(R.layout.immersion_video_controller_layout, this);
        mSbProgress = findViewById(R.id.progress);
        mIvPlay = findViewById(R.id.iv_play);

        mIvPlay.setOnClickListener(this);
        // updateView starts or stops the tick according to whether the proxy is playing now.
        updateView();
        // The interval's first tick fires only after one second, so the bar is drawn once here
        // straight away.
        updateTimerView();
        mIvPlay.setVisibility(View.GONE);
    }

    private int getTranslateDistance(){
        View topView = findViewById(R.id.live_simple_top);
        return topView.getHeight();
    }

    @Override
    protected void expand() {

    }

    @Override
    protected void collapse() {

    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object data) {

    }

    /**
     * Told when the user plays or pauses the video from this layout.
     */
    public void setVideoControllerCallback(VideoControllerCallback callback) {
        mVideoControllerCallback = callback;
    }

    private OnPlayListener mOnPlayListener = new OnPlayListener() {
        @Override
        public void onStart() {
            startTimer();
            mIvPlay.setVisibility(View.GONE);
        }

        @Override
        public void onRestart() {
            startTimer();
            mIvPlay.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            releaseTimer();
        }

        @Override
        public void onResume() {
            startTimer();
        }

        @Override
        public void onStop() {
            releaseTimer();
        }

        @Override
        public void onRelease() {
            releaseTimer();
        }
    };

    private VideoActionCallback mVideoActionCallback = new VideoActionCallback() {
        @Override
        public void onSwitchDefinition(final String url) {

        }

        @Override
        public void onNetVideoInfo() {

        }

        @Override
        public void onCompletion() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseTimer();
                }
            });
        }

        @Override
        public void onError(int what) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    releaseTimer();
                    mIvPlay.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void OnSeekComplete() {

        }
    };


    /**
     * Restarts the per-second progress tick. observeOn(mainThread) makes every updateTimerView
     * call touch the views on the main thread, whatever thread the interval runs on.
     */
    private void startTimer() {
        if (playTimeDisposable != null) {
            playTimeDisposable.dispose();
            playTimeDisposable = null;
        }

        playTimeDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        updateTimerView();
                    }
                });

        VideoManager.MediaState mediaStats = mVideoProxy.getMediaState();
        // A START, RESUME or RESTART state counts as playing even while isPlaying() is still
        // false, so the play button stays hidden in that case.
        if (mVideoProxy.isPlaying() || mediaStats == VideoManager.MediaState.START
                || mediaStats == VideoManager.MediaState.RESUME || mediaStats == VideoManager.MediaState.RESTART) {
            mIvPlay.setVisibility(View.GONE);
            return;
        }
        if (!mToFreeWifi) {
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
            mToFreeWifi = false;
        }
        mIvPlay.setVisibility(View.GONE);
    }

    /**
     * Stops the tick and clears the cached duration so that the next video's length is read again.
     * The play button is shown only when the proxy is not playing and free-wifi mode is off.
     */
    private void releaseTimer() {
        if (playTimeDisposable != null) {
            playTimeDisposable.dispose();
            playTimeDisposable = null;
        }

        mTotalTime = 0;
        if (!mVideoProxy.isPlaying()) {
            if (!mToFreeWifi) {
                mIvPlay.setVisibility(View.VISIBLE);
            } else {
                mIvPlay.setVisibility(View.GONE);
            }
        } else {
            mIvPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the bar to position / total, scaled to the bar's max. For example, position 30000 with
     * total 120000 and max 100 gives 0.25 * 100 = 25.
     */
    private void updateTimerView() {
        // Locks on this layout so that the read and write of mTotalTime happen as one step.
        synchronized (this) {
            long position = mVideoProxy.getCurrentPosition();

            if (mTotalTime == 0) {
                mTotalTime = mVideoProxy.getTotalVideoTime();
            }

            int per = 0;
            // A total that is still zero or negative leaves the bar at 0 instead of dividing by
            // it.
            if (mTotalTime > 0) {
                // Multiplying by 1.0 makes the division floating-point; a long division would give
                // 0 for any position short of the end.
                per = (int) ((position * 1.0 / mTotalTime) * mSbProgress.getMax());
            }
            mSbProgress.setProgress(per);
        }
    }

    @Override
    public void updateView() {
        if (mVideoProxy.isPlaying()) {
            startTimer();
        } else {
            releaseTimer();
        }
    }

    @Override
    public void release() {
        releaseTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            playVideo();
        }
    }

    private void pauseVideo() {
        mVideoProxy.pause();
        mIvPlay.setVisibility(View.VISIBLE);
        if (mVideoControllerCallback != null) {
            mVideoControllerCallback.pause();
        }
    }

    /**
     * A paused video is resumed and a stopped one is started. If it is already playing, neither
     * call is made, but the button is still hidden and the callback is still told.
     */
    private void playVideo() {
        if (mVideoProxy.isPausing()) {
            mVideoProxy.resume();
        } else if (!mVideoProxy.isPlaying()) {
            mVideoProxy.start();
        }

        mIvPlay.setVisibility(View.GONE);
        if (mVideoControllerCallback != null) {
            mVideoControllerCallback.play();
        }
    }


    public void setToFreeWifi(boolean value) {
        mToFreeWifi = value;
    }
}
