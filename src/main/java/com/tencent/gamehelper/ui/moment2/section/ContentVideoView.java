/*
 * Displays one feed item whose content is a video, either posted directly or inside a reposted
 * feed, as a cover image with a play button, folded body text and a map card, and sizes every
 * video container from the cover's aspect ratio. updateView binds an item after initView has
 * supplied the ContextWrapper, and it creates or reuses a muted inline PlayerView tagged with the
 * feed id. Tapping the cover or play button opens the immersive list player instead of playing
 * inline. Player events start a main-thread runnable that refreshes the remaining-time label every
 * second and sends one-off recommendation reports. The visibility and window-attach callbacks stop
 * the player, send a play-progress report and record in needResume whether playback should restart
 * when the view returns.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.ContentHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.base.FoldTextView;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.util.RecommendUtil;
import com.tencent.gamehelper.ui.moment2.util.UpdateVideoViewsManager;
import com.tencent.gamehelper.ui.moment2.util.VideoTimeManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.video.OnScreenChangeListener;
import com.tencent.gamehelper.video.OnSimplePlayerListener;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerBus;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContentVideoView extends ContentBaseView<FeedItem> implements View.OnClickListener, OnSimplePlayerListener {

    static final String TAG = ContentVideoView.class.getSimpleName();
    private Context mContext;
    private ContextWrapper mWrapper;
    private TouchSpanCreator mSpanCreator;
    private ContentHelper mContentHelper;
    private FeedItem mFeedItem;
    private int mItemPosition;
    PlayerView mPlayerView;

    ViewGroup mVideoContainerLayout;
    ViewGroup mInnerBkg;
    FoldTextView mTvOuter;
    FoldTextView mTvInner;
    OasisMapCardView mOasisMapCardView;

    View mMask;
    ImageView mStart;
    FrameLayout mPlayerViewContainerView = null;
    CardView mPlayerContainer;
    TextView mTvTotalTime;
    TextView mTvPlayTimes;
    RelativeLayout videobg;
    private EventRegProxy mEventRegProxy;

    /**
     * Posts and cancels mUpdateRunnable on the main looper, so its UI updates run on the UI thread
     * whichever thread triggers them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ensures the "1118000" report in updateView is sent at most once per view instance.
     */
    private boolean reportedVisible = false;
    private boolean needResume = false;
    /**
     * Set when a visibility change has already handled reporting, so onDetachedFromWindow does not
     * call reportVideo a second time; cleared when the view becomes visible again.
     */
    private boolean isVisibleReported = false;
    private AtomicBoolean played = new AtomicBoolean(false);

    /**
     * Inflates the layout into this view with attachToRoot true, so every findViewById below
     * searches that layout.
     */
    public ContentVideoView(Context context) {
        super(context);
        mContext = context;
        mEventRegProxy = new EventRegProxy();
        LayoutInflater.from(context).inflate(R.layout.feed_content_video_view, this, true);
        mVideoContainerLayout = findViewById(R.id.video_layout);
        mInnerBkg = findViewById(R.id.inner_bkg);
        mTvOuter = findViewById(R.id.textview_outer);
        mTvInner = findViewById(R.id.textview_inner);
        mOasisMapCardView = findViewById(R.id.feed_oasis_map_card);
        mMask = findViewById(R.id.video_mask);
        mStart = findViewById(R.id.video_start);
        mPlayerViewContainerView = findViewById(R.id.video_view_container);
        mPlayerContainer = findViewById(R.id.player_container);
        mTvTotalTime = findViewById(R.id.total_time);
        videobg = findViewById(R.id.videobg);

        mStart.setOnClickListener(this);
        mVideoContainerLayout.setOnClickListener(this);
        mVideoCoverImage = findViewById(R.id.iv_cover);
        // The listener reads mWrapper, which is only assigned in initView, so initView must run
        // before the inner text can receive this callback.
        mTvInner.setTextListner(new FoldTextView.ITextListener() {
            @Override
            public void onExtralLongClick() {
                if(mWrapper.sourceType == 3){
                    DataReportManager.reportModuleLogData(103004, 200301, 2, 3, 33, null);
                }
            }
        });

    }

    /**
     * 根据封面宽高比计算视频播放窗口大小
     * 宽高比在 [1, 325/99] 时，宽 325dp，高按封面比例缩放；
     * 宽高比大于 325/99 时，宽 325dp，高 99dp；
     * 宽高比在 [180/359, 1) 时，宽 180dp，高按封面比例缩放；
     * 其余情况宽 180dp，高 359dp。
     *
     * @param width  封面宽度
     * @param height 封面高度
     * @return 宽高数组
     */
    private int[] computeSingleSize(int width, int height) {
        // The 180dp value is used as the narrow width and the 99dp value as the short height,
        // whatever the variable names say. Thresholds are taken from pixel values, so apart from
        // rounding in dp2px they are density independent. Example: a 1920x1080 cover has ratio
        // 1.78, falls in the first branch and gets 325dp by 325/1920*1080, about 182dp. A 720x1280
        // cover has ratio 0.5625, at least 180/359 (about 0.50), and gets 180dp by 180/720*1280 =
        // 320dp.
        float VIDEO_MAX_WIDTH = DeviceUtils.dp2px(mContext, 325);
        float VIDEO_MIN_HEIGHT = DeviceUtils.dp2px(mContext, 180);
        float VIDEO_MAX_HEIGHT = DeviceUtils.dp2px(mContext, 359);
        float VIDEO_MIN_WIDTH = DeviceUtils.dp2px(mContext, 99);

        //封面宽高比
        float ratio = width * 1.0F / height;
        float VIDEO_MAX_MIN_RATIO = VIDEO_MAX_WIDTH / VIDEO_MIN_WIDTH;
        float VIDEO_MIN_MAX_RATIO = VIDEO_MIN_HEIGHT / VIDEO_MAX_HEIGHT;

        int newVideoWidth;
        int newVideoHeight;
        if (ratio >= 1.0F && ratio <= VIDEO_MAX_MIN_RATIO) {  //[1.0, 325/99]
            //宽度全部显示，高度重新定
            newVideoWidth = (int) VIDEO_MAX_WIDTH;
            //高度按比例缩放
            newVideoHeight = (int) (VIDEO_MAX_WIDTH / width * height);
        } else if (ratio > VIDEO_MAX_MIN_RATIO) {     //(325/99, +∞)
            // Wider than 325:99: the box is clamped to 325x99dp and the cover is no longer matched
            // exactly.
            newVideoWidth = (int) VIDEO_MAX_WIDTH;
            newVideoHeight = (int) VIDEO_MIN_WIDTH;
        } else if (VIDEO_MIN_MAX_RATIO <= ratio && ratio < 1.0F) { //[180/359, 1)
            newVideoHeight = (int) (VIDEO_MIN_HEIGHT / width * height);
            newVideoWidth = (int) VIDEO_MIN_HEIGHT;
        } else {
            // Taller than 180:359, such as ratio 0.4, is clamped to 180x359dp.
            newVideoWidth = (int) VIDEO_MIN_HEIGHT;
            newVideoHeight = (int) VIDEO_MAX_HEIGHT;
        }
        int[] size = new int[]{newVideoWidth, newVideoHeight};
        return size;
    }

    /**
     * Builds the extra parameters for the report sent when the immersive player is opened. The
     * base map and any merged entries depend on mWrapper.reportPageId. Search pages 113006 and
     * 113003 take their map from FeedItemView.getSearchReportParams, and unknown page ids fall
     * back to getReportExt.
     */
    private Map<String, String> getReportMap() {
        Map<String, String> reportMap;

        if (mWrapper.reportPageId == 103015) {
            reportMap = mFeedItem.getColumnReport();

        } else if (mWrapper.reportPageId == 103002) {
            reportMap = mFeedItem.getForwardReportExt();

        } else if (mWrapper.reportPageId == 103001) {
            reportMap = mFeedItem.getForwardReportExt();
            // putAll lets the recommendation entries overwrite any keys of the same name in the
            // forward map.
            reportMap.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));

        } else if (mWrapper.reportPageId == 103004) {
            reportMap = mFeedItem.getForwardReportExt();
            reportMap.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));

        } else if (mWrapper.reportPageId == 103008) {
            reportMap = mFeedItem.getForwardReportExt();

        } else if (mWrapper.reportPageId == 105001) {
            reportMap = mFeedItem.getForwardReportExt();

        } else if (mWrapper.reportPageId == 115006) {
            reportMap = mFeedItem.getReportExt();
            reportMap.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));
            // For page 115006 ext10 carries the wrapper's oasisModId, overwriting any ext10 from
            // the merged maps.
            reportMap.put("ext10", mWrapper.oasisModId);

        } else if (mWrapper.reportPageId == 113006 || mWrapper.reportPageId == 113003) {
            reportMap = FeedItemView.getSearchReportParams(mFeedItem, mWrapper);

        } else {
            reportMap = mFeedItem.getReportExt();
        }
        return reportMap;
    }

    /**
     * 跳转到沉浸式播放器（单视频列表沉浸式播放）
     */
    private void goImmersionListVideoPlayer() {
        // Without a bound item there is nothing to open, so taps before updateView do nothing.
        if (mFeedItem == null) {
            return;
        }
        // Business parameters come from the item's extra map when present; otherwise a default
        // FeedItemBizInfo is used so the fields below can be copied without null checks.
        FeedItemBizInfo bizInfo = (FeedItemBizInfo) mFeedItem.extra.get("feedItemBizInfo");
        if (bizInfo == null) {
            bizInfo = new FeedItemBizInfo();
        }
        ImmersionVideoListActivity.ExtralInfo info = new ImmersionVideoListActivity.ExtralInfo();
        info.feedItem = mFeedItem;
        // The immersive player always starts from position 0 here, not from the inline player's
        // position.
        info.playPos = 0L;
        info.bizType = bizInfo.bizType;
        info.tagId = bizInfo.tagId;
        info.friendUserId = bizInfo.friendUserId;
        info.labelId = bizInfo.labelId;
        info.cleId = bizInfo.cleId;
        // location is chosen by reportPageId first and sourceType 17 only when no page id matches;
        // for page 103001 an enableLabels value other than 1 to 3 leaves location at its default.
        if (mWrapper.reportPageId == 103001) {
            if (mWrapper.enableLabels == 3) {
                info.location = 3;
            } else if (mWrapper.enableLabels == 2) {
                info.location = 2;
            } else if (mWrapper.enableLabels == 1) {
                info.location = 1;
            }
        } else if (mWrapper.reportPageId == 103004) {
            info.location = 6;
        } else if (mWrapper.reportPageId == 105001) {
            info.location = 4;
        } else if (mWrapper.reportPageId == 103008) {
            info.location = 5;
        } else if (mWrapper.sourceType == 17) {
            info.location = 6;
        }
        // Column pages open a list that cannot be scrolled to other videos.
        if (mWrapper.isColumn) {
            info.canScroll = false;
        } else {
            info.canScroll = true;
        }
        // Only when labels are enabled does the player receive a list of recent video ids. The
        // cutoff is now minus 2*24*60*60*1000 = 172,800,000 ms, and the ids FeedIDManager returns
        // after it are joined with "|".
        if (mWrapper.enableLabels > 0) {
            info.enableLabels = mWrapper.enableLabels;
            long currentTimes = System.currentTimeMillis();
            // 最近两天内的视频
            currentTimes = currentTimes - (2 * 24*60*60*1000L);
            info.listFromIds=TextUtils.join("|", FeedIDManager.getInstance().getAfterVideoIdToSet(currentTimes));
        }
        info.sourcePageId = mWrapper.reportPageId;
        info.subTagId = mWrapper.tagid;
        ImmersionVideoListActivity.show(mContext, info);
        // The click report is sent after show returns and uses the same page id passed as
        // sourcePageId.
        DataReportManager.reportModuleLogData(mWrapper.reportPageId, 10307001, 2, 3, 35, getReportMap());
    }

    /**
     * 隐藏视频播放控件
     */
    private void hidePlayer() {
        // Returns the view to its idle look: cover, mask and play button shown, and the
        // remaining-time label hidden; showPlayer is the exact inverse.
        mVideoCoverImage.setVisibility(VISIBLE);
        mMask.setVisibility(VISIBLE);
        mStart.setVisibility(VISIBLE);
        mTvTotalTime.setVisibility(GONE);
    }

    /**
     * Must run after createPlayer and only once per PlayerView, since each call adds another
     * listener; initPlayerView calls it only when it has just built a new player.
     */
    private void initPlayerListener() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.addOnScreenChangeListener(new OnScreenChangeListener() {
            @Override
            public void onEnterFullScreen() {

            }

            @Override
            public void onExitFullScreen() {

            }

            @Override
            public void onVideoStop() {
                TLog.d("devlog", "videoStop key = "+mFeedItem.f_feedId);
            }

            @Override
            public void onVideoRestart() {
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete, feedId is " + mFeedItem.f_feedId);
                // The completion work is posted to the GameTools handler; it marks the play button
                // as RESTART and sends the progress report while mPlayerView still holds the final
                // position.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mStart.setTag(PlayState.RESTART);
                        reportVideo();
                    }
                });
            }

            @Override
            public void onVideoPrepared() {
            }
        });

        // Taps on the player surface also open the immersive list player, matching the cover and
        // play button.
        mPlayerView.setOutsideOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到沉浸式列表播放页
                goImmersionListVideoPlayer();
            }
        });

        mPlayerView.addPlayerEventListener(new PurePlayerView.IPlayerEventListener() {
            @Override
            public void onPlayerEvent(int event, Bundle bundle, Object o) {
                switch (event) {
                    // Event 1 tells UpdateVideoViewsManager that this item was played.
                    case 1: {
                        UpdateVideoViewsManager.getInstance().onVideoPlayed(mFeedItem);
                    }
                    break;
                    case 2: {
                        // Removing the runnable before posting keeps a single one-second refresh
                        // chain even if event 2 arrives repeatedly; the first refresh runs after
                        // 100 ms.
                        mMainHandler.removeCallbacks(mUpdateRunnable);
                        mMainHandler.postDelayed(mUpdateRunnable, 100);
                    }
                    break;
                    // Events 3, 6 and 8 all restore the cover and stop the refresh chain; no other
                    // event code is handled.
                    case 3:
                    case 6:
                    case 8: {
                        hidePlayer();
                        mMainHandler.removeCallbacks(mUpdateRunnable);
                    }
                }
            }
        });
    }

    /**
     * 初始化播放控件
     *
     * @param info : 视频详细信息
     */
    private void initPlayerView(VideoForm info) {
        if (info == null) {
            return;
        }
        // A recycled view may still hold the player of a previous item. The feed id stored as the
        // player's tag decides reuse: when it differs from the new item's id the old player is
        // released and its timer cancelled, and a new one is built below.
        if (mPlayerView != null) {
            long id = 0L;
            if (mPlayerView.getTag() instanceof Long) {
                id = (Long) mPlayerView.getTag();
            }
            TLog.log(TAG, "id: "+id+" feedid: "+mFeedItem.f_feedId);
            if (mFeedItem != null && id != mFeedItem.f_feedId) {
                release();
                mMainHandler.removeCallbacks(mUpdateRunnable);
            }
        }

        // Order matters here: setPlayerParams returns early unless mPlayerView is already
        // assigned, the parameters must be set before createPlayer, and initPlayerListener needs
        // the created player.
        if (mPlayerView == null) {
            mPlayerView = new PlayerView(getContext());
            mPlayerView.setActivity(mActivity);
            mPlayerView.videoType(3);
            mPlayerView.videoTitle(info.text == null ? "" : info.text.toString());
            mPlayerView.videoMute(true);
            mPlayerView.setTouchForVolumeAndBrightnessEnable(false);
            mPlayerView.hideTopViewWhileSmallLayout(true);
            mPlayerView.showSmallControl(false);
            setPlayerParams(info.playInfo);
            mPlayerView.createPlayer(true, true);
            initPlayerListener();
            // The tag is what the reuse check above compares against on the next bind.
            mPlayerView.setTag(mFeedItem.f_feedId);
        }
        // Output is muted on every bind, including when an existing player is reused.
        mPlayerView.setOutputMute(true);

        updateLayoutSize(info.width, info.height);

        // Unlike updateLayoutSize, this size is computed without the positive width and height
        // check, so zero sizes follow the edge cases of computeSingleSize.
        int[] viewSize = computeSingleSize(info.width, info.height);
        View existView = mPlayerViewContainerView.getChildAt(0);
        // When the player is already the container's first child only its size is updated, so it
        // is not detached from the container; otherwise the container is cleared and the player
        // added at the computed size.
        if (existView == mPlayerView) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
            layoutParams.width = viewSize[0];
            layoutParams.height = viewSize[1];
            mPlayerView.setLayoutParams(layoutParams);
        } else {
            mPlayerViewContainerView.removeAllViews();
            mPlayerViewContainerView.addView(mPlayerView, new FrameLayout.LayoutParams(viewSize[0], viewSize[1]));
        }
    }

    /**
     * 播放视频，跳转到沉浸式列表播放器
     */
    private void playVideo(boolean isReplay, PlayState playState) {
        // Both arguments are ignored; every tap on the cover, the play button or the player
        // surface goes to the immersive list player.
        goImmersionListVideoPlayer();
    }

    /**
     * 显示封面和播放按钮，并重置播放状态
     */
    private void preStop() {
        // Does nothing without a player, so the cover stays as updateView left it; otherwise it
        // restores the cover and marks the next tap as a fresh START.
        if (mPlayerView != null) {
            hidePlayer();
            mStart.setTag(PlayState.START);
        }
    }

    /**
     * Stops and destroys the player and clears the container, so the next initPlayerView builds a
     * new player; it also unregisters every event held by mEventRegProxy.
     */
    private void release() {
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.destroy();
            mPlayerView = null;
            mPlayerViewContainerView.removeAllViews();
        }
        // A released player's pending resume must not start the next item's player.
        needResume = false;
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    /**
     * 上报资讯视频的播放状况
     */
    private void reportVideo() {
        // Sends one play-progress report, the same one sent on completion, on hide and on detach.
        // It needs a player, a non-zero page id from ContextWrapper.getPageId and a non-zero total
        // time, which also keeps the ratio below from dividing by zero.
        if (mPlayerView == null) {
            return;
        }
        long displayPosition = mPlayerView.getReportDisplayPosition();
        long videoTime = mPlayerView.getReportTotalVideoTime();
        int newPageId = ContextWrapper.getPageId(mWrapper);
        if (newPageId == 0) {
            return;
        }
        try {
            if (mFeedItem != null && videoTime != 0) {
                Map<String, String> keyMap = mFeedItem.getReportExt();
                // location is the 1-based list position, so item 0 is reported as "1".
                keyMap.put("location", String.valueOf(mItemPosition + 1));
                // ext7 is watched seconds and ext8 the watched fraction, both with two decimals:
                // 30000 ms of a 120000 ms video gives "30.00" and "0.25".
                keyMap.put("ext7", String.format("%.2f", (float) (displayPosition * 1.0 / 1000)));
                keyMap.put("ext8", String.format("%.2f", displayPosition * 1.0D / videoTime));
                Map<String, String> keyMap1 = new HashMap<>();
                if (mWrapper != null) {
                    keyMap1 = mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid);
                }
                if (newPageId == 115006 &&  mWrapper != null) {
                    keyMap1.put("ext10", mWrapper.oasisModId);
                }
                // Page 103015 replaces both maps: the first is emptied and the second becomes the
                // column report with location, ext7 and ext8 recomputed.
                if (newPageId == 103015) {
                    keyMap.clear();
                    keyMap1.clear();
                    keyMap1 = mFeedItem.getColumnReport();
                    keyMap1.put("location", String.valueOf(mItemPosition + 1));
                    keyMap1.put("ext7", String.format("%.2f", (float) (displayPosition * 1.0 / 1000)));
                    keyMap1.put("ext8", String.format("%.2f", displayPosition * 1.0D / videoTime));
                }
                DataReportManager.reportModuleLogData(newPageId, 10308001, 4, 3, 26, keyMap, keyMap1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视频播放参数
     *
     * @param playInfo 播放信息
     */
    private void setPlayerParams(PlayInfo playInfo) {
        // Copies source, update URL, play URL, video id and rotation into the player; the calls
        // are chained, so each setter returns the player.
        if (mPlayerView == null) {
            return;
        }
        mPlayerView
            .videoSource(playInfo.source)
            .videoUpdateUrl(playInfo.updateUrl)
            .videoPlayUrl(playInfo.playUrl)
            .videoId(playInfo.vId)
            .videoRotation(playInfo.rotation);
    }

    /**
     * Refreshes the time label and shows the player each second by reposting itself; it keeps
     * running until a removeCallbacks in this class cancels it.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimerView();
            showPlayer();
            mMainHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 显示播放控件
     */
    private void showPlayer() {

        mVideoCoverImage.setVisibility(GONE);
        mMask.setVisibility(GONE);
        mStart.setVisibility(GONE);
        mTvTotalTime.setVisibility(VISIBLE);
    }

    /**
     * Non-positive sizes leave all four containers at their current size. The same box from
     * computeSingleSize is applied to the player card, the click layout, the player's frame and
     * the background, so they overlap exactly; each cast must match its view's parent layout type.
     */
    private void updateLayoutSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] videoSize = computeSingleSize(width, height);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerContainer.getLayoutParams();
        params.width = videoSize[0];
        params.height = videoSize[1];
        mPlayerContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mVideoContainerLayout.getLayoutParams();
        params3.width = videoSize[0];
        params3.height = videoSize[1];
        mVideoContainerLayout.setLayoutParams(params3);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mPlayerViewContainerView.getLayoutParams();
        params1.width = videoSize[0];
        params1.height = videoSize[1];
        mPlayerViewContainerView.setLayoutParams(params1);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) videobg.getLayoutParams();
        params2.width = videoSize[0];
        params2.height = videoSize[1];
        videobg.setLayoutParams(params2);
    }

    /**
     * 更新播放时间
     */
    private synchronized void updateTimerView() {
        // synchronized guards the once-only report flags below. A player is required; duration and
        // position are read from it each tick.
        if (mPlayerView == null) {
            return;
        }
        long position = mPlayerView.getDisplayPosition();
        long videoTime = mPlayerView.getTotalVideoTime();
        if (mWrapper != null) {
            // Only with enableLabels 2 is watch time logged and are the recommendation reports
            // sent; "1118002" fires once when a duration is known, "1118003" once when position
            // reaches 3000 ms.
            if (mWrapper.enableLabels == 2) {
                VideoTimeManager.getInstance().logVideoTime(0, String.valueOf(mFeedItem.f_feedId));

                if (videoTime > 0) {
                    if (!reportedStart) {
                        reportedStart = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("videoTime", String.valueOf((videoTime) / 1000));
                        TLog.d("devlog", "1118002  watchTime = " + VideoTimeManager.getInstance().getVideoWatchTime(0, String.valueOf(mFeedItem.f_feedId)) + " videoTime = " + videoTime);
                        RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118002", mFeedItem, false, map));
                    }

                    if (!reported3s){
                        if (position >= 3000) {
                            reported3s = true;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("videoTime", String.valueOf((videoTime) / 1000));
                            TLog.d("devlog", "1118003  watchTime = " + VideoTimeManager.getInstance().getVideoWatchTime(0, String.valueOf(mFeedItem.f_feedId)) + " videoTime = " + videoTime);
                            RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118003", mFeedItem, false, map));
                        }
                    }
                }
            }
        }

        // The label shows remaining time, for example 90000 - 30000 = 60000 ms formatted by
        // DataUtil.getMinuteSecondString. At exactly zero it is hidden and holds the full
        // duration; otherwise it copies the player's visibility.
        long time = videoTime - position;
        if (time == 0) {
            mTvTotalTime.setVisibility(GONE);
            mTvTotalTime.setText(DataUtil.getMinuteSecondString(videoTime));
        } else {
            mTvTotalTime.setVisibility(mPlayerView.getVisibility());
            mTvTotalTime.setText(DataUtil.getMinuteSecondString(time));
        }
    }

    /**
     * Stores the wrapper every other method reads, creates the span helpers used by updateView and
     * resets the play button to START; it must run before updateView.
     */
    @Override
    public void initView(Activity activity, ContextWrapper contextWrapper) {
        super.initView(activity, contextWrapper);
        mWrapper = contextWrapper;
        mOasisMapCardView.initView(activity, contextWrapper);
        mSpanCreator = new TouchSpanCreator(mContext, null, null, mWrapper);
        mContentHelper = new ContentHelper(mContext, mSpanCreator);
        mStart.setTag(PlayState.START);

        // Text in the inner view cannot be selected on page 103002.
        if (mWrapper.reportPageId == 103002) {
            mTvInner.setTextIsSelectable(false);
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a player that was playing when the view was detached; the flag is cleared so a
        // later attach does not restart it again.
        if (needResume && mPlayerView != null) {
            mPlayerView.start();
            needResume = false;
        }
        // The four branches only log which of item and player are present when the view is
        // attached.
        if (mPlayerView != null && mFeedItem != null) {
            TLog.log(TAG, "ContentVideoView onAttachedToWindow mFeedItem: "+mFeedItem.hashCode()+" title: "+mFeedItem.f_text+" playerview: "+mPlayerView.hashCode()+" contentvideoview: "+this.hashCode());
        } else {
            if (mPlayerView == null && mFeedItem != null) {
                TLog.log(TAG, "ContentVideoView onAttachedToWindow mFeedItem: "+mFeedItem.hashCode()+" title: "+mFeedItem.f_text+" contentvideoview: "+this.hashCode());
            }
            if (mPlayerView != null && mFeedItem == null) {
                TLog.log(TAG, "ContentVideoView onAttachedToWindow  playerview: "+mPlayerView.hashCode()+" contentvideoview: "+this.hashCode());
            }
            if (mPlayerView == null && mFeedItem == null) {
                TLog.log(TAG, "ContentVideoView onAttachedToWindow  contentvideoview: "+this.hashCode());
            }
        }
    }

    /**
     * Routes taps by view id. The outer text opens the reposting feed unless sourceType is 3. The
     * inner text opens the reposted feed for type 7 items, and otherwise the item itself unless
     * sourceType is 3. The inner background opens the reposted feed only when there is one. Text
     * taps also send the feed click report.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textview_outer) {
            if (mWrapper.sourceType != 3) {
                launchSingleMomentActivity(mFeedItem.f_feedId);
            }
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);
        } else if (id == R.id.textview_inner) {
            if (mWrapper.sourceType == 3) {
                if (mFeedItem.f_type == 7) {
                    launchSingleMomentActivity(mFeedItem.forwardFeed.f_feedId);
                }
            } else {
                if (mFeedItem.f_type == 7) {
                    launchSingleMomentActivity(mFeedItem.forwardFeed.f_feedId);
                } else {
                    launchSingleMomentActivity(mFeedItem.f_feedId);
                }
            }
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);
        } else if (id == R.id.video_start || id == R.id.video_layout) {
            // The play button's tag, a PlayState, is passed through; it is START unless completion
            // set RESTART.
            playVideo(false, (PlayState)v.getTag());

            if (mWrapper != null) {
                if (mWrapper.enableLabels == 2) {
                    RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118007", mFeedItem));
                }
            }
        } else if (id == R.id.inner_bkg) {
            if (mFeedItem.forwardFeed == null) {
                return;
            }
            launchSingleMomentActivity(mFeedItem.forwardFeed.f_feedId);
            FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPlayerView != null && mFeedItem != null) {
            TLog.log(TAG, "ContentVideoView onDetachedFromWindow mFeedItem: "+mFeedItem.hashCode()+" title: "+mFeedItem.f_text+" playerview: "+mPlayerView.hashCode()+" contentvideoview: "+this.hashCode());
        } else {
            if (mPlayerView == null && mFeedItem != null) {
                TLog.log(TAG, "ContentVideoView onDetachedFromWindow mFeedItem: "+mFeedItem.hashCode()+" title: "+mFeedItem.f_text+" contentvideoview: "+this.hashCode());
            }
            if (mPlayerView != null && mFeedItem == null) {
                TLog.log(TAG, "ContentVideoView onDetachedFromWindow  playerview: "+mPlayerView.hashCode()+" contentvideoview: "+this.hashCode());
            }
            if (mPlayerView == null && mFeedItem == null) {
                TLog.log(TAG, "ContentVideoView onDetachedFromWindow  contentvideoview: "+this.hashCode());
            }
        }
        // Skipped when a hide has already set isVisibleReported, so a hide followed by a detach
        // reports at most once.
        if (!isVisibleReported) {
            reportVideo();
        }
        // needResume is recorded before stopping, since isPlaying would be false afterwards;
        // onAttachedToWindow or onVisibilityChanged then restarts playback.
        if (mPlayerView != null) {
            if (mPlayerView.isPlaying()) {
                needResume = true;
            }
            preStop();
            mPlayerView.stop();
        }
        // The refresh chain is cancelled before super so it does not keep updating a detached
        // view.
        mMainHandler.removeCallbacks(mUpdateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateHandle(int resultCode, int code, Bundle bundle) {
        // When the fullscreen player finishes, the inline player seeks to the position it returned
        // and resumes; Bundle.getLong gives 0 if "position" is missing.
        if (resultCode == SimplePlayerBus.RESULT_CODE_FULLSCREEN_PLAY_FINISHED) {
            if (bundle == null) {
                return;
            }
            if (mPlayerView != null) {
                long position = bundle.getLong("position");
                mPlayerView.seekTo(position);
                mPlayerView.resume();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible re-enables reporting and restarts a player that was playing when
        // hidden.
        if (visibility == View.VISIBLE) {
            isVisibleReported = false;
            if (needResume) {
                if (mPlayerView != null) {
                    mPlayerView.start();
                }
                needResume = false;
            }
        } else {
            // needResume is recorded before stopping because isPlaying turns false after stop.
            if (mPlayerView != null && mPlayerView.isPlaying()) {
                needResume = true;
            }
            if (mPlayerView != null) {
                if (mPlayerView.isPlaying()) {
                    reportVideo();
                }
                // Set even when nothing was playing and no report was sent, so the next detach
                // still skips its report.
                isVisibleReported = true;
                preStop();
                mPlayerView.stop();
            }
        }
    }

    /**
     * Stores the list index used for location values in reports, and also passes it to the map
     * card.
     */
    public void updatePosition(int position) {
        mItemPosition = position;
        if (mOasisMapCardView != null) {
            mOasisMapCardView.setPosition(position);
        }
    }

    /**
     * Binds a new item, possibly into a view that showed another item. Listeners are cleared first
     * and set again only when text is shown, so empty text views of a recycled view keep no
     * listener from the previous item. initView must already have run, since mWrapper and
     * mContentHelper are used throughout.
     */
    @Override
    public void updateView(FeedItem feedItem) {
        mFeedItem = feedItem;
        if (mPlayerView != null) {
            TLog.d(TAG, "ContentVideoView updateView mFeedItem: "+mFeedItem.hashCode()+" title: "+mFeedItem.f_text+" playerview: "+mPlayerView.hashCode()+" contentvideoview: "+this.hashCode());
        } else {
            TLog.log(TAG, "ContentVideoView updateView mFeedItem: "+mFeedItem.hashCode()+" title: "+mFeedItem.f_text+" contentvideoview: "+this.hashCode());
        }
        ContentFactory.updateFormWrapper(mFeedItem.contentForm, mWrapper);
        SpannableStringBuilder outertext = null;
        mTvOuter.setOnClickListener(null);
        mTvInner.setOnClickListener(null);

        VideoForm info = null;
        // 7: 转发的帖子，视频在被转发的帖子中
        if (mFeedItem.f_type == 7) {
            int padding = DeviceUtils.dp2px(getContext(), 12);
            mInnerBkg.setPadding(0, padding, 0, padding);
            TextForm textForm = (TextForm) mFeedItem.contentForm;
            SpannableStringBuilder outerSpan = mContentHelper.getContentTextSpan(mTvOuter, textForm.text, mFeedItem);
            if (!TextUtils.isEmpty(outerSpan)) {
                mTvOuter.setVisibility(VISIBLE);
                // Line limits follow sourceType: 3 uses setMaxLineLimit(0), 7 and 13 use
                // setMaxLineLimit(3), and others use setMaxLines(7); the inner text below also
                // uses the 0 limit when isOasis is set.
                if(mWrapper.sourceType == 3){
                    mTvOuter.setMaxLineLimit(0);
                }else if(mWrapper.sourceType == 7 || mWrapper.sourceType == 13){
                    mTvOuter.setMaxLineLimit(3);
                }else{
                    mTvOuter.setMaxLines(7);
                }
                mTvOuter.setFoldText(outerSpan);
                mTvOuter.setOnClickListener(this);
                mTvOuter.setMovementMethod(new LinkTouchMovementMethod());
            } else {
                mTvOuter.setVisibility(GONE);
            }

            FeedItem forwardFeedItem = mFeedItem.forwardFeed;
            ContentFactory.updateFormWrapper(forwardFeedItem.contentForm, mWrapper);
            info = (VideoForm) forwardFeedItem.contentForm;
            if (info != null) {
                outertext = mContentHelper.getForwardContentTextSpan(mTvInner, info.text, forwardFeedItem);
            }
            mTvInner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mInnerBkg.setBackgroundColor(mContext.getResources().getColor(R.color.Black_A2));
            mInnerBkg.setOnClickListener(this);
            initPlayerView(info);
            mOasisMapCardView.updateView(mFeedItem.forwardFeed);

        } else {
            // A direct video post has no outer text, so only the inner text and the item's own
            // VideoForm are used.
            mTvOuter.setVisibility(GONE);
            info = (VideoForm) mFeedItem.contentForm;
            if (info != null) {
                outertext = mContentHelper.getContentTextSpan(mTvInner, info.text, mFeedItem);
            }
            mInnerBkg.setBackground(null);
            initPlayerView(info);
            mOasisMapCardView.updateView(mFeedItem);
        }

        if (!TextUtils.isEmpty(outertext)) {
            mTvInner.setVisibility(VISIBLE);
            if(mWrapper.sourceType == 3 || mWrapper.isOasis){
                mTvInner.setMaxLineLimit(0);
            }else if(mWrapper.sourceType == 7 || mWrapper.sourceType == 13){
                mTvInner.setMaxLineLimit(3);
            }else{
                mTvInner.setMaxLines(7);
            }
            if (mWrapper.isColumn) {
                mTvInner.setCanCollapse(true);//专栏一直显示展开选项
                mTvInner.setEllipsisTextColor(mWrapper.linkColor);
            }

            mTvInner.setFoldText(outertext);
            mTvInner.setOnClickListener(this);
            mTvInner.setMovementMethod(new LinkTouchMovementMethod());
        } else {
            mTvInner.setText("");
            mTvInner.setVisibility(GONE);
        }

        // Column pages color both text views with the wrapper's textColor string, which
        // Color.parseColor must accept.
        if (mWrapper.isColumn) {
            mTvOuter.setTextColor(Color.parseColor(mWrapper.textColor));
            mTvInner.setTextColor(Color.parseColor(mWrapper.textColor));
        }

        // Every bind resets the button to START, so a recycled view does not keep a RESTART left
        // by the previous item.
        mStart.setTag(PlayState.START);
        if (info != null) {
            updateLayoutSize(info.width, info.height);
            TLog.d("devlog", "width  = "+info.width+ " height = "+info.height );
            RequestOptions requestOptions;

            // The cover placeholder options follow orientation and a 0.7 threshold: 720x1280 gives
            // 0.5625 and 9x16, 900x1200 gives 0.75 and 3x4, 1280x720 gives 16x9, 1200x900 gives
            // 4x3, and a square cover gives 4x3.
            if (info.height > info.width) {
                float ratio = (float) info.width / info.height;
                requestOptions = ratio >= 0.7 ? OptionsUtil.sDefault3x4Options : OptionsUtil.sDefault9x16Options;
            } else {
                float ratio = (float) info.height / info.width;
                requestOptions = ratio >= 0.7 ? OptionsUtil.sDefault4x3Options : OptionsUtil.sDefault16x9Options;
            }

            DrawableImageViewTarget target = new DrawableImageViewTarget(mVideoCoverImage) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // CENTER_CROP is set only once the image is ready, before super displays it,
                    // so the placeholder keeps its own scale type.
                    mVideoCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    super.onResourceReady(resource, transition);
                }
            };

            GlideUtil.with(mActivity).load(info.thumbnail).apply(requestOptions).into(target);
        }

        // The "1118000" report needs page 103001, an existing player and enableLabels 2, and is
        // sent at most once per view instance.
        if (mWrapper.reportPageId == 103001) {
            if (mPlayerView != null) {
                if (mWrapper.enableLabels == 2 && !reportedVisible) {
                    reportedVisible = true;
                    long videoTime = mPlayerView.getTotalVideoTime();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoTime", String.valueOf((videoTime) / 1000));
                    RecommendUtil.RecommentReport(RecommendUtil.getMicroVideoReportMap("1118000", mFeedItem, false, map));
                    TLog.d("devlog", "1118000  watchTime = "+VideoTimeManager.getInstance().getVideoWatchTime(0, String.valueOf(mFeedItem.f_feedId))+" videoTime = "+videoTime);
                }
            }
        }

    }
    /**
     * Together with reportedStart, these are set only in updateTimerView and are not cleared when
     * a new item is bound, so each report fires at most once per view instance.
     */
    private boolean reported3s = false;
    private boolean reportedStart = false;

    /**
     * Shown while idle and hidden by showPlayer; updateView loads the thumbnail into it through
     * Glide.
     */
    private ImageView mVideoCoverImage;

    /**
     * Stored as the play button's tag: initView, updateView and preStop set START, completion sets
     * RESTART, and onClick passes the tag to playVideo.
     */
    enum PlayState {
        START, // 播放封面，点击后从头播放
        RESTART, // 播放结束，点击后从头播放
        RESUME //暂停点击后播放
    }
}
