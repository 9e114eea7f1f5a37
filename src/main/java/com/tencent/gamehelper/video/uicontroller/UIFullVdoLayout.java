/*
 * Drives the full-screen video control bar: it inflates the bar, wires its buttons and mirrors
 * player state that it reads through an IPlayerInfoGetter or receives as numbered events in
 * onPlayerEvent. User actions leave through the inherited mOnLayoutListener, the speed-change
 * listener and the source-event listener. A PGTimer task keyed by timerKey fires mRunnable, which
 * posts to a main-looper handler so the time label and seek bar refresh on the UI thread. A speed
 * menu (a RecyclerView backed by SpeedAdapter) and a quality panel (a SourceView placed in
 * content_layout) open on demand and close on most clicks. Until setPlayerInfoGetter is called,
 * updateView and updateTimerView skip every player-dependent step.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.OnPlayerViewSpeedChangedListener;
import com.tencent.gamehelper.video.PlayerViewSpeedUpTouchListener;
import com.tencent.gamehelper.video.R;
import com.tencent.gamehelper.video.pureplayerview.PlayerQuality;

import java.util.Arrays;
import java.util.List;

public class UIFullVdoLayout extends UIBaseLayout implements View.OnClickListener {
    private Context mContext;
    private ConfigVideo mConfigVideo;
    TextView mTvTitle;
    TextView mTvSource;
    CheckBox mCbController;
    TextView mTvTimer;
    SeekBar mSbProgress;
    ImageView mIvPlay;
    /**
     * Total duration in the player's units; it is fetched once and then reused while it stays
     * nonzero.
     */
    private long mTotalTime;
    private TextView mSpeedSelectEntryView = null;
    private RecyclerView mSpeedContainerView = null;
    private SpeedAdapter mSpeedAdapter;
    private TextView mDefinitionChangingTextView = null;
    private CardView mDefinitionChangingContainer = null;
    /**
     * Kept so that updateView can re-apply the king-card icon visibility on every refresh.
     */
    private boolean bShowKingcardIcon = false;

    private SourceView.IOnSourceEventListener mOnSourceEventListener = null;
    private OnPlayerViewSpeedChangedListener mOnSpeedChangeListener = null;
    private IPlayerInfoGetter mPlayerInfoGetter = null;
    /**
     * Wall-clock start of the latest quality switch; the delayed checks compare against it so that
     * only the newest switch's timer acts.
     */
    private long mDefinitionTime = 0;

    /**
     * The field initializers declared at the end of the class, such as the two listeners and
     * timerKey, run right after super() and before this body, so they are already non-null when
     * wired here.
     */
    public UIFullVdoLayout(Context context, ConfigVideo configVideo) {
        super(context);
        mContext = context;
        mConfigVideo = configVideo;
        LayoutInflater.from(context).inflate(R.layout.full_video_bar_layout, this, true);
        mTvTitle = (TextView) findViewById(R.id.live_full_title);
        mTvSource = (TextView) findViewById(R.id.live_full_source);
        mCbController = (CheckBox) findViewById(R.id.cb_controller);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);
        mSbProgress = (SeekBar) findViewById(R.id.sb_progress);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);

        mSpeedSelectEntryView = (TextView) findViewById(R.id.live_full_speed);
        mSpeedSelectEntryView.setOnClickListener(mOnSpeedSelectClickListener);
        mSpeedContainerView = (RecyclerView) findViewById(R.id.speed_container);
        mSpeedContainerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSpeedAdapter = new SpeedAdapter();
        // A null item falls back to normal speed, 1x.
        mSpeedAdapter.setOnItemClickListener((adapter, view, position) -> {
            Float aFloat = mSpeedAdapter.getItem(position);
            onSpeedClick(aFloat == null ? 1F : aFloat);
        });
        List<Float> speedList = mConfigVideo.speedList;
        // With no configured speeds the menu offers 2, 1.5, 1 and 0.5, in that order.
        if (speedList == null || speedList.isEmpty()) {
            speedList = Arrays.asList(2F, 1.5F, 1F, 0.5F);
        }
        mSpeedAdapter.setNewData(speedList);
        mSpeedContainerView.setAdapter(mSpeedAdapter);
        initSpeedSelectEvent();

        mDefinitionChangingTextView = (TextView) findViewById(R.id.definition_changing);
        mDefinitionChangingContainer = (CardView) findViewById(R.id.definition_changing_container);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_full_share).setOnClickListener(this);
        findViewById(R.id.live_full_top).setOnClickListener(this);
        findViewById(R.id.live_full_bottom).setOnClickListener(this);
        findViewById(R.id.live_full_controller).setOnClickListener(this);

        ImageView ivCollection = (ImageView) findViewById(R.id.live_full_collection);
        ivCollection.setOnClickListener(this);
        if(configVideo.isCollection){
            ivCollection.setImageResource(R.drawable.cg_icon_favorited);
        } else {
            ivCollection.setImageResource(R.drawable.cg_feedsvideo_favorite);
        }
        if(configVideo.isShowCollection){
            ivCollection.setVisibility(VISIBLE);
        } else {
            ivCollection.setVisibility(GONE);
        }

        mTvSource.setOnClickListener(this);
        mCbController.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mSbProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // mPlayerInfoGetter is still null here, so updateView applies only the title, share and
        // king-card state, and updateTimerView returns at once.
        updateView();
        updateTimerView();
        setQuality(mConfigVideo.quality);

        if(!mConfigVideo.showShare)
        {
            findViewById(R.id.live_full_share).setVisibility(GONE);
        }
    }


    /**
     * 创建widget child
     */
    private void createLayout(int id) {
        // Leaves the panel as it is while the inherited doToggle flag is set.
        if (doToggle) {
            return;
        }
        SourceView view = null;
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        if (id == R.id.live_full_source) {
            // The button follows the panel: a tap opens it, or closes it while it shows.
            View shown = contentLayout.getChildAt(0);
            mTvSource.setSelected(!(shown instanceof SourceView && shown.getVisibility() == VISIBLE));
        }
        // A SourceView is built only when the tap above has just selected the source button; on a
        // second tap the selection flips off, view stays null and the removal below closes the
        // panel.
        if (id == R.id.live_full_source && mTvSource.isSelected()) {
            view = new SourceView(mContext, this, getTranslateDistance(), mConfigVideo);
            view.setOnSourceEventListener(new SourceView.IOnSourceEventListener() {
                @Override
                public void onSwitchDefinition(String definition) {
                    if (mDefinitionChangingTextView != null && mDefinitionChangingContainer != null) {
                        mDefinitionChangingContainer.setVisibility(VISIBLE);
                        String str = String.format("正在为您切换为%s", PlayerQuality.getQualityText(definition));
                        mDefinitionChangingTextView.setText(str);

                        // Each new switch restamps this time, so the 30-second check of an earlier
                        // switch sees less than 30 s elapsed and returns.
                        mDefinitionTime = System.currentTimeMillis();
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                long now = System.currentTimeMillis();
                                if (now - mDefinitionTime < 30 * 1000) {
                                    return;
                                }
                                // The card is still visible only if none of events 1, 4 or 5 hid
                                // it in the meantime; the failure text then shows for 3 s before
                                // the card is hidden.
                                if (mDefinitionChangingContainer.getVisibility() == VISIBLE) {
                                    String str = String.format("切换失败，请稍候再试");
                                    mDefinitionChangingTextView.setText(str);
                                    MainLooper.getInstance().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDefinitionChangingContainer.setVisibility(GONE);
                                        }
                                    }, 3 * 1000);
                                }
                            }
                        }, 30 * 1000);
                    }


                    // Forwarding happens after the status card is set up, and it happens even when
                    // the card views are missing.
                    if (mOnSourceEventListener != null) {
                        mOnSourceEventListener.onSwitchDefinition(definition);
                    }
                }
            });
        }
        // The content layout is always cleared, so any id that reaches this method closes an open
        // panel, and a new SourceView replaces any old one.
        contentLayout.removeAllViews();
        if (view != null) {
            contentLayout.addView(view);
        }
    }

    /**
     * Uses the top bar's height, which is 0 until the bar has been laid out; collapse and expand
     * then move neither bar.
     */
    private int getTranslateDistance() {
        View topLayout = findViewById(R.id.live_full_top);
        return topLayout.getHeight();
    }

    private void initSpeedSelectEvent() {
        if (mPlayerInfoGetter != null) {
            PlayerViewSpeedUpTouchListener.setUserTargetSpeed(mPlayerInfoGetter.getPlayerSpeed());
        }
    }


    /**
     * The listener hears the speed first, then the menu highlight, the target speed for the touch
     * speed-up helper and the entry label are synced, and the menu closes.
     */
    private void onSpeedClick(float speed) {
        if (mOnSpeedChangeListener != null) {
            mOnSpeedChangeListener.onSpeedChange(speed);
        }
        setSpeedViewSelected(speed);
        PlayerViewSpeedUpTouchListener.setUserTargetSpeed(speed);
        updateSpeedEntryView(speed);
        // 收起菜单
        if (mSpeedContainerView != null) {
            mSpeedContainerView.setVisibility(GONE);
        }
    }

    private void pauseVideo() {
        mOnLayoutListener.onNeedPause();
        mIvPlay.setVisibility(VISIBLE);
    }

    /**
     * Resumes when the player is pausing and starts it when it is neither pausing nor playing;
     * when it is already playing only the controls are updated.
     */
    private void playVideo() {
        if (mPlayerInfoGetter == null) {
            com.tencent.tlog.b.d(TAG, "playerInfoGetter is null, check it");
            return;
        }
        if (mPlayerInfoGetter.isPausing()) {
            mOnLayoutListener.onNeedResume();
        } else if (!mPlayerInfoGetter.isPlaying()) {
            mOnLayoutListener.onNeedStart();
        }
        mIvPlay.setVisibility(GONE);
        mCbController.setChecked(true);
    }

    private void releaseTimer() {
        PGTimer.getInstance().cancel(timerKey);
    }

    private void setQuality(String quality) {
        if (mTvSource == null) {
            return;
        }
        // The quality label appears only when more than one quality exists and the config allows
        // it; with a single quality it stays hidden even if isShowQuality is true.
        if (mConfigVideo.qualityList.size() > 1 && mConfigVideo.isShowQuality) {
            mTvSource.setVisibility(VISIBLE);
            mTvSource.setText(PlayerQuality.getQualityText(quality));
        } else {
            mTvSource.setVisibility(GONE);
        }
    }

    private void setSpeedViewSelected(float speed) {
        mSpeedAdapter.setSelected(speed);
    }

    private void startTimer() {
        // Registers mRunnable under timerKey with the arguments 0 and 1000; releaseTimer cancels
        // the task by the same key.
        PGTimer.getInstance().schedule(timerKey, mRunnable, 0, 1000);
    }

    private void updateSpeedEntryView(float speed) {
        if (mSpeedSelectEntryView != null) {
            // Normal speed shows the plain label; any other speed shows the float with an X, for
            // example 1.5 becomes "1.5X".
            if (speed == 1) {
                mSpeedSelectEntryView.setText("倍速");
            } else {
                mSpeedSelectEntryView.setText(String.format("%sX", speed));
            }
        }
    }

    /**
     * 更新进度条
     */
    private synchronized void updateTimerView() {
        if (mPlayerInfoGetter == null) {
            return;
        }
        long playerPosition = mPlayerInfoGetter.getPlayerPosition();
        // A zero total is fetched again on each tick until the player reports a nonzero duration.
        if (mTotalTime == 0) {
            mTotalTime = mPlayerInfoGetter.getPlayerDuration();
        }
        mTvTimer.setText(DataUtil.getMinuteSecondString(playerPosition) + "/" + DataUtil.getMinuteSecondString(mTotalTime));
        // For example, a position of 30000 with a total of 120000 and a max of 100 gives progress
        // 25; a zero total gives 0 and avoids a division by zero.
        int progress = mTotalTime > 0 ? (int) (1.0 * playerPosition / mTotalTime * mSbProgress.getMax()) : 0;
        mSbProgress.setProgress(progress);
    }

    @Override
    protected void collapse() {
        // Slides the top bar up by its own height and the bottom bar down by that same distance
        // over 150 ms; expand plays the reverse.
        int distance = getTranslateDistance();
        AnimatorSet animSet = new AnimatorSet();
        View top = findViewById(R.id.live_full_top);
        View bottom = findViewById(R.id.live_full_bottom);
        ObjectAnimator translateTop = ObjectAnimator.ofFloat(top, "translationY", 0, -distance);
        ObjectAnimator translateBottom = ObjectAnimator.ofFloat(bottom, "translationY", 0, distance);
        animSet.addListener(mAnimListener);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.playTogether(translateTop, translateBottom);
        animSet.setDuration(150L).start();
        // Collapsing also deselects the source button and closes the speed menu, so neither stays
        // open behind the hidden bars.
        mTvSource.setSelected(false);
        // 收起菜单
        if (mSpeedContainerView != null) {
            mSpeedContainerView.setVisibility(GONE);
        }
    }

    @Override
    protected void expand() {
        int distance = getTranslateDistance();
        AnimatorSet animSet = new AnimatorSet();
        View top = findViewById(R.id.live_full_top);
        View bottom = findViewById(R.id.live_full_bottom);
        ObjectAnimator translateTop = ObjectAnimator.ofFloat(top, "translationY", -distance, 0);
        ObjectAnimator translateBottom = ObjectAnimator.ofFloat(bottom, "translationY", distance, 0);
        animSet.addListener(mAnimListener);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.playTogether(translateTop, translateBottom);
        animSet.setDuration(150L).start();
    }

    @Override
    protected void hideLayout() {
        super.hideLayout();
        // Removes any open SourceView after the base class hides the layout.
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        if(null != contentLayout)
        {
            contentLayout.removeAllViews();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any click handled here closes the speed menu first.
        if (mSpeedContainerView != null) {
            mSpeedContainerView.setVisibility(GONE);
        }
        if (id == R.id.back) {
            // backSmall chooses between leaving full screen and a normal back action.
            if(mConfigVideo.backSmall){
                mOnLayoutListener.onExitFullScreen();
            } else {
                mOnLayoutListener.onPressBack();
            }
        } else if (id == R.id.live_full_share) {
            // The bar toggles before the share callback fires.
            toggle();
            mOnLayoutListener.onShareClick();
        } else if (id == R.id.cb_controller) {
            // CompoundButton flips its checked state before onClick runs, so checked means the
            // user has just asked to play.
            if (mCbController.isChecked()) {
                playVideo();
            } else {
                pauseVideo();
            }
        } else if (id == R.id.live_full_collection){
            mOnLayoutListener.onCollectionClick();
        } else if (id == R.id.iv_play) {
            playVideo();
        } else if (id == R.id.live_full_top) {
            // do nothing
        } else if (id == R.id.live_full_bottom) {
            // do nothing
        } else if (id == R.id.live_full_controller) {
            toggle();
        } else {
            // Only ids with no branch above reach here; the top and bottom bars have empty
            // branches, so a tap on them neither toggles the bar nor clears the panel.
            createLayout(id);
        }
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object extra) {
        switch (event) {
            // Events 3, 6 and 8 stop the ticking timer and show the paused controls.
            case 3:
            case 6:
            case 8:
                releaseTimer();
                mIvPlay.setVisibility(VISIBLE);
                mCbController.setChecked(false);
                break;
            // Events 1, 4 and 5 restart the timer, show the playing controls and hide any
            // quality-switch card.
            case 1:
            case 4:
            case 5:
                startTimer();
                mCbController.setChecked(true);
                mIvPlay.setVisibility(GONE);
                if (mDefinitionChangingContainer != null) {
                    mDefinitionChangingContainer.setVisibility(GONE);
                }
                break;
            // Event 7 draws the progress one last time, then cancels the timer through the
            // inherited mHandler.
            case 7:
                updateTimerView();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseTimer();
                    }
                });
                break;

            // Event 11 stops the timer and hides the play overlay, both on mHandler.
            case 11:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseTimer();
                        mIvPlay.setVisibility(GONE);
                    }
                });
                break;

            // Event 13 shows a success message for the current configured quality and then runs
            // the event 12 steps as well.
            case 13:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCbController.setChecked(true);
                        mIvPlay.setVisibility(GONE);
                        mDefinitionChangingContainer.setVisibility(VISIBLE);
                        String str = String.format("已成功为您切换为%s", PlayerQuality.getQualityText(mConfigVideo.quality));
                        mDefinitionChangingTextView.setText(str);
                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                long now = System.currentTimeMillis();
                                // If a new switch started within the last 3 s, its card is left
                                // visible for that switch's own messages.
                                if (now - mDefinitionTime < 3 * 1000) {
                                    return;
                                }
                                if (mDefinitionChangingContainer != null) {
                                    mDefinitionChangingContainer.setVisibility(GONE);
                                }
                            }
                        }, 3 * 1000);
                    }
                });
                // 继续刷新清晰度与播放状态
            case 12:
                // Refreshes the quality label from the config and marks the player as playing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setQuality(mConfigVideo.quality);
                        mCbController.setChecked(true);
                        mIvPlay.setVisibility(GONE);
                    }
                });
                break;
            case 21:
                // Event 21 reads the new speed back from the player and syncs the label and the
                // menu highlight to it.
                float speed = mPlayerInfoGetter.getPlayerSpeed();
                updateSpeedEntryView(speed);
                setSpeedViewSelected(speed);
                break;
        }
    }

    @Override
    public void release() {
        // Stops the periodic progress task for this instance.
        releaseTimer();
    }

    public void setKingcardIconShow(boolean bShow) {
        bShowKingcardIcon = bShow;
        if (bShowKingcardIcon) {
            findViewById(R.id.kingcard_kingicon).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.kingcard_kingicon).setVisibility(GONE);
        }
    }

    public void setOnSourceEventListener(SourceView.IOnSourceEventListener onSourceEventListener) {
        mOnSourceEventListener = onSourceEventListener;
    }

    public void setPlayerInfoGetter(IPlayerInfoGetter playerInfoGetter) {
        // Refreshes play state, speed and progress right away once a getter exists.
        mPlayerInfoGetter = playerInfoGetter;
        updateView();
        updateTimerView();
    }


    public void setSpeedChangeListener(OnPlayerViewSpeedChangedListener onSpeedChangeListener) {
        mOnSpeedChangeListener = onSpeedChangeListener;
    }

    /**
     * 更新视图
     */
    @Override
    public void updateView() {
        // Reapplies every piece of state the bar shows, so it can be called again at any time to
        // resync.
        mTvTitle.setText(mConfigVideo.getTitle());
        if (mPlayerInfoGetter != null) {
            if (mPlayerInfoGetter.isPlaying()) {
                startTimer();
                mIvPlay.setVisibility(GONE);
                mCbController.setChecked(true);
            } else {
                releaseTimer();
                mIvPlay.setVisibility(VISIBLE);
                mCbController.setChecked(false);
            }

            // Syncs the entry label and the menu highlight to the player's actual speed.
            float speed = mPlayerInfoGetter.getPlayerSpeed();
            updateSpeedEntryView(speed);
            setSpeedViewSelected(speed);
        }
        if (mConfigVideo.showShare) {
            findViewById(R.id.live_full_share).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.live_full_share).setVisibility(GONE);
        }
        if (bShowKingcardIcon) {
            findViewById(R.id.kingcard_kingicon).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.kingcard_kingicon).setVisibility(GONE);
        }
    }

    // 拖到进度条
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Converts the thumb position to a 0 to 1 fraction, for example progress 40 with max
            // 100 gives 0.4, and reports it when the drag ends.
            if (mPlayerInfoGetter != null) {
                double rate = 1.0 * seekBar.getProgress() / seekBar.getMax();
                mOnLayoutListener.onPlayerUISeeking(UIFullVdoLayout.this,
                        rate);
            }
        }
    };

    private View.OnClickListener mOnSpeedSelectClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSpeedContainerView == null) {
                return;
            }
            // The speed entry works as an open/close toggle for the menu.
            if (mSpeedContainerView.getVisibility() == VISIBLE) {
                mSpeedContainerView.setVisibility(GONE);
            } else {
                mSpeedContainerView.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * The creation time in the key gives instances created in different milliseconds separate
     * PGTimer tasks.
     */
    private String timerKey = "UIFullVdoLayout_" + System.currentTimeMillis();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer callback does no UI work itself; it only signals the main-thread handler.
            mPlayHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Bound to the main looper, so updateTimerView touches the views on the UI thread.
     */
    private Handler mPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTimerView();
        }
    };
}
