/*
 * Shows a contest card with an embedded, muted live player that is revealed one second after the
 * card's first layout and sized to a 16:9 box spanning the card's measured width. While attached,
 * the card listens to network changes, overlay-window visibility and player events, and each of
 * these toggles which of three layers is shown: the player, its background image, or a tip saying
 * the stream is already open in an overlay. Only the item whose itemPosition is 1 keeps the
 * player; for any other position, network and overlay callbacks, as well as updateView, collapse
 * the card to its plain content and stop playback. The card also reports impressions, clicks and
 * the watched time of each playing session.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.ui.overlaywindow.OverlayWindow;
import com.tencent.common.ui.overlaywindow.OverlayWindowManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.widget.ContestTVOverlayView;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoContestLiveItemView extends InfoMatchCardItemView
        implements NetTools.OnNetworkChangedListener, OverlayWindowManager.OverlayWindowListener, PurePlayerView.IPlayerEventListener {

    private static final String TAG = "InfoContestLiveItemView";

    private PlayerView mPlayerView = null;
    private TextView mLiveOverlayExistTipView = null;
    private ImageView mLiveBkgView = null;
    private LinearLayout mContestTagLayout = null;

    /**
     * Source id of the contest stream a visible ContestTVOverlayView is playing, or empty when
     * none is; compared with this item's linkContestSourceId to detect that the same stream is
     * already open.
     */
    private String mNowOverlaySourceId = "";
    /**
     * False until the first layout after each attach, which triggers the single resize and the
     * delayed reveal.
     */
    private boolean hasLayout = false;
    private EventRegProxy mEventRegProxy;
    /**
     * Wall-clock time in milliseconds at which a playing session started, or 0 when no session is
     * open.
     */
    private long liveStartTime = 0;
    /**
     * The delayed reveal scheduled by the latest first layout; cleared on detach so a stale one does nothing.
     */
    private Runnable mShowLiveRunnable = null;

    public InfoContestLiveItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_contest_live;
    }

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        mPlayerView = findViewById(R.id.live_player);
        mLiveOverlayExistTipView = findViewById(R.id.live_overlay_exist_tip);
        mContestTagLayout = findViewById(R.id.contest_tag);
        mLiveBkgView = findViewById(R.id.live_bkg);

        initPlayerView();

        // The whole card and the player's outside-click listener both parse f_buttonInfo into a
        // HomePageFunction, dispatch it and report a click; a JSONException is only logged.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInfoItem == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(mInfoItem.info.f_buttonInfo);
                    HomePageFunction homePageFunction = new HomePageFunction(jsonObject);
                    ButtonHandler.handleButtonClick(getContext(), homePageFunction);
                    reportClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The impression is reported at init time; reportPV skips itself if no item is bound yet.
        reportPV();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting the flag makes the next layout redo the sizing and schedule a new reveal,
        // because the view may be attached again after being recycled.
        hasLayout = false;
        mEventRegProxy = new EventRegProxy();
        NetTools.getInstance().registerNetworkChangeListener(this);
        OverlayWindowManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field makes any reveal still queued on the main looper return without
        // acting, since the runnable checks whether it is still the current one.
        mShowLiveRunnable = null;
        // The player listener is added only by the delayed reveal, so it is removed here to pair
        // with that.
        mPlayerView.removePlayerEventListener(this);
        mEventRegProxy.unRegAll();
        NetTools.getInstance().unRegNetworkChangeListener(this);
        OverlayWindowManager.getInstance().removeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!hasLayout) {
            hasLayout = true;
            // The size is taken from the measured width: a width of 1080 gives 1080 / 16 * 9 =
            // 607.5, truncated to a height of 607.
            doReLayout();
            //1秒后才显示直播框
            mShowLiveRunnable = new Runnable() {
                @Override
                public void run() {
                    // A newer layout or a detach replaces or clears mShowLiveRunnable, so only the
                    // latest scheduled reveal shows the player and registers for its events.
                    if (mShowLiveRunnable != this) {
                        return;
                    }
                    showLiveBkgView(true);
                    showPlayerView(true);
                    mPlayerView.addPlayerEventListener(InfoContestLiveItemView.this);
                }
            };
            MainLooper.getInstance().postDelayed(mShowLiveRunnable, 1000);
        }
    }

    @Override
    public void onNetChange(NetTools.NetworkType type) {
        if (itemPosition != 1) {
            onlyShowCard();
        }
    }

    @Override
    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);

        if (mLiveBkgView != null) {
            GlideUtil.with(getContext())
                    .load(mInfoItem.info.contestLiveBkg).into(mLiveBkgView);
        }

        if (mContestTagLayout != null) {
            mContestTagLayout.setVisibility(infoItem.info.contestHideTag == 1 ? View.GONE : View.VISIBLE);
        }

        // A direct play URL is preferred and uses video source 1; otherwise the vid uses video
        // source 0. Both are muted, and with neither value the player is left unconfigured.
        if (!TextUtils.isEmpty(mInfoItem.info.linkPlayUrlInfo.url)) {
            mPlayerView.setOutputMute(true);
            mPlayerView.videoPlayUrl(mInfoItem.info.linkPlayUrlInfo.url).videoSource(1).videoType(1);
        } else if (!TextUtils.isEmpty(mInfoItem.info.f_vid)) {
            mPlayerView.setOutputMute(true);
            mPlayerView.videoId(mInfoItem.info.f_vid).videoSource(0).videoType(1);
        }

        // Any item not at position 1 is reduced to its card as soon as it is bound.
        if (itemPosition != 1) {
            onlyShowCard();
        }
    }

    @Override
    public void reportPV() {
        if (mInfoItem != null && mInfoItem.info != null) {
            Map<String, String> extMap = new HashMap<>();
            InformationBean informationBean = mInfoItem.info;
            extMap = DataReportManager.getExtParam(null, "4",
                    null, null, null, null, null,
                    null, informationBean.linkContestLeagueId, informationBean.linkContestSourceId);

            Map<String, String> ext2Map = new HashMap<>();
            ext2Map = DataReportManager.getCommonParam(Integer.toString(mInfoItem.position), null
                    , null, null, null);
            DataReportManager.reportModuleLogData(
                    110002, 300003,
                    3, 2, 25,
                    extMap, ext2Map);
        }
    }

    @Override
    protected void reportClick(int position) {
        if (mInfoItem != null && mInfoItem.info != null) {
            Map<String, String> extMap = new HashMap<>();
            InformationBean informationBean = mInfoItem.info;
            extMap = DataReportManager.getExtParam(null, "4",
                    null, null, null, null, null,
                    null, informationBean.linkContestLeagueId, informationBean.linkContestSourceId);

            Map<String, String> ext2Map = new HashMap<>();
            ext2Map = DataReportManager.getCommonParam(Integer.toString(position), null
                    , null, null, null);
            DataReportManager.reportModuleLogData(
                    110002, 200054,
                    2, 2, 35,
                    extMap, ext2Map);
        }
    }

    @Override
    protected void reportClick() {
        if (mInfoItem != null && mInfoItem.info != null) {
            Map<String, String> extMap = new HashMap<>();
            InformationBean informationBean = mInfoItem.info;
            extMap = DataReportManager.getExtParam(null, "4",
                    null, null, null, null, null,
                    null, informationBean.linkContestLeagueId, informationBean.linkContestSourceId);

            Map<String, String> ext2Map = new HashMap<>();
            ext2Map = DataReportManager.getCommonParam(Integer.toString(mInfoItem.position), null
                    , null, null, null);
            DataReportManager.reportModuleLogData(
                    110002, 200054,
                    2, 2, 35,
                    extMap, ext2Map);
        }
    }

    /**
     * Hides the tip, player and background and stops playback; hiding the background shows the
     * contest tag again unless the item asks to hide it.
     */
    private void onlyShowCard() {
        showOverlayExistTipView(false);
        showPlayerView(false);
        showLiveBkgView(false);
        mPlayerView.stop();
    }

    /**
     * True only when some overlay window is visible, a stream source id was recorded from it, and
     * that id equals this item's contest source id.
     */
    private boolean isOverlayDeposit() {
        if (!OverlayWindowManager.getInstance().hasVisibleWindow()) {
            return false;
        }

        if (TextUtils.isEmpty(mNowOverlaySourceId)) {
            return false;
        }

        if (TextUtils.equals(mNowOverlaySourceId, mInfoItem.info.linkContestSourceId)) {
            return true;
        }

        return false;
    }

    private void initPlayerView() {
        if (mPlayerView == null) {
            return;
        }

        mPlayerView.videoShowShare(false);
        mPlayerView.setSupportKingcard(false);
        mPlayerView.setTouchForVolumeAndBrightnessEnable(false);
        mPlayerView.setAutoResizeStatusBarMargin(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setHideSmallLayoutFullScreen(true);
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        mPlayerView.setActivity((Activity) getContext());
        mPlayerView.setAllowLayoutResize(false);
        mPlayerView.totalCount("0");
        mPlayerView.showSmallControl(false);
        // The player is created muted, and the small controls, share, touch volume and brightness
        // gestures, and layout resizing are all turned off for the inline card.
        mPlayerView.videoMute(true).createPlayer(true, true);
        mPlayerView.setOutsideOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInfoItem == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(mInfoItem.info.f_buttonInfo);
                    HomePageFunction homePageFunction = new HomePageFunction(jsonObject);
                    ButtonHandler.handleButtonClick(getContext(), homePageFunction);
                    reportClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        if (isOverlayDeposit()) {
            showPlayerView(false);
            Log.i(TAG, "initPlayerView, has overplay, invisible");
            showOverlayExistTipView(true);
        }
    }

    private void showPlayerView(boolean toShow) {
        if (mPlayerView == null) {
            return;
        }

        // Hiding uses alpha 0 rather than visibility, so the player keeps its place and size in
        // the layout while it is hidden.
        if (!toShow) {
            mPlayerView.setAlpha(0);
        } else {
            // Showing recomputes the same width-based 16:9 box as doReLayout, so a width change
            // since the first layout is picked up.
            int screenW = getMeasuredWidth();
            int screenH = (int) ((screenW / 16.0f) * 9);
            if (mPlayerView != null) {
                ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
                layoutParams.width = screenW;
                layoutParams.height = screenH;
                mPlayerView.setLayoutParams(layoutParams);
                mPlayerView.setAlpha(1);
            }
        }
    }

    private void showOverlayExistTipView(boolean toShow) {
        if (mLiveOverlayExistTipView == null) {
            return;
        }

        if (!toShow) {
            mLiveOverlayExistTipView.setVisibility(View.GONE);
        } else {
            int screenW = getMeasuredWidth();
            int screenH = (int) ((screenW / 16.0f) * 9);
            if (mLiveOverlayExistTipView != null) {
                ViewGroup.LayoutParams layoutParams = mLiveOverlayExistTipView.getLayoutParams();
                layoutParams.width = screenW;
                layoutParams.height = screenH;
                mLiveOverlayExistTipView.setLayoutParams(layoutParams);
                mLiveOverlayExistTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLiveBkgView(boolean toShow) {
        if (mLiveBkgView == null) {
            return;
        }

        mLiveBkgView.setVisibility(toShow ? View.VISIBLE : View.GONE);

        if (mContestTagLayout != null) {
            boolean hideTag = mInfoItem != null && mInfoItem.info != null && mInfoItem.info.contestHideTag == 1;
            // The contest tag is visible only while the background is hidden and contestHideTag is
            // not 1.
            mContestTagLayout.setVisibility(toShow || hideTag ? View.GONE : View.VISIBLE);
        }
    }

    private void doReLayout() {
        int screenW = getMeasuredWidth();
        int screenH = (int) ((screenW / 16.0f) * 9);

        if (mPlayerView != null) {
            ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
            layoutParams.width = screenW;
            layoutParams.height = screenH;
            mPlayerView.setLayoutParams(layoutParams);
        }

        if (mLiveOverlayExistTipView != null) {
            ViewGroup.LayoutParams layoutParams = mLiveOverlayExistTipView.getLayoutParams();
            layoutParams.width = screenW;
            layoutParams.height = screenH;
            mLiveOverlayExistTipView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onOverlayWindowVisibilityChange(OverlayWindow overlayWindow, boolean visible) {
        if (overlayWindow == null) {
            return;
        }

        // For items not at position 1, every overlay change just collapses the card.
        if (itemPosition != 1) {
            onlyShowCard();
            return;
        }

        // Only ContestTVOverlayView changes the card. While it is visible, centre autoplay is
        // turned off, the tip replaces the player and background, and the open session's watch
        // time is reported; when it hides, autoplay, the background and the player are restored.
        if (overlayWindow instanceof ContestTVOverlayView) {
            ContestTVOverlayView overlayView = (ContestTVOverlayView)overlayWindow;
            mNowOverlaySourceId = visible ? overlayView.getLiveSourceId() : "";

            if (visible) {
                mPlayerView.needCenterAutoPlay(false);
                showOverlayExistTipView(true);
                showPlayerView(false);
                showLiveBkgView(false);
                reportTimeWhenPause();
            } else {
                mPlayerView.needCenterAutoPlay(true);
                showOverlayExistTipView(false);
                showLiveBkgView(true);
                showPlayerView(true);
            }
        }
    }

    @Override
    public void onOverlayWindowCountChange(int totalCount) {

    }

    @Override
    public void onOverlayWindowEnableSettingChange(boolean enableOverlayWindow, boolean hasOverlayWindow) {

    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object o) {
        switch (event) {
            case 1: {
                // Event 1 stops playback when the same stream is already in a visible overlay and
                // the network is Wi-Fi. Otherwise it resizes and reveals the player, starts the
                // timing session and posts ON_INFO_LIST_VIDEO_PLAY with the player.
                if (isOverlayDeposit() && NetTools.getInstance().isWifi()) {
                    mPlayerView.stop();
                } else {
                    doReLayout();
                    showLiveBkgView(true);
                    showPlayerView(true);
                    showOverlayExistTipView(false);
                    liveStartTime = System.currentTimeMillis();
                    EventCenter.getInstance().postEvent(EventId.ON_INFO_LIST_VIDEO_PLAY, mPlayerView);
                }
                break;
            }
            case 3:
            case 6:
            case 8: {
                // Events 3, 6 and 8 always hide the player and close any timing session. The
                // background and tip are shown only when the overlay holds this stream on Wi-Fi.
                boolean showTip = isOverlayDeposit() && NetTools.getInstance().isWifi();
                showLiveBkgView(showTip);
                showPlayerView(false);
                showOverlayExistTipView(showTip);
                reportTimeWhenPause();
                break;
            }
            case 4:
            case 5:
                // Events 4 and 5 reveal the player and post the play event without touching
                // liveStartTime, so an open session keeps its original start.
                showLiveBkgView(true);
                showPlayerView(true);
                showOverlayExistTipView(false);
                EventCenter.getInstance().postEvent(EventId.ON_INFO_LIST_VIDEO_PLAY, mPlayerView);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the length of the open playing session once, then closes it. A start of 1000 and an
     * end of 61000 are reported as "60000" milliseconds.
     */
    private void reportTimeWhenPause() {
        if (liveStartTime == 0) {
            return;
        }
        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }
        long liveEndTime = System.currentTimeMillis();
        long startTime = liveStartTime;
        // The session is cleared before the remaining checks, so a backwards clock or an invalid
        // source id drops that session instead of reporting it later.
        liveStartTime = 0;
        if (liveEndTime < startTime) {
            return;
        }

        // The report is keyed by the numeric form of mSourceId, and values of zero or below send
        // nothing.
        int sourceId = DataUtil.optInt(mSourceId);
        if (sourceId <= 0) {
            return;
        }

        String duration = Long.toString(liveEndTime - startTime);

        //外层额外参数
        Map<String, String> extMap = new HashMap<>();
        InformationBean informationBean = mInfoItem.info;
        extMap = DataReportManager.getExtParam(null, "4",
                null, null, null, null, duration,
                null, informationBean.linkContestLeagueId, informationBean.linkContestSourceId);

        //内层额外参数
        Map<String, String> ext2Map = new HashMap<>();
        ext2Map = DataReportManager.getCommonParam(Integer.toString(mInfoItem.position), "1", null, null, null);

        DataReportManager.reportModuleLogData(
                sourceId, 200092,
                4, 2, 26,
                extMap, ext2Map);
    }
}
