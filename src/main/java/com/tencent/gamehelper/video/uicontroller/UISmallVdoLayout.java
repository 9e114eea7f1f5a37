/*
 * An on-demand video control bar: top and bottom bars slide in and out as in the simple layout,
 * while a play checkbox and a large play image ask the layout listener to start, resume or pause.
 * While playing, a timer keyed by a per-instance timerKey runs a runnable that only posts to a
 * main-looper Handler, so updateTimerView reads the getter's position and cached duration and
 * redraws the time label and seek bar on the main thread. Player events and updateView start or
 * cancel that timer, and each cancel clears the cached duration. When the user releases the seek
 * bar, it reports the dropped fraction to the listener.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.R;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.tlog.b;

public class UISmallVdoLayout extends UIBaseLayout implements View.OnClickListener, PurePlayerView.IPlayerEventListener
{
    /**
     * Kept so updateView can reapply the icon's visibility on every refresh.
     */
    private boolean bShowKingcardIcon = false;
    /**
     * Null until setPlayerInfoGetter; playVideo, updateTimerView and the seek listener all return
     * early while it is null.
     */
    private IPlayerInfoGetter mPlayerInfoGetter = null;
    CheckBox mCbController;
    TextView mTvTimer;
    SeekBar mSbProgress;
    TextView mTvTitle;
    ImageView mIvPlay;
    private ConfigVideo mConfigVideo;
    // 获得顶部需要位移的距离
    private int getTranslateDistance()
    {
        View topView = findViewById(R.id.live_simple_top);
        return topView.getHeight();
    }

    public UISmallVdoLayout(Context context, ConfigVideo info) {
        // At this point mPlayerInfoGetter is still null, so the updateView and updateTimerView
        // calls below only set the title and the kingcard icon; timing starts after
        // setPlayerInfoGetter.
        super(context);
        mConfigVideo = info;
        LayoutInflater.from(context).inflate(R.layout.small_video_bar_layout, this, true);
        
        mCbController = (CheckBox)findViewById(R.id.cb_controller);
        mTvTimer = (TextView)findViewById(R.id.tv_timer);
        mSbProgress = (SeekBar)findViewById(R.id.sb_progress);
        mTvTitle = (TextView)findViewById(R.id.video_simple_title);
        mIvPlay = (ImageView)findViewById(R.id.iv_play);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);
        
        mCbController.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
     
        mSbProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        
        updateView();
        updateTimerView();
    }

    @Override
    protected void collapse() {
        // 顶部位移的距离
        int translateDistance = getTranslateDistance();

        AnimatorSet animatorSet = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(topView, "translationY", 0, -translateDistance);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomView, "translationY", 0, translateDistance);
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(150).start();
    }

    @Override
    protected void expand() {
        // 顶部位移的距离
        int translateDistance = getTranslateDistance();

        AnimatorSet animatorSet = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(topView, "translationY", -translateDistance, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomView, "translationY", translateDistance, 0);
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(150).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // back, the checkbox, the play image and full screen act; taps on the top and bottom bars
        // fall through.
        if (id == R.id.back) {
            // 退出操作回调
            mOnLayoutListener.onPressBack();
        } else if (id == R.id.cb_controller) {
            // The checkbox has already toggled when onClick runs, so checked means play and
            // unchecked means pause.
            if (mCbController.isChecked()) {
                playVideo();
            } else {
                pauseVideo();
            }
        } else if (id == R.id.iv_play) {
            playVideo();
        } else if (id == R.id.live_simple_full) {
           // 全屏
            mOnLayoutListener.onEnterFullScreen(false);
        }
        
    }

    /**
     * 继续播放
     */
    private void playVideo() {
        if (mPlayerInfoGetter == null) {
            b.d(TAG, "playerInfoGetter is null, check it");
            return;
        }
        // Pausing leads to resume, stopped leads to start, and already playing asks for neither;
        // the play image and checkbox are set to playing in every non-null case.
        if (mPlayerInfoGetter.isPausing()) {
            mOnLayoutListener.onNeedResume();
        } else if (!mPlayerInfoGetter.isPlaying()) {
            mOnLayoutListener.onNeedStart();
        }
        mIvPlay.setVisibility(GONE);
        mCbController.setChecked(true);
    }

    /**
     * 暂停播放
     */
    private void pauseVideo() {
        // Only the listener and play image change here; the timer keeps running until a player
        // event, updateView or release() cancels it.
        mOnLayoutListener.onNeedPause();
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @Override
    public void onPlayerEvent(int event, Bundle extraInfo, Object obj) {
        // Codes 1, 4 and 5 start timing and show playing; 3, 6 and 8 stop it; 7 also stops it; 11
        // stops timing and hides the play image without touching the checkbox.
        switch (event) {
        case 1:
        case 4:
        case 5:
            startTimer();
            mCbController.setChecked(true);
            mIvPlay.setVisibility(View.GONE);
            break;
        case 3:
        case 6:
        case 8:
            releaseTimer();
            mIvPlay.setVisibility(View.VISIBLE);
            mCbController.setChecked(false);
            break;
        case 7:
            // Refreshed before releaseTimer, which zeroes mTotalTime, so the final position is
            // drawn against the cached duration.
            updateTimerView();
            releaseTimer();
            mIvPlay.setVisibility(View.VISIBLE);
            mCbController.setChecked(false);
            break;
        case 11:
            releaseTimer();
            mIvPlay.setVisibility(View.GONE);
            break;
        }

    }

    @Override
    public void release() {
        // Only the timer is cancelled; the handler and listeners are left in place.
        releaseTimer();
    }

    /**
     * Cached duration; 0 means not yet fetched, so the next update asks the getter again.
     */
    private long mTotalTime;
    private static final AtomicInteger sTimerSeq = new AtomicInteger();
    /**
     * Wall time plus a static atomic sequence keeps keys distinct even for two instances created
     * in the same millisecond, so one layout's cancel never stops another's timer.
     */
    private String timerKey = "UISmallVdoLayout_" + System.currentTimeMillis() + "_" + sTimerSeq.incrementAndGet();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable only posts a message; all view work happens in mPlayHandler on the main
            // thread.
            mPlayHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 释放定时器
     */
    private void releaseTimer() {
        PGTimer.getInstance().cancel(timerKey);
        // Clearing the cached duration forces a fresh getPlayerDuration() on the next update, for
        // example after a new source.
        mTotalTime = 0;
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
       // The same key is passed on every start, so repeated calls from events and updateView name
       // one timer rather than new ones.
       PGTimer.getInstance().schedule(timerKey, mRunnable, 0, 1000);
    }

    private Handler mPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTimerView();
        }
    };

    /**
     * 更新进度等UI信息
     */
    private synchronized void updateTimerView() {
        // synchronized guards the read and fill of mTotalTime. Example: position 90000, duration
        // 360000 and a seek max of 100 give progress 25. A duration of 0 yields progress 0 and is
        // asked for again next tick.
        if (mPlayerInfoGetter == null) {
            return;
        }

        long currentTime = mPlayerInfoGetter.getPlayerPosition();
        if (mTotalTime == 0) {
            mTotalTime = mPlayerInfoGetter.getPlayerDuration();
        }
        mTvTimer.setText(DataUtil.getMinuteSecondString(currentTime) + "/" + DataUtil.getMinuteSecondString(mTotalTime));
        int ss = 0;
        if (mTotalTime > 0) {
            ss = (int)(currentTime * 1.0 / mTotalTime * mSbProgress.getMax());
        }
        mSbProgress.setProgress(ss);
    }

    public void setPlayerInfoGetter(IPlayerInfoGetter playerInfoGetter) {
        // updateView may start the timer, and updateTimerView fills the label at once instead of
        // waiting for a tick.
        mPlayerInfoGetter = playerInfoGetter;
        updateView();
        updateTimerView();
    }

    public void setKingcardIconShow(boolean show) {
        bShowKingcardIcon = show;
        // The flag is stored first so later updateView calls keep the same icon state.
        if(bShowKingcardIcon){
            findViewById(R.id.kingcard_kingicon).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.kingcard_kingicon).setVisibility(GONE);
        }
    }
    @Override
    public void updateView() {

        // The title is set on every call; play state is synced only once a getter exists,
        // otherwise the checkbox and image keep their state.
        mTvTitle.setText(mConfigVideo.getTitle());
        if (mPlayerInfoGetter != null) {
            if (mPlayerInfoGetter.isPlaying()) {
                startTimer();
                mIvPlay.setVisibility(View.GONE);
                mCbController.setChecked(true);
            } else {
                releaseTimer();
                mIvPlay.setVisibility(View.VISIBLE);
                mCbController.setChecked(false);
            }
        }

       if(bShowKingcardIcon){
            findViewById(R.id.kingcard_kingicon).setVisibility(VISIBLE);
        }else{
           findViewById(R.id.kingcard_kingicon).setVisibility(GONE);
        }
    }

    /**
     * Only the end of a drag acts: progress is sent as a fraction of max, so 40 of 100 reports
     * 0.4; onProgressChanged and onStartTrackingTouch do nothing.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // 触发操作，拖动
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {


            // Without a getter the drop is ignored and the bar keeps the dragged position until
            // the next timer update.
            if(mPlayerInfoGetter == null){
                return;
            }
            double a = seekBar.getProgress() * 1.0 / seekBar.getMax();
            mOnLayoutListener.onPlayerUISeeking(UISmallVdoLayout.this, a);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {

        }
    };
}
