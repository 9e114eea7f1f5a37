/*
 * Plays a list of moment videos with custom controls: a play/pause button, a seek bar, timer text,
 * a play list of up to three rows, share, delete, and a countdown that moves to the next video.
 * reveiveEvent receives the list as a sticky EventBus event, stores it in datas and starts the
 * first entry. playNext and the row click handlers change mPlayIndex, reset the stored position of
 * the new URL to 0, point mPlayerView at that URL and restart it. Player events start and stop a
 * one-second PGTimer that refreshes the timer text and seek bar, and completion starts a countdown
 * of about three seconds that calls playNext unless replauCancel was cleared. Views must be bound
 * in onPgCreate before any handler runs, and onDestroy tears down the handler, the player, the
 * EventBus registration and the network listener.
 */
package com.tencent.gamehelper.ui.momentvideo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.kingcard.KingcardServicesActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.OnScreenChangeListener;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.tlog.TLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈视频播放页
 */
public class MomentVideoPlayerActivity extends BaseActivity implements PurePlayerView.IPlayerEventListener {
    /**
     * Log tag passed to TLogger in onVideoPlayEnd.
     */
    public static final String TAG = "MomentVideoSingleActivity";
    /**
     * Intent extra keys holding int sizes, one per quality. getQualitySize divides the chosen one
     * by 1024 * 1024 to get megabytes, and queryQuality treats any value above 0 as meaning that
     * quality exists.
     */
    public static final String KEY_VIDEO_SIZE_SHD = "KEY_VIDEO_SIZE_SHD";
    public static final String KEY_VIDEO_SIZE_MP4 = "KEY_VIDEO_SIZE_MP4";
    public static final String KEY_VIDEO_SIZE_HD = "KEY_VIDEO_SIZE_HD";
    public static final String KEY_VIDEO_SIZE_SD = "KEY_VIDEO_SIZE_SD";
    public static final String KEY_VIDEO_SIZE_MSD = "KEY_VIDEO_SIZE_MSD";
    /**
     * Last value written to playProgress by updateTimerView; it is 0 until the first tick and at
     * least 10 after that.
     */
    private int mprogress = 0;
    /**
     * The player view that every play, pause, seek and URL change goes through; it is bound in
     * onPgCreate and released in onDestroy.
     */
    protected PlayerView mPlayerView;
    private CheckBox playControllerBtn;
    private TextView playTimer, title, playerTitle;
    private SeekBar playProgress;
    private TextView statusBar;

    private ImageView back;
    /**
     * Total duration as reported by the player. It is refreshed on each timer tick and on each
     * seek, and reset to 0 when a video completes.
     */
    private long mTotalTime;

    /**
     * videoControlTopView and videoControlBottomView are the panels that collapse and expand slide
     * off and on screen; replayLayout is the overlay shown between videos.
     */
    private View videoControlBottomView, videoControlTopView, replayLayout;
    private CheckBox screenBtn;

    /**
     * nextVideoTitle shows the title of the upcoming entry during the countdown; replayNotice and
     * replayPlay are the two countdown buttons.
     */
    private TextView nextVideoTitle, replayNotice;
    private ImageView playListImg1, playListImg2, playListImg3, delete, replayPlay;
    // 播放进度
    private long mVideoDisplayPos = 0;
    /**
     * Position saved in onPause and passed to start in onResume. It is separate from
     * mVideoDisplayPos, which pauseVideo and the network listener write, so a lifecycle pause does
     * not overwrite the manual pause point.
     */
    private long mVideoDisplayPosResume = 0;

    /**
     * Player position recorded when a start-type player event arrives; onVideoPlayEnd subtracts it
     * from the end position and then resets it to 0.
     */
    private long lastPlayPosition = 0;
    private ImageView shareBtn;

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * thread that builds the activity. Timer ticks and auto-collapse are posted through it, and
     * onDestroy clears it.
     */
    private Handler mHandler = new Handler();

    /**
     * Circular bar on the countdown overlay, fed the tick index 0 to 29 by the countdown.
     */
    private CircularProgressBar replaySeekbar;

    /**
     * Source of delete requests and of the delete result that the getDelete observer in onPgCreate
     * reacts to.
     */
    private MomentTimeViewModel viewModel;

    /**
     * 挂起状态
     */
    private boolean pause = false;

    /**
     * 是否竖屏
     */
    private boolean isPortraitScreen = true;

    /**
     * 是否显示播放列表
     */
    private boolean isShowPlayList = false;

    /**
     * Three row containers for the play list, plus the countdown overlay (replayUILayout), which
     * is shown and hidden together with replayLayout.
     */
    private View playListLayout1, playListLayout2, playListLayout3, replayUILayout;

    private TextView playListText1, playListText2, playListText3;

    /**
     * Extra layouts that initPlayList and enterFullScreen hide; nothing in this class makes them
     * visible again.
     */
    private View constraintLayout8, constraintLayout9;

    /**
     * 视频列表
     */
    private List<MomTimeResp.MomTimeData> datas = new ArrayList<>();

    /**
     * When true, countdown completion moves on to the next video. The cancel, play-now and
     * play-button handlers set it to false, and the next countdown completion that sees false sets
     * it back to true instead of advancing.
     */
    private boolean replauCancel = true;

    /**
     * 用户id
     */
    private Long mUserId = 0l;

    // 无网/2G/3G提示UI
    private MomentVideoNoticeView mNoticeView = null;

