/*
 * Shows a contest page's top live area: a segmented bar of channel titles, a 16:9 live player and
 * an auto-turning image banner. A TopContestDataMgr passed to setDataMgr calls back into
 * onDataReady, which posts to the main thread to build the segment titles and load the selected
 * channel into the player. Switching segments changes mNowTVIndex, reloads playback and reapplies
 * the per-channel mute state kept in ContestUtil and the tip layer shown when a
 * ContestTVOverlayView window plays the same source. Touches, player events, layout passes and
 * window visibility are passed to ContestAutoEnterController under Container.TAB_TV, which drives
 * the countdown view added in init. The host drives playback through setNowVisible, start, stop
 * and onDestroy, and stop reports the play time counted from refreshLiveData.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.banner.ConvenientBanner;
import com.tencent.common.ui.banner.holder.BaseViewHolder2;
import com.tencent.common.ui.banner.holder.HolderFactory;
import com.tencent.common.ui.banner.listener.PageChangeListener;
import com.tencent.common.ui.overlaywindow.OverlayWindow;
import com.tencent.common.ui.overlaywindow.OverlayWindowManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.activity.ContestLeagueListActivity;
import com.tencent.gamehelper.ui.contest.data.ContestAutoEnterController;
import com.tencent.gamehelper.ui.contest.data.ContestJumpLinkHelper;
import com.tencent.gamehelper.ui.contest.data.ContestUtil;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.PlayUrlInfo;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 顶部直播view：包括segmentView+播放器view
public class ContestTVView extends CardView implements IContestView, IDataReadyCallback, PurePlayerView.IPlayerEventListener, OverlayWindowManager.OverlayWindowListener{

    private static final String TAG = "ContestTVView";

    /**
     * Set by the first refreshTitleSegmentView call, which installs the style, adapter and switch
     * listener; later data-ready rounds only call resetView, so those are installed once.
     */
    private boolean hasTitleInited = false;
    private LinearLayout mTitleContainer = null;
    private FrameLayout mBannerContainer = null; //容器
    private FrameLayout mTVViewContainer = null; //容器
    private ConvenientBanner mBannerView = null; //轮播图
    private SegmentedControlView mTitleSegmentView = null;
    private ImageView mTitleMenuView = null;
    private LinearLayout mEnterLiveRoomBtn = null;
    private ImageView mMuteView = null;
    private TextView mOverlayExistTipView = null;

    private boolean hasDataReady = false;
    /**
     * Guards onLayout so the 16:9 sizes are computed from the first measured width only.
     */
    private boolean hasLayout = false;
    /**
     * Filled by the overridden setOnTouchListener and fed every event from dispatchTouchEvent
     * before normal dispatch, so it observes touches without taking them; its return value is
     * ignored.
     */
    private View.OnTouchListener mTouchListener = null;

    private SparseArray<Boolean> mMuteStateList = new SparseArray<>();

    private TopContestDataMgr mDataMgr = null;
    private PlayerView mLivePlayerView = null;
    private ContestAutoEnterCountdownView mCountdownView = null;
    private ImageView kingcardShowicon;
    /**
     * Last playback state sent to the controller; onPlayerEvent only notifies on a change, and
     * refreshLiveData resets it to false for each new stream.
     */
    private boolean mIsPlaying = false;
    /**
     * Reused buffer that getLocalVisibleRect fills in checkPlayerFullVisible.
     */
    private Rect mPlayerVisibleRect = new Rect();
    /**
     * Wall-clock milliseconds when refreshLiveData set up a stream, or -1 when there is no period
     * to report; stop resets it, so a second stop reports nothing.
     */
    private long mPlayStartTime = -1;

    private ITVSelectListener mTVSelectListener = null;
    private ArrayList<JSONObject> mBannerDataList = null;
    /**
     * Index of the selected channel in the data manager's TV play info list, and the key for that
     * channel's saved mute state in ContestUtil; starting at 0 selects the first segment.
     */
    private int mNowTVIndex = 0;

    /**
     * playSourceId of the live shown in an open ContestTVOverlayView window, or empty when none is
     * shown; compared with the selected channel's source to decide the tip layer.
     */
    private String mNowOverlaySourceId = "";

    /**
     * Set by the host through setNowVisible; refreshLiveData only calls start on the player when
     * this is true, otherwise it only configures the stream.
     */
    private boolean nowVisible = false;

    public ContestTVView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestTVView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestTVView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor: inflates view_contest_tv into this card, finds the child views,
     * wires their clicks, sets up the player and registers with the overlay window manager and the
     * auto-enter controller.
     */
    private void init() {
        setCardElevation(DeviceUtils.dp2px(getContext(), 2));
        setRadius(DeviceUtils.dp2px(getContext(), 2));

        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_tv, this);

        mOverlayExistTipView = findViewById(R.id.live_overlay_exist_tip);

        mTitleContainer = findViewById(R.id.title_container);
        mBannerContainer = findViewById(R.id.banner_container);
        mTVViewContainer = findViewById(R.id.tvview_container);
        mBannerView = findViewById(R.id.contest_tv_banner);
        mTitleSegmentView = findViewById(R.id.contest_title_segment_view);
        mTitleMenuView = findViewById(R.id.contest_menu_btn);
        kingcardShowicon = findViewById(R.id.kingcard_kingicon);
        kingcardShowicon.setVisibility(GONE);

        mEnterLiveRoomBtn = findViewById(R.id.enter_liveroom_btn);
        ImageView enterGifView = findViewById(R.id.enter_liveroom_gif);
        GlideUtil.with(getContext()).load(R.drawable.cg_icon_currentvideo).centerCrop().into(enterGifView);
        mMuteView = findViewById(R.id.contest_tv_mute);

        // mNowTVIndex is still 0 here, so the mute icon first shows the saved state of the first
        // channel before any data arrives.
        boolean muteState = ContestUtil.getTVViewMuteState(mNowTVIndex);
        if (mMuteView != null) {
            mMuteView.setImageResource(muteState ? R.drawable.icon_mute : R.drawable.icon_notmute);
        }

        // Opens the live room of the selected channel; mDataMgr must already be set, and the two
        // bounds checks stop get from throwing when the list is empty or shorter than the index.
        mEnterLiveRoomBtn.setOnClickListener(v -> {
            List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mDataMgr.getTVPlayInfoList();
            if (tvPlayInfoList.isEmpty()) return;
            if (mNowTVIndex >= tvPlayInfoList.size()) return;

            String liveRoomId = tvPlayInfoList.get(mNowTVIndex).playSourceId;
            ContestJumpLinkHelper.jumpLiveRoom(getContext(), liveRoomId, "", false);
            DataReportManager.reportModuleLogData(102001, 200226, 2,
                    2, 35, null);
        });

        // Flips the saved mute state of the selected channel. The icon is set from the old state,
        // so it shows the new one: saved true (muted) gives the not-mute icon, saved false,
        // ConfigVideo.mute false and an unmuted output.
        mMuteView.setOnClickListener(v -> {
            if (mLivePlayerView == null) return;

            boolean muteNowState = ContestUtil.getTVViewMuteState(mNowTVIndex);
            if (mMuteView != null) {
                mMuteView.setImageResource(muteNowState ? R.drawable.icon_notmute : R.drawable.icon_mute);
            }

            ContestUtil.setTVViewMuteState(mNowTVIndex, !muteNowState);

            ConfigVideo configVideo = mLivePlayerView.getConfigVideo();
            configVideo.mute = !muteNowState;
            mLivePlayerView.setConfigVideo(configVideo);
            mLivePlayerView.setOutputMute(!muteNowState);
        });

        // Opens ContestLeagueListActivity from this view's context and sends a report.
        mTitleMenuView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ContestLeagueListActivity.class);
            getContext().startActivity(intent);
            DataReportManager.reportModuleLogData(102001, 200418, 2,
                    2, 33, null, null);
        });

        // Must come before showKingcardIcon, which calls into mLivePlayerView.
        initPlayerView();

        showKingcardIcon();

        // Makes onOverlayWindowVisibilityChange receive window show and hide events;
        // onDetachedFromWindow removes the listener.
        OverlayWindowManager.getInstance().addListener(this);

        // The countdown sits on top of the TV container, centred horizontally; the controller gets
        // it under TAB_TV, and its close button is forwarded to onCountdownClose.
        mCountdownView = new ContestAutoEnterCountdownView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTVViewContainer.addView(mCountdownView, layoutParams);

        ContestAutoEnterController.getInstance().bindCountdownView(ContestAutoEnterController.Container.TAB_TV, mCountdownView, getContext());
        mCountdownView.setOnCloseClickListener(v -> {
            ContestAutoEnterController.getInstance().onCountdownClose();
        });
    }

    private void initPlayerView(){
        mLivePlayerView = findViewById(R.id.contest_live_video);
        // Kept INVISIBLE until the delayed runnable in refreshLiveData finds the channel's live
        // open.
        mLivePlayerView.setVisibility(View.INVISIBLE);
        //通用
        mLivePlayerView.videoShowShare(false); //设置是否可以被分享
        mLivePlayerView.setSupportKingcard(true);//是否专线免流
        mLivePlayerView.setTouchForVolumeAndBrightnessEnable(false);//左右滑动和部分震动控制
        mLivePlayerView.setAutoResizeStatusBarMargin(true);
        mLivePlayerView.hideTopViewWhileSmallLayout(true);
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException here.
        mLivePlayerView.setActivity((Activity) getContext());//上下文
        mLivePlayerView.totalCount("0");
        mLivePlayerView.showSmallControl(false);//小窗的时候大窗口区
        mLivePlayerView.needCenterAutoPlay(false);
        // The player is created muted; each channel's own mute setting is applied later through
        // videoMute in refreshLiveData.
        mLivePlayerView.videoMute(true)//是否关闭播放器声音
                .createPlayer(true, true);//创建并渲染视频

        mLivePlayerView.addPlayerEventListener(this);
        // A tap on the player opens the selected channel's live room with the same bounds checks
        // as the enter button, but sends no report.
        mLivePlayerView.setOutsideOnClickListener(v -> {
            List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mDataMgr.getTVPlayInfoList();
            if (tvPlayInfoList.isEmpty()) return;
            if (mNowTVIndex >= tvPlayInfoList.size()) return;

            String liveRoomId = tvPlayInfoList.get(mNowTVIndex).playSourceId;
            ContestJumpLinkHelper.jumpLiveRoom(getContext(), liveRoomId, "", false);
        });
    }

    /**
     * Compares the touch's raw screen point with the view's bounds on screen, edges included.
     * Example: a 50x30 view at (100, 200) accepts x 100..150 and y 200..230. Used by
     * dispatchTouchEvent to skip touches on the countdown.
     */
    private boolean pointInsideView(MotionEvent ev, View view) {
        if (view == null) return false;

        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();

        return x >= location[0] && x <= location[0] + view.getWidth() &&
                y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Binds mBannerDataList to the banner, one BannerImageHolderView per JSON item from
     * view_contest_banner_item; setBannerData creates the list before calling this, because size()
     * is read below.
     */
    private void refreshBannerView(){
        if (mBannerView == null) return;
        mBannerView.setPages(new HolderFactory() {
            @Override
            public BaseViewHolder2 createHolder(View itemView) {
                return new BannerImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.view_contest_banner_item;
            }
        }, mBannerDataList);

        mBannerView.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Page changes count only while the banner container is shown: the controller
                // resets its state and the page index is reported.
                if (mBannerContainer != null && mBannerContainer.getVisibility() == VISIBLE){
                    ContestAutoEnterController.getInstance().resetAll();
                }
                if (mBannerContainer.getVisibility() == VISIBLE) {
                    DataReportManager.reportModuleLogData(102001, 300005, 3, 2, 25,
                            DataReportManager.getCommonParam(Integer.toString(index), null, null, null, null), null);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // With two or more pages the banner loops and turns every 5000 ms; with one or zero it
        // neither loops nor turns.
        if (mBannerDataList.size() > 1){
            mBannerView.setCanLoop(true);
            mBannerView.startTurning(5000);
        }else{
            mBannerView.setCanLoop(false);
            mBannerView.stopTurning();
        }

        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mBannerView.setPageIndicator(new int[]{R.drawable.info_banner_indicator_normal_pg, R.drawable.info_banner_indicator_select_pg});
    }

    //当索引变化时
    private void refreshLiveData(){
        // Loads the channel at mNowTVIndex into the player. Called on each segment switch, on data
        // ready and from start, and does nothing until both the data manager and the player exist.
        if (mDataMgr == null || mLivePlayerView == null) return;

        // A new stream begins as not playing; onPlayerEvent reports playing again once the player
        // sends one of its playing events.
        mIsPlaying = false;
        ContestAutoEnterController.getInstance().onPlaybackStateChanged(ContestAutoEnterController.Container.TAB_TV, false);

        String quality = getContext().getResources().getString(R.string.live_quality_high);//清晰度
        TopContestDataMgr.TVPlayInfo tvPlayInfo = mDataMgr.getTVPlayInfo(mNowTVIndex);
        PlayUrlInfo info = mDataMgr.getTVPlayUrlInfo(mNowTVIndex);
        // A channel plays from a direct URL (videoSource 1) when the manager has PlayUrlInfo for
        // it, or else from a video id (videoSource 0).
        if (info != null) {
            String url = info.url;
            // With no URL the player is stopped, hidden and muted, the channel is saved as muted,
            // the controller is told the container is not visible, and no start time is recorded.
            if (TextUtils.isEmpty(url)) {
                mLivePlayerView.stop();
                mLivePlayerView.setVisibility(View.INVISIBLE);
                mLivePlayerView.setOutputMute(true);
                ContestUtil.setTVViewMuteState(mNowTVIndex, true);
                ContestAutoEnterController.getInstance().onContainerVisibilityChanged(ContestAutoEnterController.Container.TAB_TV, false);
                return;
            }
            Log.i("ContestTVView", "refreshLiveData");
            mLivePlayerView.videoPlayUrl(url)//播放地址
                    .videoMute(ContestUtil.getTVViewMuteState(mNowTVIndex))//是否关闭播放器声音
                    .videoSource(1)//视频播放方式 使用第三方播放器-外链 其他（腾讯视频 oss 本地 等）
                    .videoType(1);  //视频类型 0-点播，1-直播
        }else{
            String liveId = mDataMgr.getTVPlayVid(mNowTVIndex);
            // Same empty-source handling as the URL branch, for a channel with neither URL info
            // nor a video id.
            if (TextUtils.isEmpty(liveId)) {
                mLivePlayerView.stop();
                mLivePlayerView.setVisibility(View.INVISIBLE);
                mLivePlayerView.setOutputMute(true);
                ContestUtil.setTVViewMuteState(mNowTVIndex, true);
                ContestAutoEnterController.getInstance().onContainerVisibilityChanged(ContestAutoEnterController.Container.TAB_TV, false);
                return;
            }
            mLivePlayerView.videoId(liveId)//视频地址
                    .videoMute(ContestUtil.getTVViewMuteState(mNowTVIndex))//是否关闭播放器声音
                    .videoSource(0)//视频播放方式 使用第三方播放器-外链 其他（腾讯视频 oss 本地 等）
                    .videoType(1);  //视频类型 0-点播，1-直播
        }
        // Tells the controller which source plays in TAB_TV; a null play info skips this but
        // playback still proceeds.
        if (tvPlayInfo != null){
            ContestAutoEnterController.getInstance().setContainerLiveInfo(ContestAutoEnterController.Container.TAB_TV, tvPlayInfo.playSourceId , "", false);
        }

        // On a mobile network the player is forced to play when isKingCard is true.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()){
            mLivePlayerView.videoForcePlay(true);
        }

        // Recorded even when nowVisible is false, so stop measures from stream setup, not from an
        // actual start.
        mPlayStartTime = System.currentTimeMillis();
        if (nowVisible) {
            mLivePlayerView.start();
        }
        // The player is shown one second later, and only if this channel's live is open.
        // tvPlayInfo is the one captured at call time, and it is skipped if the index has changed
        // since. The null check covers onDestroy running within the delay.
        final int tvIndex = mNowTVIndex;
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvPlayInfo != null && tvIndex == mNowTVIndex) {
                    if (tvPlayInfo.isLiveOpen && mLivePlayerView != null) {
                        mLivePlayerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Sizes the tip view to the player's current size so it covers it. When the selected channel
     * is playing in the overlay window, the tip is shown and the output forced mute without saving
     * that state; otherwise the tip is hidden and the saved mute applies.
     */
    private void refreshOverlayUI(boolean isNowSelectedLive){
        if (mOverlayExistTipView != null){
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mOverlayExistTipView.getLayoutParams();
            layoutParam.width = mLivePlayerView.getWidth();
            layoutParam.height = mLivePlayerView.getHeight();
            mOverlayExistTipView.setLayoutParams(layoutParam);

            mOverlayExistTipView.setVisibility(isNowSelectedLive ? View.VISIBLE : View.GONE);
        }
        if (mLivePlayerView != null){
            if (isNowSelectedLive){
                mLivePlayerView.setOutputMute(true);
            }else{
                mLivePlayerView.setOutputMute(ContestUtil.getTVViewMuteState(mNowTVIndex));
            }
        }
    }

    /**
     * The first call sets up the segment view; each later call only resets it so it rereads the
     * adapter with the new data.
     */
    private void refreshTitleSegmentView(){
        if (mTitleSegmentView == null) return;

        if (hasTitleInited) {
            mTitleSegmentView.resetView();
            return;
        }

        hasTitleInited = true;
        mTitleSegmentView.setDefaultPos(mNowTVIndex);
        mTitleSegmentView.setNormalTextStyleId(R.style.T14R);
        mTitleSegmentView.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        mTitleSegmentView.setHighlightTextStyleId(R.style.T14B);
        mTitleSegmentView.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));

        int corner = DeviceUtils.dp2px(getContext(), 2);
        mTitleSegmentView.setHighlightDrawable(Util.getRoundCornerShape(getContext().getResources().getColor(R.color.White), corner, corner, 0, 0));
        mTitleSegmentView.setHighlightBkgHeight(DeviceUtils.dp2px(getContext(), 40));

        mTitleSegmentView.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                // Besides the count, this sets the look: one or zero channels leave segments
                // unequal on an opaque white background, two or more divide the width equally over
                // White_A85.
                int count = mDataMgr.getTVPlayInfoList().size();
                if (count <= 1){
                    mTitleSegmentView.setDivideEqually(false);
                    mTitleContainer.setBackgroundColor(getContext().getResources().getColor(R.color.White));
                }else{
                    mTitleSegmentView.setDivideEqually(true);
                    mTitleContainer.setBackgroundColor(getContext().getResources().getColor(R.color.White_A85));
                }
                return count;
            }

            @Override
            public CharSequence getTitle(int position) {
                // While the live is closed every segment shows the banner title; once open, each
                // segment shows its channel's playTitle.
                if (mDataMgr == null){
                    return "";
                }
                if (!mDataMgr.getLiveIsOpen()) {
                    return mDataMgr.getBannerTitle();
                }else{
                    List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mDataMgr.getTVPlayInfoList();
                    if (tvPlayInfoList == null || tvPlayInfoList.isEmpty()) return mDataMgr.getBannerTitle();
                    return tvPlayInfoList.get(position).playTitle;
                }
            }
        });
        mTitleSegmentView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldPosition, int newPosition) {
                // A re-tap on the current segment changes nothing.
                if (oldPosition == newPosition) return;
                // The index is set before refreshLiveData, which reads it to pick the stream.
                mNowTVIndex = newPosition;
                ContestAutoEnterController.getInstance().onUserOperated(ContestAutoEnterController.Container.TAB_TV);
                refreshLiveData();
                // The overlay tip, the selection callback and the mute icon update only when a
                // select listener is set. Example: an overlay playing source "a" and a switch to
                // the channel with source "a" shows the tip and mutes the output.
                if (mTVSelectListener != null){
                    List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mDataMgr.getTVPlayInfoList();
                    String title = tvPlayInfoList.get(newPosition).playTitle;
                    String nowSelectedSourceId = tvPlayInfoList.get(newPosition).playSourceId;
                    if (TextUtils.equals(nowSelectedSourceId, mNowOverlaySourceId)
                            && !TextUtils.isEmpty(mNowOverlaySourceId)) {
                        refreshOverlayUI(true);
                    } else {
                        refreshOverlayUI(false);
                    }
                    mTVSelectListener.onTVSelected(newPosition, title);

                    //设置mute
                    boolean muteState = ContestUtil.getTVViewMuteState(mNowTVIndex);
                    if (mMuteView != null) {
                        mMuteView.setImageResource(muteState ? R.drawable.icon_mute : R.drawable.icon_notmute);
                    }
                    mLivePlayerView.setOutputMute(muteState);
                }
            }
        });
    }

    /**
     * Shows or hides the banner container; a hidden container also stops page changes being
     * reported.
     */
    public void showBanner(boolean need){
        if (mBannerContainer != null){
            mBannerContainer.setVisibility(need ? VISIBLE : GONE);
        }
    }

    /**
     * Shows or hides the container that holds the player and the countdown.
     */
    public void showTV(boolean need){
        if (mTVViewContainer != null){
            mTVViewContainer.setVisibility(need ? VISIBLE : GONE);
        }
    }

    /**
     * Reports true to the controller only when the player has a non-zero size and its local
     * visible rect matches its full width and height. Example: a 1080x607 player with 100 px
     * scrolled off gives a 1080x507 rect, so false. Runs on every layout, on window visibility
     * changes and when playback starts.
     */
    public void checkPlayerFullVisible() {
        if (mLivePlayerView == null) {
            ContestAutoEnterController.getInstance().onContainerVisibilityChanged(ContestAutoEnterController.Container.TAB_TV, false);
            return;
        }
        if (mLivePlayerView.getWidth() == 0 || mLivePlayerView.getHeight() == 0) {
            ContestAutoEnterController.getInstance().onContainerVisibilityChanged(ContestAutoEnterController.Container.TAB_TV, false);
            return;
        }
        boolean visibleRectWithParents = mLivePlayerView.getLocalVisibleRect(mPlayerVisibleRect)
                && mPlayerVisibleRect.width() == mLivePlayerView.getWidth()
                && mPlayerVisibleRect.height() == mLivePlayerView.getHeight();
        ContestAutoEnterController.getInstance().onContainerVisibilityChanged(ContestAutoEnterController.Container.TAB_TV, visibleRectWithParents);
    }

    /**
     * Each event first goes to mTouchListener. A down or move counts as a user operation for the
     * controller unless it lands inside the visible countdown. The event is always passed on to
     * super, so children still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchListener != null){
            mTouchListener.onTouch(this, ev);
        }
        // 外层嵌套需监听自己的滑动行为
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mCountdownView != null && mCountdownView.getVisibility() == View.VISIBLE) {
                    if (pointInsideView(ev, mCountdownView)) {
                        break;
                    }
                }
                ContestAutoEnterController.getInstance().onUserOperated(ContestAutoEnterController.Container.TAB_TV);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public ContestAutoEnterCountdownView getContestTVCountdownView() {
        return mCountdownView;
    }

    //----------------对外接口------------------------
    public void setTVSelectListener(ITVSelectListener listener){
        mTVSelectListener = listener;
    }

    /**
     * Only a TopContestDataMgr is taken; any other manager is ignored and mDataMgr stays as it
     * was. The view registers for onDataReady on the manager it keeps.
     */
    @Override
    public void setDataMgr(IContestDataMgr dataMgr) {
        if (dataMgr instanceof TopContestDataMgr){
            mDataMgr = (TopContestDataMgr) dataMgr;
            mDataMgr.addDataReadyCallback(this);
        }
    }
    @Override
    public void refreshView() {
        if (mDataMgr == null) return;
    }

    public void setBannerData(List<JSONObject> bannerData) {
        // The first call creates the list and sets up the banner. Later calls clear it and notify
        // before refilling, so the old pages are dropped first. They update the loop flag and
        // start or stop turning to match.
        if (mBannerDataList == null){
            mBannerDataList = new ArrayList<>();
            mBannerDataList.addAll(bannerData);
            refreshBannerView();
        }else{
            mBannerDataList.clear();
            if (mBannerView != null) {
                mBannerView.notifyDataSetChanged();
            }
            mBannerDataList.addAll(bannerData);
            if (mBannerView != null) {
                mBannerView.setCanLoop(mBannerDataList.size() > 1);
                mBannerView.notifyDataSetChanged();
                if (mBannerDataList.size() > 1) {
                    mBannerView.startTurning(5000);
                } else {
                    mBannerView.stopTurning();
                }
            }
        }
    }

    /**
     * Overrides View's version, so the listener is not handed to the framework; it is only called
     * from dispatchTouchEvent.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener){
        mTouchListener = listener;
    }

    /**
     * May arrive on any thread; the work is posted to the main looper and skipped once the hosting
     * Activity is finishing or destroyed. Titles are built before the live data is loaded.
     */
    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        hasDataReady = true;

        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) return;

                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) return;
                }

                refreshTitleSegmentView();
                refreshView();

                refreshLiveData();
            }
        });
    }

    @Override
    public void onDataFailed() {

    }

    /**
     * Undoes the registrations made in init and removes the player listener; the player itself is
     * only released by onDestroy.
     */
    @Override
    protected void onDetachedFromWindow() {
        OverlayWindowManager.getInstance().removeListener(this);
        ContestAutoEnterController.getInstance().unbindCountdownView(ContestAutoEnterController.Container.TAB_TV);

        if (mLivePlayerView != null) {
            mLivePlayerView.removePlayerEventListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps player events to playing (1, 4, 15) or not playing (3, 6, 7, 11, 14, 16) and ignores
     * all others. Only real changes reach the controller, and a change to playing rechecks that
     * the player is fully visible.
     */
    @Override
    public void onPlayerEvent(int eventID, Bundle param, Object userData) {
        boolean isPlaying;
        switch (eventID) {
            case 1:
            case 4:
            case 15: {
                isPlaying = true;
                break;
            }
            case 3:
            case 6:
            case 7:
            case 11:
            case 14:
            case 16: {
                isPlaying = false;
                break;
            }
            default: {
                return;
            }
        }
        if (isPlaying != mIsPlaying) {
            mIsPlaying = isPlaying;
            ContestAutoEnterController.getInstance().onPlaybackStateChanged(ContestAutoEnterController.Container.TAB_TV, mIsPlaying);
            if (mIsPlaying) {
                checkPlayerFullVisible();
            }
        }
    }

    /**
     * A window shown or hidden changes whether the player counts as fully visible, so it is
     * rechecked.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkPlayerFullVisible();
    }

    /**
     * On the first layout the height is width * 9 / 16, truncated: a width of 1080 gives 607.5, so
     * 607. That size goes to the player, the banner container and the banner view, and later
     * layouts keep it even if the width changes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!hasLayout) {
            hasLayout = true;
            int width = getMeasuredWidth();
            // 16:9
            int height = (int)((float) width / 16f * 9);
            if (mLivePlayerView != null){
                LayoutParams livePlayerViewLayoutParams = (LayoutParams) mLivePlayerView.getLayoutParams();
                livePlayerViewLayoutParams.width = width;
                livePlayerViewLayoutParams.height = height;
                mLivePlayerView.setLayoutParams(livePlayerViewLayoutParams);
            }
            if (mBannerContainer != null){
                LinearLayout.LayoutParams bannerContainerLayoutParams = (LinearLayout.LayoutParams) mBannerContainer.getLayoutParams();
                bannerContainerLayoutParams.width = width;
                bannerContainerLayoutParams.height = height;
                mBannerContainer.setLayoutParams(bannerContainerLayoutParams);
            }
            if (mBannerView != null){
                LayoutParams bannerViewLayoutParams = (LayoutParams) mBannerView.getLayoutParams();
                bannerViewLayoutParams.width = width;
                bannerViewLayoutParams.height = height;
                mBannerView.setLayoutParams(bannerViewLayoutParams);
            }
        }
        checkPlayerFullVisible();
    }

    /**
     * Binds one banner JSON item: "icon" gives the image URL, and a click builds a
     * HomePageFunction from type, uri, name, param and style and passes it to ButtonHandler.
     */
    private class BannerImageHolderView extends BaseViewHolder2<JSONObject> {

        private JSONObject mData = null;

        private ImageView imageView = null;
        private int position = 0;

        public BannerImageHolderView(View itemView) {
            super(itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        protected void initView(View itemView) {

        }

        @Override
        public void updateUI(JSONObject data, int position) {
            // A null item or a missing item view leaves the page blank and not clickable.
            if (data == null || itemView == null) return;
            mData = data;
            imageView = itemView.findViewById(R.id.banner_img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String imgUrl = data.optString("icon");
            // With an empty icon the method returns before loading an image or setting a click
            // listener.
            if (TextUtils.isEmpty(imgUrl)) return;

            GlideUtil.with(getContext()).load(imgUrl)
                    .apply(OptionsUtil.sDefault16x9Options)
                    .into(imageView);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageFunction func = new HomePageFunction();
                    func.type = mData.optInt("type");
                    func.uri = mData.optString("uri");
                    func.name = mData.optString("name");
                    // "param" is a JSON string parsed into an object; when it is missing,
                    // optString gives an empty string, which fails to parse, and the click still
                    // goes through without param.
                    try {
                        func.param = new JSONObject(mData.optString("param"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    func.style = mData.optInt("style");

                    ButtonHandler.handleButtonClick(getContext(), func);
                    DataReportManager.reportModuleLogData(102001, 200090, 2,
                            2, 33, DataReportManager.getCommonParam(Integer.toString(position), null, null, null, null));
                }
            });
        }
    }

    /**
     * Reloads the selected channel; the player only starts if setNowVisible(true) was called
     * first.
     */
    public void start(){
        refreshLiveData();
    }

    /**
     * Stops the player and, once per setup, reports the milliseconds since refreshLiveData set
     * mPlayStartTime. Example: setup at 10000 and stop at 70000 reports 60000. With no player,
     * nothing is stopped or reported.
     */
    public void stop(){
        if (mLivePlayerView != null) {
            mLivePlayerView.stop();

            if (mPlayStartTime < 0) return;
            long now = System.currentTimeMillis();
            long count = now - mPlayStartTime;
            mPlayStartTime = -1;
            DataReportManager.reportModuleLogData(102001, 400013, 4, 2, 26,
                    DataReportManager.getExtParam(null, "3", null, null, null, null, Long.toString(count), null, null, null));
        }
    }

    /**
     * Releases the player and clears the field, so the delayed visibility runnable and every
     * method that checks for null skip it afterwards.
     */
    public void onDestroy() {
        if (mLivePlayerView != null) {
            mLivePlayerView.destroy();
            mLivePlayerView = null;
        }
    }

    /**
     * Shows the layout icon and sets the player's icon flag only when isKingCard is true on a
     * mobile network; otherwise both are hidden. The icon is looked up again if the field is null,
     * and the player must exist.
     */
    public void showKingcardIcon() {
        if(kingcardShowicon == null) {
            kingcardShowicon = findViewById(R.id.kingcard_kingicon);
        }
        if(KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            //设置显示kingcardicon
            mLivePlayerView.setLayoutKingcardIconShow(true);
            kingcardShowicon.setVisibility(VISIBLE);
        }else {
            mLivePlayerView.setLayoutKingcardIconShow(false);
            kingcardShowicon.setVisibility(GONE);
        }
    }

    /**
     * Read only by refreshLiveData; changing it does not start or stop the player by itself.
     */
    public void setNowVisible(boolean nowVisible) {
        this.nowVisible = nowVisible;
    }

    /**
     * Reacts only to ContestTVOverlayView windows. It records the window's source id on show and
     * clears it on hide, forces the output mute while the window shows, and restores the saved
     * setting on hide. The tip layer appears only when the recorded source equals the selected
     * channel's, and an index past the list end hides it.
     */
    @Override
    public void onOverlayWindowVisibilityChange(OverlayWindow overlayWindow, boolean show) {
        if (overlayWindow == null) return;
        if (overlayWindow instanceof ContestTVOverlayView){
            ContestTVOverlayView tvOverlayView = (ContestTVOverlayView) overlayWindow;
            List<TopContestDataMgr.TVPlayInfo> tvPlayInfoList = mDataMgr.getTVPlayInfoList();
            if (tvPlayInfoList == null || tvPlayInfoList.isEmpty()) return;
            TopContestDataMgr.TVPlayInfo nowPlayInfo = mNowTVIndex < tvPlayInfoList.size() ? tvPlayInfoList.get(mNowTVIndex) : null;
            if (show){
                mNowOverlaySourceId = tvOverlayView.getLiveSourceId();
            }else{
                mNowOverlaySourceId = "";
            }

            //悬浮窗打开时静音，否则按本视频的静音设置
            boolean muteState = show ? true : ContestUtil.getTVViewMuteState(mNowTVIndex);
            mLivePlayerView.setOutputMute(muteState);
            if (mMuteView != null) {
                mMuteView.setImageResource(muteState ? R.drawable.icon_mute : R.drawable.icon_notmute);
            }
            // The forced mute while the window shows is not saved, so the channel's own setting
            // applies again after the window closes.
            if (!show) {
                ContestUtil.setTVViewMuteState(mNowTVIndex, muteState);
            }

            //处理遮罩
            refreshOverlayUI(nowPlayInfo != null && TextUtils.equals(mNowOverlaySourceId, nowPlayInfo.playSourceId));
        }
    }

    @Override
    public void onOverlayWindowEnableSettingChange(boolean overlayWindowEnable, boolean promptEnable) {

    }

    @Override
    public void onOverlayWindowCountChange(int count) {

    }

    //----------------接口定义------------------------
    public interface ITVSelectListener{
        /**
         * Called after a segment switch with the new index and that channel's playTitle, once the
         * tip layer has been updated.
         */
        void onTVSelected(int index, String title);
    }
}