    // 监听有无网络
    private NetTools.OnNetworkChangedListener listener = new NetTools.OnNetworkChangedListener() {
        @Override
        public void onNetChange(NetTools.NetworkType type) {
            // INVALID pauses and saves the position. Any other type reads the current position and
            // restarts from it through playVideo, so this also runs when the connection moves from
            // one connected type to another.
            if (type == NetTools.NetworkType.INVALID) {
                // 网络断开，暂停视频播放
                Log.w("devlog", "没网");
                pauseVideo();
                Toast.makeText(MomentVideoPlayerActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                // 网络连接，重新播放视频
                Log.w("devlog", "有网");
                mVideoDisplayPos = mPlayerView.getDisplayPosition();
                playVideo();
            }
        }
    };

    /**
     * 播放索引
     */
    private int mPlayIndex = 0;

    /**
     * 是否在播放
     */
    private boolean isPlaying = false;

    /**
     * Single-slot holder so the anonymous countdown Observer can store its Disposable in
     * onSubscribe. A fresh array replaces it before each countdown, and the cancel buttons, the
     * play button and completion dispose its slot.
     */
    Disposable[] disp = null;

    /**
     * 获取当前画质的视频大小（MB）
     */
    private double getQualitySize() {
        // Looks up the size extra for the quality chosen by queryQuality and converts it to
        // megabytes. Example: quality "hd" with KEY_VIDEO_SIZE_HD = 5242880 gives 5242880 /
        // 1048576 = 5.0. An unmatched quality, or any exception (which is swallowed), leaves the
        // value it had, normally 0.0.
        String tempQuality = this.queryQuality();
        double tempSize = 0.0;
        try {
            if (tempQuality.equals("shd")) {
                tempSize = getIntent().getIntExtra(KEY_VIDEO_SIZE_SHD, 0);
            } else if (tempQuality.equals("mp4")) {
                tempSize = getIntent().getIntExtra(KEY_VIDEO_SIZE_MP4, 0);
            } else if (tempQuality.equals("hd")) {
                tempSize = getIntent().getIntExtra(KEY_VIDEO_SIZE_HD, 0);
            } else if (tempQuality.equals("sd")) {
                tempSize = getIntent().getIntExtra(KEY_VIDEO_SIZE_SD, 0);
            } else if (tempQuality.equals("msd")) {
                tempSize = getIntent().getIntExtra(KEY_VIDEO_SIZE_MSD, 0);
            }
            // The int extra was widened to double on assignment, so this division is floating
            // point and keeps fractions: 1572864 bytes gives 1.5.
            tempSize = tempSize / (1024.0 * 1024.0);

        } catch (Exception w) {

        }
        return tempSize;
    }

    /**
     * 获取视频清晰度
     */
    private String queryQuality() {
        // If memoryQuality is empty, the first quality whose size extra is above 0 is chosen in
        // the order shd, mp4, hd, sd, msd, and shd is used when none is. If it is not empty, each
        // branch below returns it unchanged, so the stored value comes back whatever sizes the
        // intent carries.
        String tempQuality = ApplicationUtil.memoryQuality;

        if (tempQuality.equals("")) {
            if (getIntent().getIntExtra(KEY_VIDEO_SIZE_SHD, 0) > 0) {
                tempQuality = "shd";
            } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_MP4, 0) > 0) {
                tempQuality = "mp4";
            } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_HD, 0) > 0) {
                tempQuality = "hd";
            } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_SD, 0) > 0) {
                tempQuality = "sd";
            } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_MSD, 0) > 0) {
                tempQuality = "msd";
            } else {
                tempQuality = "shd";
            }
        } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_SHD, 0) > 0 && tempQuality.equals("shd")) {
            return tempQuality;
        } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_MP4, 0) > 0 && (tempQuality.equals("mp4")
                || tempQuality.equals("hd"))) {
            return tempQuality;
        } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_HD, 0) > 0 && (tempQuality.equals("mp4")
                || tempQuality.equals("hd"))) {
            return tempQuality;
        } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_SD, 0) > 0 && (tempQuality.equals("sd")
                || tempQuality.equals("msd"))) {
            return tempQuality;
        } else if (getIntent().getIntExtra(KEY_VIDEO_SIZE_MSD, 0) > 0 && !tempQuality.equals("sd")
                && tempQuality.equals("msd")) {
            return tempQuality;
        }
        return tempQuality;
    }

    /**
     * Rebuilds the play list. Every row and the extra layouts are hidden first, and the method
     * returns early in landscape, when the list is turned off, or when datas is empty. Otherwise
     * it shows one row for each of the first three entries. The entry flagged isPlay gets A85
     * text, the bg_1 background and the playing icon; the others get A65, bg_2 and the play icon.
     */
    private void initPlayList() {
        constraintLayout8.setVisibility(View.GONE);
        constraintLayout9.setVisibility(View.GONE);
        playListLayout1.setVisibility(View.INVISIBLE);
        playListLayout2.setVisibility(View.INVISIBLE);
        playListLayout3.setVisibility(View.INVISIBLE);
        if (!isPortraitScreen) {
            return;
        }

        if (!isShowPlayList) {
            return;
        }

        if (datas.isEmpty()) {
            return;
        }

        // Only three rows exist, so entries past the third are never shown; reveiveEvent trims the
        // list to three when the play list is on.
        if (datas.size() >= 1) {
            playListLayout1.setVisibility(View.VISIBLE);
            playListText1.setText(datas.get(0).getTitle());
            if (datas.get(0).isPlay()) {
                playListText1.setTextColor(getResources().getColor(R.color.White_A85));
                playListLayout1.setBackground(getResources().getDrawable(R.drawable.moment_time_play_list_bg_1));
                GlideUtil
                    .with(ContextHolder.getApplicationContext())
                    .load(R.drawable.icon_video_title_playing)
                    .into(playListImg1);
            } else {
                playListText1.setTextColor(getResources().getColor(R.color.White_A65));
                playListLayout1.setBackground(getResources().getDrawable(R.drawable.moment_time_play_list_bg_2));
                GlideUtil
                    .with(ContextHolder.getApplicationContext())
                    .load(R.drawable.icon_video_title_play)
                    .into(playListImg1);
            }
        }

        if (datas.size() >= 2) {
            playListLayout2.setVisibility(View.VISIBLE);
            playListText2.setText(datas.get(1).getTitle());
            if (datas.get(1).isPlay()) {
                playListText2.setTextColor(getResources().getColor(R.color.White_A85));
                playListLayout2.setBackground(getResources().getDrawable(R.drawable.moment_time_play_list_bg_1));
                GlideUtil
                    .with(ContextHolder.getApplicationContext())
                    .load(R.drawable.icon_video_title_playing)
                    .into(playListImg2);
            } else {
                playListText2.setTextColor(getResources().getColor(R.color.White_A65));
                playListLayout2.setBackground(getResources().getDrawable(R.drawable.moment_time_play_list_bg_2));
                GlideUtil
                    .with(ContextHolder.getApplicationContext())
                    .load(R.drawable.icon_video_title_play)
                    .into(playListImg2);
            }
        }

        if (datas.size() >= 3) {
            playListLayout3.setVisibility(View.VISIBLE);
            playListText3.setText(datas.get(2).getTitle());
            if (datas.get(2).isPlay()) {
                playListText3.setTextColor(getResources().getColor(R.color.White_A85));
                playListLayout3.setBackground(getResources().getDrawable(R.drawable.moment_time_play_list_bg_1));
                GlideUtil
                    .with(ContextHolder.getApplicationContext())
                    .load(R.drawable.icon_video_title_playing)
                    .into(playListImg3);
            } else {
                playListText3.setTextColor(getResources().getColor(R.color.White_A65));
                playListLayout3.setBackground(getResources().getDrawable(R.drawable.moment_time_play_list_bg_2));
                GlideUtil
                    .with(ContextHolder.getApplicationContext())
                    .load(R.drawable.icon_video_title_play)
                    .into(playListImg3);
            }
        }
    }

    /**
     * Logs the end position and resets lastPlayPosition so the next start event sets a fresh base.
     * playTime is whole seconds since that base: an end at 65000 ms after a start at 5000 ms gives
     * (65000 - 5000) / 1000 = 60.
     */
    private void onVideoPlayEnd() {
        long tempPos = mPlayerView.getDisplayPosition();
        TLogger.log(TAG, "onVideoPlayEnd pos = " + tempPos);
        long playTime = (tempPos - lastPlayPosition) / 1000;
        lastPlayPosition = 0;

    }

    /**
     * Saves the position before pausing so that playVideo, whether from delete-cancel, the network
     * listener or the button, resumes from the same point.
     */
    private void pauseVideo() {
        playControllerBtn.setChecked(false);

        // 记录播放时间
        mVideoDisplayPos = mPlayerView.getDisplayPosition();

        mPlayerView.pause();
    }

    /**
     * Starts from mVideoDisplayPos, hides both replay overlays and the notice, and puts the button
     * back to the checked play/stop selector. After completion or a seek this value may be 0,
     * which starts from the beginning.
     */
    private void playVideo() {
        // 从暂停时间开始播放
        mPlayerView.start(mVideoDisplayPos);

        replayUILayout.setVisibility(View.GONE);

        replayLayout.setVisibility(View.GONE);

        mPlayerView.hideNoticeView();

        playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
        playControllerBtn.setChecked(true);
    }

    /**
     * The key must match the one startTimer schedules under, or the repeating tick keeps running.
     */
    private void releaseTimer() {
        PGTimer.getInstance().cancel("MomentVideoPlayerActivity:startTimer");

        if (playControllerBtn != null) {
            playControllerBtn.setChecked(false);

        }
    }

    /**
     * Shares the current entry, datas.get(mPlayIndex), as a URL share. The title is the owner's
     * nickname followed by "的精彩时刻" when AppContactManager knows the owner, and the video title
     * otherwise. An empty or null list does nothing.
     */
    private void shareVideo() {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        int[] type = {1, 2, 3, 4, 8, 5};
        MomTimeResp.MomTimeData data = datas.get(mPlayIndex);
        Map<Integer, String> map = new HashMap<>();

        map.put(8, data.getUrl());

        ArrayList<String> images = new ArrayList<String>();
        images.add(data.getBgImg());

        AppContact appContact = AppContactManager.getInstance().getAppContact(mUserId);
        String summary = data.getTitle();
        String title = summary;

        if (appContact != null) {
            title = appContact.f_nickname + "的精彩时刻";
        }

        // The target URL is built from the vid, the owner id and the server index, then passed
        // through TGTUtils.getRealUrl before it goes into both the JSON button and the share info.
        String targetUrl = TGTUtils.getRealUrl(String.format(
                "https://share.example/camp/share/wonderful?vid=%d&userId=%d&serverIndex=%d",
                data.getVid(), data.getOwnerUserId(), GlobalData.getServerIndex()));
        // Extras for the share target: vid, duration, a redirect flag, roleSwitch 2, and a JSON
        // string with type 10003 whose uri is the same target URL.
        Bundle bundle = new Bundle();
        bundle.putInt("vid", data.getVid());
        bundle.putInt("duration", data.getTime());
        bundle.putBoolean("isRedirect", true);
        bundle.putInt("roleSwitch", 2);
        JSONObject momentButton = new JSONObject();
        try {
            momentButton.put("type", 10003);
            momentButton.put("uri", targetUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("momentButton", momentButton.toString());
        ShareDialogV2 dialog = new ShareDialogV2(this);
        BaseShareInfo baseShareInfo = new ShareUrlInfo()
                .setTitle(
                        title)
                .setSummary(data.getTitle())
                .setImgUrl(images)
                .setTargetUrl(targetUrl)
                .setVideoUrl(data.getUrl())
                .setBundle(bundle)
                .setRoleId(-1L)
                .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_MOMENT_VIDEO.getActionName(), data.getVid() + ""))
                .setSupportShareTypes(type);


        // Only a successful share is reported; failure and cancel have no handling here.
        dialog.setShareInfo(baseShareInfo, new SocialShareCallback() {
            @Override
            public void shareSuccess(int shareType, BaseShareInfo shareInfo) {
                DataReportManager.reportModuleLogData(104021, 400022, 4, 4, 22, null);
            }
        });

        dialog.show();
    }

    /**
     * Schedules a tick every 1000 ms with no delay under a fixed key. The tick posts
     * updateTimerView to mHandler, so the views are touched on that handler's looper and not on
     * PGTimer's thread.
     */
    private void startTimer() {
        PGTimer.getInstance().schedule("MomentVideoPlayerActivity:startTimer", new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimerView();
                    }
                });
            }
        }, 0, 1000);
        if (playControllerBtn != null) {
            playControllerBtn.setChecked(true);

        }
    }

    /**
     * Runs on every tick, and also directly for event code 7. It hides the notice view, then maps
     * position to the bar as position / total * max, with a floor of 10. Example: 30000 of 120000
     * with max 100 gives 25, and 500 of 120000 gives 0, which becomes 10. A total of 0 skips the
     * division, so the bar shows 10.
     */
    private synchronized void updateTimerView() {
        mNoticeView.setVisibility(View.GONE);

        long displayPos = mPlayerView.getDisplayPosition();

        mTotalTime = mPlayerView.getTotalVideoTime();

        playTimer.setText(DataUtil.getMinuteSecondString(displayPos) + "/" + DataUtil.getMinuteSecondString(mTotalTime));

        int currentPress = 0;
        if (mTotalTime > 0) {
            currentPress = (int) (1.0 * displayPos / mTotalTime * playProgress.getMax());
        }

        if (currentPress < 10) {
            currentPress = 10;
        }

        playProgress.setProgress(currentPress);
        mprogress = currentPress;
    }

    /**
     * Length in milliseconds of each collapse or expand animation.
     */
    protected final int duration = 150;
    /**
     * True while a panel animation runs; toggle ignores calls during that time so two animations
     * cannot overlap.
     */
    protected boolean doToggle = false;
    /**
     * Whether the panels are on screen. Only onAnimationEnd flips it, once per finished animation.
     */
    protected boolean mShow = true;

    /**
     * Cancels any pending collapse and schedules a new one after delay ms, but only while the
     * panels are shown. After an expand ends, this hides them again 4 s later; after a collapse
     * ends, mShow is false and nothing is scheduled.
     */
    protected void autoCollapse(int delay) {
        mHandler.removeCallbacks(mRunnable);
        if (mShow) {
            mHandler.postDelayed(mRunnable, delay);
        }
    }

    /**
     * Checks mShow again when it fires, because the panels may have been hidden in the meantime.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShow) {
                toggle();
            }
        }
    };

    /**
     * Ignored while an animation runs; otherwise it collapses if the panels are shown and expands
     * if not.
     */
    public void toggle() {
        if (doToggle) {
            return;
        }

        if (mShow) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Moves the top panel up and the bottom panel down. Both distances use the top panel's height,
     * so the bottom panel moves by that amount whatever its own height.
     */
    protected void collapse() {
        int upPanelHeight = videoControlTopView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator up = ObjectAnimator.ofFloat(videoControlTopView, "translationY", 0f, -upPanelHeight);
        ObjectAnimator down = ObjectAnimator.ofFloat(videoControlBottomView, "translationY", 0f, upPanelHeight);
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(up, down);
        animatorSet.setDuration(duration).start();
    }

    /**
     * The reverse of collapse: both panels animate from the top panel's height offset back to 0.
     */
    protected void expand() {
        int upPanelHeight = videoControlTopView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator up = ObjectAnimator.ofFloat(videoControlTopView, "translationY", -upPanelHeight, 0f);
        ObjectAnimator down = ObjectAnimator.ofFloat(videoControlBottomView, "translationY", upPanelHeight, 0f);
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(up, down);
        animatorSet.setDuration(duration).start();
    }

    /**
     * Start sets doToggle. End flips mShow, clears doToggle and schedules a 4000 ms auto-collapse.
     * Cancel only clears doToggle, so a cancelled animation does not change mShow.
     */
    protected Animator.AnimatorListener mAnimListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animator) {
            doToggle = false;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mShow = !mShow;
            doToggle = false;
            autoCollapse(4 * 1000);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationStart(Animator animator) {
            doToggle = true;
        }
    };

    /**
     * Hides the play list and status bar spacer, then requests the orientation based on the old
     * isPortraitScreen value (landscape when it was portrait), so the flag must be read before it
     * is set to false. Finally it sets FLAG_FULLSCREEN and stretches the player to fill its
     * parent.
     */
    public void enterFullScreen() {

        constraintLayout8.setVisibility(View.GONE);
        constraintLayout9.setVisibility(View.GONE);
        playListLayout1.setVisibility(View.INVISIBLE);
        playListLayout2.setVisibility(View.INVISIBLE);
        playListLayout3.setVisibility(View.INVISIBLE);
        screenBtn.setChecked(true);
        statusBar.setVisibility(View.GONE);
        setRequestedOrientation(isPortraitScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isPortraitScreen = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        mPlayerView.setLayoutParams(lp);

    }

    /**
     * Requests the orientation opposite to isPortraitScreen before setting it to true, so from
     * landscape this asks for portrait. initPlayList runs after the flag flips so the rows can
     * come back.
     */
    public void exitFullScreen() {

        screenBtn.setChecked(false);
        statusBar.setVisibility(View.VISIBLE);
        setRequestedOrientation(isPortraitScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isPortraitScreen = true;

        initPlayList();

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN through the window attributes and also drops
        // FLAG_LAYOUT_NO_LIMITS, so content lays out under the status bar area again.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();

        int[] screenArray = DeviceUtils.getScreenSize(this);
        // The player height is the first value from DeviceUtils.getScreenSize divided by 1.778, a
        // 16:9 ratio; for example 1080 gives (int) 607.4 = 607.
        int height = (int) (screenArray[0] / 1.778f);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height;

        mPlayerView.setLayoutParams(lp);
    }

    /**
     * 初始化播放状态回调
     */
    protected void initPlayerListener() {
        // Completion handling. View work is wrapped in runOnUiThread so it runs on the main thread
        // whichever thread reports completion.
        mPlayerView.addOnScreenChangeListener(new OnScreenChangeListener() {
            @Override
            public void onVideoComplete() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_reset_stop_selector));

                        GlideUtil
                            .with(ContextHolder.getApplicationContext())
                            .load(R.drawable.icon_video_title_play)
                            .into(playListImg1);

                        GlideUtil
                            .with(ContextHolder.getApplicationContext())
                            .load(R.drawable.icon_video_title_play)
                            .into(playListImg2);

                        GlideUtil
                            .with(ContextHolder.getApplicationContext())
                            .load(R.drawable.icon_video_title_play)
                            .into(playListImg3);
                    }
                });

                // Both are cleared so a later playVideo, or the next video, starts from 0 and not
                // from the end position.
                mTotalTime = 0;

                // 重置播放进度
                mVideoDisplayPos = 0;

                // The last entry has no countdown: for 3 entries at index 2, 2 + 1 >= 3, so only
                // the replay layout is hidden and the controls slide in.
                if (mPlayIndex + 1 >= datas.size()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            replayLayout.setVisibility(View.GONE);

                            expand();
                        }
                    });

                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        replayLayout.setVisibility(View.VISIBLE);
                        replayUILayout.setVisibility(View.VISIBLE);
                        // Shows the title of the entry that playNext will move to when the
                        // countdown ends.
                        if (datas.size() >= mPlayIndex + 1) {
                            nextVideoTitle.setText(datas.get(mPlayIndex + 1).getTitle());
                        }

                        expand();
                    }
                });

                // Disposes any countdown still running before replacing the holder, so only one
                // countdown at a time drives replaySeekbar and playNext.
                if (disp == null) {
                    disp = new Disposable[1];

                } else {
                    if (disp != null && disp.length >= 1) {
                        disp[0].dispose();
                    }
                    disp = new Disposable[1];
                }

                // 倒计时结束后自动播放下一个
                Observable.interval(0, 100, TimeUnit.MILLISECONDS).take(30).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Long>() {
                        // interval(0, 100 ms).take(30) emits 0 through 29 about every 100 ms, so
                        // completion arrives about 3 s after the first tick, observed on the main
                        // thread. A disposed countdown never reaches this method.
                        @Override
                        public void onComplete() {
                            mVideoDisplayPos = 0;

                            // replauCancel true means nobody stepped in, so the next video is
                            // played. If playNext returns false, for example with a single-entry
                            // list, replayLayout stays visible. A false flag is consumed here by
                            // resetting it for the next countdown.
                            if (replauCancel) {
                                if (playNext()) {
                                    replayLayout.setVisibility(View.GONE);
                                }
                            } else {
                                replauCancel = true;
                            }

                            replayUILayout.setVisibility(View.GONE);
                            if (disp != null && disp.length >= 1) {
                                disp[0].dispose();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs before the first onNext and stores the handle in the array
                            // created just before subscribing, so the buttons can cancel this
                            // countdown.
                            disp[0] = d;
                        }

                        @Override
                        public void onNext(Long result) {
                            // Each tick index from 0 to 29 becomes the circular bar's progress.
                            replaySeekbar.setProgress(result);
                        }

                    });

            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoRestart() {

            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onEnterFullScreen() {

            }

            @Override
            public void onExitFullScreen() {

            }
        });
    }

    /**
     * Removes pending handler work (timer ticks and auto-collapse) before teardown so none of it
     * touches views afterwards. It then detaches this listener before stopping and destroying the
     * player, and unregisters from EventBus and the network listener.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // 清除回调
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mPlayerView != null) {
            mPlayerView.removePlayerEventListener(this);
            mPlayerView.stop();
            mPlayerView.destroy();
        }
        // 取消订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // 取消监听网络
        NetTools.getInstance().unRegNetworkChangeListener(listener);
    }

    /**
     * Saves the position and sets pause whether or not the video was playing, and pauses only if
     * it was. onResume relies on the flag to restart from the saved point.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mPlayerView != null) {
            // 记录播放时间
            mVideoDisplayPosResume = mPlayerView.getDisplayPosition();
            pause = true;
            if (mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
        }
    }

    /**
     * Order matters here. The layout must be set before findViewById, views must be bound before
     * listeners and initPlayerListener, and EventBus is registered after the player is created and
     * prepared. A waiting sticky MomentTimeEvent is delivered during that register call, and
     * reveiveEvent immediately calls videoPlayUrl and start.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing, so the delete button then shows only if the
        // signed-in id is also 0.
        mUserId = getIntent().getLongExtra("userId", 0l);
        setContentView(R.layout.activity_monent_video_player);

        StatusBarUtil.setStatusBarMode(MomentVideoPlayerActivity.this, false);

        viewModel = new ViewModelProvider(this).get(MomentTimeViewModel.class);

        hideInternalActionBar();

        // core
        mPlayerView = (PlayerView)findViewById(R.id.iplayer_view);
        playControllerBtn = (CheckBox)findViewById(R.id.detail_cb_controller);
        replayLayout = findViewById(R.id.include2);
        playTimer = (TextView)findViewById(R.id.detail_tv_timer);
        playProgress = (SeekBar)findViewById(R.id.detail_sb_progress);
        back = (ImageView)findViewById(R.id.moment_back);

        replaySeekbar = (CircularProgressBar)findViewById(R.id.level_progress);
        playerTitle = (TextView)findViewById(R.id.replay_notice_text3);
        replayNotice = (TextView)findViewById(R.id.replay_notice_ok);
        replayPlay = (ImageView)findViewById(R.id.replay_play);
        replayUILayout = findViewById(R.id.replay_layout);
        replayUILayout.setVisibility(View.GONE);
        screenBtn = (CheckBox)findViewById(R.id.detail_simple_full);
        statusBar = (TextView)findViewById(R.id.statusbar);
        videoControlBottomView = findViewById(R.id.live_simple_controller);
        videoControlTopView = findViewById(R.id.constraintLayout2);
        title = (TextView)findViewById(R.id.action_title);
        shareBtn = (ImageView)findViewById(R.id.share);

        nextVideoTitle = (TextView)findViewById(R.id.replay_notice_text2);
        delete = (ImageView)findViewById(R.id.delete);

        playListLayout1 = findViewById(R.id.video_layout_1);
        playListLayout2 = findViewById(R.id.video_layout_2);
        playListLayout3 = findViewById(R.id.video_layout_3);

        playListText1 = (TextView)findViewById(R.id.video_title_1);
        playListText2 = (TextView)findViewById(R.id.video_title_2);
        playListText3 = (TextView)findViewById(R.id.video_title_3);

        playListImg1 = (ImageView)findViewById(R.id.video_title_icon_1);
        playListImg2 = (ImageView)findViewById(R.id.video_title_icon_2);
        playListImg3 = (ImageView)findViewById(R.id.video_title_icon_3);

        constraintLayout8 = findViewById(R.id.constraintLayout8);
        constraintLayout9 = findViewById(R.id.constraintLayout9);

        // Created here and attached with setPlayerNoticeView after prepareEx.
        mNoticeView = new MomentVideoNoticeView(this);

        // 上报打开
        DataReportManager.reportModuleLogData(104021, 400021, 4, 4, 26, null);

        // 第一个视频
        playListLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row click selects its index and resets the stored position for that URL to
                // 0 so it plays from the start. It also reports the open and moves the isPlay flag
                // onto this row, so initPlayList highlights it.
                mPlayIndex = 0;

                playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
                playControllerBtn.setChecked(true);

                replayLayout.setVisibility(View.GONE);
                replayUILayout.setVisibility(View.GONE);
                mPlayerView.hideNoticeView();

                if (!datas.isEmpty()) {
                    PlayerPositionStoreHelper.getInstance()
                        .savePosition(datas.get(0).getUrl(), 0);
                    mPlayerView.videoPlayUrl(datas.get(0).getUrl());
                }

                // 开启王卡支持
                mPlayerView.setSupportKingcard(true);
                // Stops then starts so playback restarts with the URL just set.
                mPlayerView.stop();
                mPlayerView.start();
                // 上报打开
                DataReportManager.reportModuleLogData(104021, 400021, 4, 4, 26, null);

                if (datas.size() >= 1) {
                    datas.get(0).setPlay(true);
                }

                if (datas.size() >= 2) {
                    datas.get(1).setPlay(false);
                }

                if (datas.size() >= 3) {
                    datas.get(2).setPlay(false);
                }
                initPlayList();
            }
        });

        // 第二个视频
        playListLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前点击位置
                mPlayIndex = 1;

                playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
                playControllerBtn.setChecked(true);

                // 隐藏重播提示
                replayLayout.setVisibility(View.GONE);
                replayUILayout.setVisibility(View.GONE);
                mPlayerView.hideNoticeView();
                // Without a second entry the URL is left unchanged, yet the player is still
                // stopped and restarted.
                if (datas.size() >= 2) {
                    PlayerPositionStoreHelper.getInstance()
                        .savePosition(datas.get(1).getUrl(), 0);
                    mPlayerView.videoPlayUrl(datas.get(1).getUrl());
                }

                mPlayerView.setSupportKingcard(true);

                mPlayerView.stop();
                mPlayerView.start();

                // 上报打开
                DataReportManager.reportModuleLogData(104021, 400021, 4, 4, 26, null);

                if (datas.size() >= 1) {
                    datas.get(0).setPlay(false);
                }

                if (datas.size() >= 2) {
                    datas.get(1).setPlay(true);
                }

                if (datas.size() >= 3) {
                    datas.get(2).setPlay(false);
                }
                initPlayList();
            }
        });

        // 第三个视频
        playListLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前点击位置
                mPlayIndex = 2;

                playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
                playControllerBtn.setChecked(true);

                // 隐藏重播提示
                replayLayout.setVisibility(View.GONE);
                replayUILayout.setVisibility(View.GONE);
                mPlayerView.hideNoticeView();
                if (datas.size() >= 3) {
                    PlayerPositionStoreHelper.getInstance()
                        .savePosition(datas.get(2).getUrl(), 0);
                    mPlayerView.videoPlayUrl(datas.get(2).getUrl());
                }

                mPlayerView.setSupportKingcard(true);

                mPlayerView.stop();
                mPlayerView.start();

                // 上报打开
                DataReportManager.reportModuleLogData(104021, 400021, 4, 4, 26, null);

                if (datas.size() >= 1) {
                    datas.get(0).setPlay(false);
                }

                if (datas.size() >= 2) {
                    datas.get(1).setPlay(false);
                }

                if (datas.size() >= 3) {
                    datas.get(2).setPlay(true);
                }

                initPlayList();
            }
        });

        // 分享
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo();
            }
        });

        // The CheckBox has already flipped when this runs, so its new checked state decides the
        // direction.
        screenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenBtn.isChecked()) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });

        // Hides the countdown overlay and cancels the countdown, but replayLayout stays visible.
        // Because the countdown is disposed, its completion never runs, so replauCancel stays
        // false until a later countdown completes.
        replayNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayUILayout.setVisibility(View.GONE);
                replauCancel = false;
                if (disp != null && disp.length >= 1) {
                    disp[0].dispose();
                }
            }
        });

        // 立即播放
        replayPlay.setOnClickListener(new View.OnClickListener() {
            // Cancels the countdown and moves to the next video at once. replayLayout is hidden
            // only if playNext actually switched videos.
            @Override
            public void onClick(View v) {
                replauCancel = false;

                if (disp != null && disp.length >= 1) {
                    disp[0].dispose();
                }

                if (playNext()) {
                    replayLayout.setVisibility(View.GONE);
                }

                replayUILayout.setVisibility(View.GONE);
            }
        });

        // 退回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen the back button first returns to portrait; only outside full
                // screen does it close the screen.
                if (!screenBtn.isChecked()) {
                    finish();
                } else {
                    exitFullScreen();
                }
            }
        });

        // The delete button appears only when the viewed videos belong to the signed-in user.
        if (AccountMgr.getInstance().getMyselfUserId() == mUserId) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        // 删除按钮
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses first so the video stops and its position is saved while the dialog is
                // open. Cancel resumes through playVideo; Confirm asks the view model to delete
                // the current vid, and the getDelete observer handles the result.
                pauseVideo();

                View.OnClickListener rightClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (datas.size() >= mPlayIndex) {
                            MomTimeResp.MomTimeData data = datas.get(mPlayIndex);
                            viewModel.deleteData(data.getVid());
                        }
                    }
                };

                View.OnClickListener leftClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo();
                    }
                };

                // The left button is Cancel and the right button is Confirm, matching the order of
                // the listeners passed in.
                DoubleButtonConfig btnConfig = new DoubleButtonConfig("取消", "确认", leftClick, rightClick);

                CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(MomentVideoPlayerActivity.this);
                builder.setTitle("是否删除视频");
                builder.setDesc(datas.get(mPlayIndex).getTitle());
                builder.setBtnConfig(btnConfig);
                builder.show2();
            }
        });

        // Tapping the video shows or hides the control panels.
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        playProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // The player is configured before createPlayer and prepareEx, and king card support is
        // enabled on it.
        mPlayerView.showSmallControl(false);
        mPlayerView.setSupportErrorShow(false);
        mPlayerView.setAutoResizeStatusBarMargin(true);
        mPlayerView.setAllowLayoutResize(false);
        // 设置是否支持王卡
        mPlayerView.setSupportKingcard(true);

        mPlayerView.setActivity(this);
        mPlayerView.needCenterAutoPlay(false);
        mPlayerView.videoSource(1);
        mPlayerView.videoType(0).videoBackSmall(false);
        mPlayerView.createPlayer(false, false);
        mPlayerView.addPlayerEventListener(this);
        mPlayerView.prepareEx(true);
        mPlayerView.setPlayerNoticeView(mNoticeView, true);

        // The first auto-hide comes after 8 s; later ones use the 4 s set in onAnimationEnd.
        autoCollapse(8 * 1000);
        initPlayerListener();

        // 点击播放与暂停
        playControllerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 是否时无网提示界面
                if (mNoticeView.getVisibility() == View.VISIBLE) {
                    mNoticeView.setVisibility(View.GONE);
                    mPlayerView.restart();

                } else {
                    boolean isUIDismiss = mNoticeView.getVisibility() == View.VISIBLE ? false : true;
                    // This assignment overwrites the previous one, and this branch is only reached
                    // when the notice is hidden, so only replayUILayout decides.
                    isUIDismiss = replayUILayout.getVisibility() == View.VISIBLE ? false : true;

                    if (isUIDismiss == true) {
                        if (playControllerBtn.isChecked()) {
                            playVideo();
                        } else {
                            pauseVideo();
                        }

                    } else {
                        // 取消自动播放下一个，重新播放当前视频
                        replauCancel = false;
                        if (disp != null && disp.length >= 1) {
                            disp[0].dispose();
                        }
                        playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
                        playControllerBtn.setEnabled(true);
                        mPlayerView.hideNoticeView();

                        replayLayout.setVisibility(View.GONE);

                        replayUILayout.setVisibility(View.GONE);

                        mPlayerView.restart();
                    }
                }
            }
        });

        EventBus.getDefault().register(this);

        // On success it shows a toast, posts a sticky MomentTimeDeleteEvent with the vid for other
        // subscribers, rebuilds datas without that vid, and steps mPlayIndex back one so playNext
        // lands on the entry that moved into the gap. Example: A, B, C playing B at index 1; after
        // deleting B the list is A, C, the index is 0, and playNext moves to 1, which is C.
        viewModel.getDelete().observe(this, new Observer<MomTimeDeleteResp.MomTimeDeleteData>() {
            @Override
            public void onChanged(@Nullable MomTimeDeleteResp.MomTimeDeleteData data) {
                if (data.getSuccess()) {
                    Toast.makeText(MomentVideoPlayerActivity.this, "视频删除成功！", Toast.LENGTH_SHORT).show();
                    MomentTimeDeleteEvent event = new MomentTimeDeleteEvent(data.getVid());
                    EventBus.getDefault().postSticky(event);
                    List<MomTimeResp.MomTimeData> newDatas = new ArrayList<>();
                    for (MomTimeResp.MomTimeData data2 : datas) {
                        if (data2.getVid() != data.getVid()) {
                            newDatas.add(data2);
                        }
                    }

                    datas = newDatas;

                    mPlayIndex -= 1;

                    // playNext fails when the last entry was deleted or one entry is left. An
                    // empty list then closes the screen; otherwise playback restarts at entry 0.
                    // Example: A, B, C playing C; after deleting, the list is A, B, index 1
                    // becomes 2, which is past the end, so A plays.
                    if (!playNext()) {
                        if (datas.isEmpty()) {
                            finish();
                        } else {
                            if (!datas.isEmpty()) {
                                replayLayout.setVisibility(View.GONE);
                                mPlayIndex = 0;

                                PlayerPositionStoreHelper.getInstance()
                                    .savePosition(datas.get(0).getUrl(), 0);
                                mPlayerView.videoPlayUrl(datas.get(0).getUrl());

                                datas.get(0).setPlay(true);
                                title.setText(datas.get(0).getTitle());

                                mPlayerView.stop();
                                mPlayerView.start();
                            }

                        }
                        initPlayList();
                    } else {
                        initPlayList();
                    }
                } else {
                    Toast.makeText(MomentVideoPlayerActivity.this, "视频删除失败", Toast.LENGTH_SHORT).show();
                    // On failure the player, paused by the delete button, is resumed.
                    mPlayerView.resume();
                }

            }
        });

        // 注册网络监听
        NetTools.getInstance().registerNetworkChangeListener(listener);
    }

    /**
     * Codes 2, 4 and 5 record the start position, start the one-second timer and hide the replay
     * layout. Codes 3, 6 and 8 close the interval and stop the timer. Code 7 does the same and
     * then refreshes the timer view once, so the text and bar show the position at that moment.
     * Other codes are ignored.
     */
    @Override
    public void onPlayerEvent(int i, Bundle bundle, Object o) {
        switch (i) {
            case 2:
            case 4:
            case 5:
                long tempPos = mPlayerView.getDisplayPosition();
                lastPlayPosition = tempPos;

                startTimer();

                replayLayout.setVisibility(View.GONE);

                break;
            case 3:
            case 6:
            case 8:
                onVideoPlayEnd();
                releaseTimer();
                break;

            case 7:
                onVideoPlayEnd();
                releaseTimer();
                updateTimerView();
                break;
            default:
                break;
        }
    }

    /**
     * Only releasing the thumb does anything. The target is progress / max * total; for example 50
     * of 100 on a 120000 ms video gives 60000 ms, which is shown in the timer text before seeking.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == null) {
                return;
            }

            double percent = 1.0 * seekBar.getProgress() / seekBar.getMax();

            mTotalTime = mPlayerView.getTotalVideoTime();
            playTimer.setText(DataUtil.getMinuteSecondString((long)(mTotalTime * percent)) + "/" + DataUtil.getMinuteSecondString(mTotalTime));

            // Playing: seek only. Paused: seek, then start at the same point. Otherwise, for
            // example stopped or completed: stop, start at the target and check the button.
            if (mPlayerView.isPlaying()) {
                mPlayerView.seekTo((int)(percent * mTotalTime));
            } else if (mPlayerView.isPausing()) {
                mPlayerView.seekTo((int)(percent * mTotalTime));
                mPlayerView.start((int)(percent * mTotalTime));
            } else {
                mPlayerView.stop();
                mPlayerView.start((long)(percent * mTotalTime));
                playControllerBtn.setChecked(true);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    /**
     * Acts only after onPause has set pause, so the first resume after creation does nothing. It
     * then restarts from the saved position, clears the overlays and resets the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerView != null && pause) {
            // 从暂停时间继续播放
            mPlayerView.start(mVideoDisplayPosResume);

            replayUILayout.setVisibility(View.GONE);

            replayLayout.setVisibility(View.GONE);
            mPlayerView.hideNoticeView();
            playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
            playControllerBtn.setChecked(true);
            pause = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every focus change, gained or lost, makes the player visible 500 ms later on the main
     * thread.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long result) throws Exception {
                mPlayerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns false without changes for 0 or 1 entries. Otherwise it increments mPlayIndex and
     * returns false once that runs past the end, leaving the index incremented; for example 3
     * entries at index 2 go to 3 and return false. The delete observer handles that case by
     * resetting the index to 0 itself.
     */
    public boolean playNext() {
        if (datas.size() <= 1) {
            return false;
        }

        mPlayIndex += 1;

        if (mPlayIndex >= datas.size()) {
            return false;
        }

        if (mPlayIndex < datas.size()) {

            // The previous flag is cleared only when there is a previous entry. The index is 0
            // here only when the delete observer had moved it to -1, for example after deleting
            // the first entry while it played.
            if (mPlayIndex > 0) {
                datas.get(mPlayIndex - 1).setPlay(false);
            }

            // Loads the new entry from position 0, updates the title, restarts the player, reports
            // the open, and refreshes the button and the play list so the new row is highlighted.
            if (mPlayIndex >= 0) {
                datas.get(mPlayIndex).setPlay(true);
                // 播放当前地址
                PlayerPositionStoreHelper.getInstance()
                    .savePosition(datas.get(mPlayIndex).getUrl(), 0);
                mPlayerView.videoPlayUrl(datas.get(mPlayIndex).getUrl());
                // 视频名称
                title.setText(datas.get(mPlayIndex).getTitle());

                // 开启王卡支持
                mPlayerView.setSupportKingcard(true);

                // 重新开始
                mPlayerView.stop();
                mPlayerView.start();
                // 上报打开
                DataReportManager.reportModuleLogData(104021, 400021, 4, 4, 26, null);

                playControllerBtn.setButtonDrawable(getResources().getDrawable(R.drawable.video_play_stop_selector));
                playControllerBtn.setChecked(true);
                initPlayList();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sticky with main-thread delivery, so the latest MomentTimeEvent posted before registration
     * arrives during onPgCreate's register call. datas takes the event's own list, and setPlay
     * later changes those same entry objects.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reveiveEvent(MomentTimeEvent event) {
        if (event == null) {
            return;
        }

        datas = event.list;

        isShowPlayList = event.signalVideo;

        // When the play list is shown, only the first three entries are kept, in a new list, to
        // match the three rows: 5 entries become 3, and 2 stay 2.
        if (isShowPlayList) {
            if (datas.size() >= 3) {
                List<MomTimeResp.MomTimeData> momTimeData = new ArrayList<>();
                momTimeData.add(datas.get(0));
                momTimeData.add(datas.get(1));
                momTimeData.add(datas.get(2));
                datas = momTimeData;
            }
        }

        // Starts the first entry from position 0 and marks it as playing; an empty list starts
        // nothing.
        if (!datas.isEmpty()) {
            mPlayIndex = 0;
            // 播放当前地址
            PlayerPositionStoreHelper.getInstance()
                .savePosition(datas.get(0).getUrl(), 0);
            mPlayerView.videoPlayUrl(datas.get(0).getUrl());

            datas.get(0).setPlay(true);
            title.setText(datas.get(0).getTitle());

            // 重新开始
            mPlayerView.stop();
            mPlayerView.start();
        }
        // Runs even for an empty list, in which case it only hides the rows.
        initPlayList();
    }

    /**
     * Notice view whose OK button goes to mNoticeClickListener and whose right button opens
     * KingcardServicesActivity.
     */
    private class MomentVideoNoticeView extends DefaultPlayerNoticeView {

        public MomentVideoNoticeView(@NonNull Context context) {
            super(context);

            setOkOnClickListener(mNoticeClickListener);

            setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent activityIntent = new Intent(MomentVideoPlayerActivity.this, KingcardServicesActivity.class);
                    startActivity(activityIntent);
                }
            });
        }

        /**
         * Type 16 carries noticeType and noticeMsg in the bundle and is ignored without one; type
         * 14 shows only the loading spinner. Both create the inner views on demand when
         * liveNoticeTextView is still null.
         */
        @Override
        public void onPlayerEvent(int type, final Bundle param, Object target) {
            if (mPlayerView == null) {
                return;
            }
            switch (type) {
                case 16: {
                    // 提示
                    if (param == null) {
                        return;
                    }
                    if (liveNoticeTextView == null) {
                        initView();
                    }
                    int noticeType = param.getInt("noticeType");
                    String tipMsg = param.getString("noticeMsg", "");

                    // The type is stored before showing the view, so mNoticeClickListener can
                    // later read it through getNowNoticeType.
                    mNowNoticeType = noticeType;
                    setVisibility(View.VISIBLE);
                    // For 1002, a king card user gets data-traffic play turned on and playback
                    // resumed without a prompt. Anyone else sees the traffic tip with a continue
                    // button and the right button.
                    if (noticeType == 1002) {
                        if (KingCardCordSdk.getInstance().isKingCard()) {
                            mPlayerView.setDataTrafficPlay(true);
                            playVideo();
                        } else {
                            showNoticeText(true);
                            showNoticeOK(true);
                            showNoticeRightBtn(true);
                            showLoading(false);
                            setNoticeOKText("继续播放");
                            setNoticeText(ContextHolder.getApplicationContext().getString(R.string.live_traffic_play_tip));
                        }
                    } else if (noticeType == 1003) {
                        showNoticeOK(false);
                        showNoticeText(true);
                        showNoticeRightBtn(false);
                        showLoading(false);
                        playControllerBtn.setChecked(false);
                        setNoticeText("视频播放失败");
                    } else if (noticeType == 1004) {
                        showNoticeOK(false);
                        showNoticeText(true);
                        showNoticeRightBtn(false);
                        showLoading(false);
                        playControllerBtn.setChecked(false);
                        setNoticeText("网络异常，请检查后重试");
                    }
                    break;
                }
                case 14: {
                    // 缓冲中
                    if (liveNoticeTextView == null) {
                        initView();
                    }
                    setVisibility(View.VISIBLE);
                    showLoading(true);
                    showNoticeOK(false);
                    showNoticeRightBtn(false);
                    showNoticeText(false);
                    break;
                }
            }
        }
    }

    /**
     * Acts on the type the notice view last stored. For 1002 it allows traffic play, hides the
     * notice and resumes if paused, or starts otherwise. For 1003 it restarts and then hides the
     * notice. Any other type, including 1004, does nothing here.
     */
    private View.OnClickListener mNoticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mNoticeView == null || mPlayerView == null) {
                return;
            }
            int type = mNoticeView.getNowNoticeType();
            switch (type) {
                case 1002:
                    mPlayerView.setDataTrafficPlay(true);
                    mPlayerView.hideNoticeView();
                    if (mPlayerView.isPausing()) {
                        mPlayerView.resume();
                    } else {
                        mPlayerView.start();
                    }
                    break;
                case 1003:
                    mPlayerView.restart();
                    mPlayerView.hideNoticeView();
                    break;
            }
        }
    };

}
