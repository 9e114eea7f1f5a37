/*
 * Binds one feed card that plays a single video inline, with a swap button for getting another
 * video. initView must run before updateView, because it finds the PlayerView that updateView then
 * fills from the item's InformationBean. While the player is not showing, the cover image and logo
 * stay visible. onPlayerEvent switches between the cover and the player. The swap button either
 * posts a preloaded video or fetches one, and sends it out as ON_INFO_SINGLEVIDEO_REPLACE. While
 * attached, the card is on EventBus so OrderCheckResult posts can turn force-play and the card
 * icon on or off.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetOneHotVideoInfoScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.DefaultPlayerNoticeView;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.pureplayerview.PlayerEvent;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InfoSingleVideoItemView extends InfoItemView implements PurePlayerView.IPlayerEventListener, IPlayerInfoGetter {

    private static final String TAG = "InfoSingleVideo_TAG";

    ImageView mImage;
    ImageView mIvVideoLogo;
    View mVideoContainer;
    View mDataTrafficFrame;
    private DefaultPlayerNoticeView mNoticeView;
    PlayerView mPlayerView;
    private UISingleVideoLayout mSingleVideoLayout;

    /**
     * Starts true. hideFunctionRight clears it, and after that updateView neither installs the
     * swap button nor preloads a replacement video.
     */
    private boolean isEnableChange;

    /**
     * Holds the "data" object from the last successful preload. changeVideo uses it and then
     * clears it, so each preloaded video is used at most once.
     */
    @Nullable
    private JSONObject mCacheJSONObject;

    public InfoSingleVideoItemView(Context context, String showPageFrom) {
        super(context,showPageFrom);
        mNoticeView = null;
        isEnableChange = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_single_video;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected int getStubViewId() {
        return R.id.info_time_comment_view;
    }

    @Override
    protected void handleClick(View view) {
        Log.d(TAG, "handleClick");
        // Read before pausing, because isPlaying would report false once pause has run. The
        // launched list activity still receives the earlier playing state.
        boolean lastStatusPlaying = isPlaying();
        if (mPlayerView != null && lastStatusPlaying) {
            mPlayerView.pause();
            Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
            // After a pause, the logo is shown again and the position is saved, so the next player
            // built for this video resumes there.
            mIvVideoLogo.setVisibility(VISIBLE);
            updatePlayPosition();
        }
        // Only a tag equal to "information" opens the video list directly; any other tag falls
        // back to the base click handling.
        if (getTag() != null && "information".equals(getTag())) {
            if (mInfoItem != null && mInfoItem.info != null) {
                reportClick();
                PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, mInfoItem.info, mWrapper.sourceType,
                        lastStatusPlaying, false, mWrapper.entryPoint, mSourceId, 1);
            }
        } else {
            super.handleClick(view);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow " + getVideoInfo());
        // Registering here and unregistering on detach keep the subscription tied to window
        // attachment. Because the subscriber is sticky, the last posted OrderCheckResult is
        // delivered as soon as this runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow " + mInfoItem.position + " " + getVideoInfo());
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        mImage = findViewById(R.id.image);
        mIvVideoLogo = findViewById(R.id.iv_video_logo);
        mVideoContainer = findViewById(R.id.video_container);
        mPlayerView = findViewById(R.id.info_playable_video);
        // Force-play is switched on only when KingCardCordSdk reports a king card and the network
        // is mobile. kingcardlisten later re-evaluates the same condition.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
            Log.d(TAG, "mPlayerView.videoForcePlay title = " + getVideoInfo());
        }
        mPlayerView.setSupportKingcard(true);
        // The player calls this creator when it builds its control bar. mSingleVideoLayout
        // therefore stays null until then, which is why later code null-checks it.
        mPlayerView.attachCustomBarLayoutCreater((context, video) -> {
            mSingleVideoLayout = new UISingleVideoLayout(mContext,video,this);
            mSingleVideoLayout.setPlayerInfoGetter(this);
            if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
                mSingleVideoLayout.showKingCardIcon(true);
            }
            return mSingleVideoLayout;
        });
        mNoticeView = new DefaultPlayerNoticeView(getContext());
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        Log.d(TAG, "updateView " + getVideoInfo());
        // With no item or no info, the card keeps whatever it showed before. The cover, player
        // setup and swap button are all skipped.
        if (mInfoItem != null && mInfoItem.info != null) {
            GlideUtil.with(mContext).load(mInfoItem.info.f_icon).apply(m169RequestOptions).into(mImage);
            initPlayerView();

            if (mTimeAndCommentView != null && isEnableChange) {
                mTimeAndCommentView.initFunctionRight(R.drawable.info_singlevideo_change, getResources().getString(R.string.info_singlevideo_change), v -> {
                    changeVideo();
                });
                preLoadVideoData();
            }

        }
    }

    /**
     * Fetches one hot video in the background so the swap can happen at once. A failed request, or
     * a response without "data", leaves any earlier cache as it was.
     */
    private void preLoadVideoData() {
        BaseNetScene getVideoScene = new GetOneHotVideoInfoScene(InfoUtil.initImgWidthParams());
        getVideoScene.setCallback((INetSceneCallback) (result, returnCode, msg, response, extra) -> {
            if (result == 0 && returnCode == 0) {
                JSONObject jsonObject = response.optJSONObject("data");
                if (jsonObject == null) return;
                mCacheJSONObject = jsonObject;
            }
        });
        SceneCenter.getInstance().doScene(getVideoScene);
    }

    private void changeVideo() {
        if (mInfoItem != null && mInfoItem.info != null) {
            Log.d(TAG, "changeVideo " + getVideoInfo());
            // Both branches post the same three-element list: the current info, the new video JSON
            // and true.
            if (mCacheJSONObject != null) {
                List<Object> replaceData = new ArrayList<>();
                replaceData.add(mInfoItem.info);
                replaceData.add(mCacheJSONObject);
                replaceData.add(true);
                EventCenter.getInstance().postEvent(EventId.ON_INFO_SINGLEVIDEO_REPLACE, replaceData);
                mCacheJSONObject = null;
            } else {
                // Captured in a final local so the posted event names the item that was tapped,
                // even if the view is rebound before the response arrives.
                final InformationBean info = mInfoItem.info;
                BaseNetScene getVideoScene = new GetOneHotVideoInfoScene(InfoUtil.initImgWidthParams());
                getVideoScene.setCallback((INetSceneCallback) (result, returnCode, msg, response, extra) -> {
                    if (result == 0 && returnCode == 0) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        if (jsonObject == null) return;

                        List<Object> replaceData = new ArrayList<>();
                        replaceData.add(info);
                        replaceData.add(jsonObject);
                        replaceData.add(true);
                        EventCenter.getInstance().postEvent(EventId.ON_INFO_SINGLEVIDEO_REPLACE, replaceData);
                    } else {
                        TGTToast.showToast(msg);
                    }
                });
                SceneCenter.getInstance().doScene(getVideoScene);
            }
            // Runs right after the swap is posted or requested. It does not wait for the network
            // reply.
            if (mPlayerView != null && isPlaying()) {
                mPlayerView.pause();
                Log.d(TAG, "mPlayerView.pause title = " + getVideoInfo());
            }
        }
    }

    private void initPlayerView() {
        // Returns quietly when there is no bound data, no Activity context, or the Activity is
        // already destroyed.
        if (mWrapper == null || mInfoItem == null || mInfoItem.info == null) return;
        if (!(mContext instanceof Activity)) return;
        Activity activity = (Activity) mContext;
        if (ViewUtil.isDestroy(activity)) return;
        InformationBean data = mInfoItem.info;
        mPlayerView.setAllowLayoutResize(false);
        mPlayerView.setIgnoreEnterOrExitFullscreen(true);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setActivity(activity);
        // Source is 1 for f_isUrl items and 0 otherwise. Sound is muted unless isPlaySound is set.
        // The start offset is the position saved by updatePlayPosition, or 0 after the reset in
        // onPlayerEvent.
        mPlayerView.videoId(data.f_sVid)
                .videoTitle("")
                .videoPlayUrl(data.f_playUrl)
                .videoSource(data.f_isUrl ? 1 : 0)
                .videoType(0)
                .videoQuality("shd")
                .videoMute(!data.isPlaySound())
                .videoSeekTo(InfoUtil.getVideoStartPosition(data))
                .videoFileSize(data.getVideoSize(ApplicationUtil.memoryQuality));

        mPlayerView.createPlayer(false, false);
        mPlayerView.setPlayerNoticeView(mNoticeView, false);
        mPlayerView.addPlayerEventListener(this);
        mPlayerView.setSupportKingcard(true);
        // The container is sized last, once the player has been created and listeners are
        // attached.
        resizeView(mVideoContainer, data);
    }

    /**
     * Every getter in this group reports from the player. With no player, they return false, 0 or
     * null.
     */
    @Override
    public boolean isPlaying() {
        if (mPlayerView == null) return false;
        return mPlayerView.isPlaying();
    }

    @Override
    public boolean isPausing() {
        if (mPlayerView == null) return false;
        return mPlayerView.isPausing();
    }

    @Override
    public long getPlayerPosition() {
        if (mPlayerView == null) return 0;
        return mPlayerView.getPlayerPosition();
    }

    @Override
    public long getPlayerDuration() {
        if (mPlayerView == null) return 0;
        return mPlayerView.getPlayerDuration();
    }

    @Override
    public float getPlayerSpeed() {
        if (mPlayerView == null) return 0;
        return mPlayerView.getPlayerSpeed();
    }

    @Override
    public ConfigVideo getVideoConfig() {
        if (mPlayerView == null) return null;
        return mPlayerView.getVideoConfig();
    }

    @Override
    public void onPlayerEvent(int id, Bundle param, Object ext) {
        Log.d(TAG, "onPlayerEvent:" + PlayerEvent.getPlayerEventText(id) + "info:%s" + getVideoInfo());
        // Events 1 and 15 show the player, and event 1 also reports the info as visited. Events 6,
        // 7 and 16 show the cover again. All other ids are ignored.
        switch (id) {
            case 1:
                displayPlayerView(true);
                if (mInfoItem != null && mInfoItem.info != null) {
                    InfoUtil.reportInfoVisited(mInfoItem.info.f_infoId);
                }
                break;
            case 6:
                displayPlayerView(false);
                break;
            case 7:
                displayPlayerView(false);
                // reset the saved start position
                InfoUtil.saveVideoStartPosition(getVideoConfig(), 0);
                break;
            case 15:
                displayPlayerView(true);
                break;
            case 16:
                displayPlayerView(false);
                // Reads noticeType and noticeMsg from the event bundle for logging only.
                Log.d(TAG, "error type" + " = " + param.getInt("noticeType") + " text = " + param.getString("noticeMsg", "") + " " + getVideoInfo());
                break;
            default:
                break;
        }
    }

    private void displayPlayerView(boolean display) {
        if (display) {
            mImage.setVisibility(GONE);
            mIvVideoLogo.setVisibility(GONE);
            // The player is hidden by alpha rather than visibility, so it stays in the layout
            // while the cover sits on top.
            mPlayerView.setAlpha(1);
        } else {
            mImage.setVisibility(VISIBLE);
            mIvVideoLogo.setVisibility(VISIBLE);
            mPlayerView.setAlpha(0);
        }
    }

    /**
     * 给视频一个和视频显示尺寸保持一致的高度
     */
    private void resizeView(View view, InformationBean data) {
        Log.d(TAG, "info.isVerticalVideo = " + data.isVerticalVideo+ " info.videoAspect = " + data.videoAspect);
        // Starts from a default aspect of 1.778. A vertical video, or one with an aspect below 1,
        // keeps that default.
        double videoAspect = 1.778F;
        if (data.isVerticalVideo != 1 && !(data.videoAspect < 1)) {
            videoAspect = data.videoAspect;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        View contentView = findViewById(R.id.root_container);
        int videWidth = screenWidth - (params.leftMargin + params.rightMargin + contentView.getPaddingLeft() + contentView.getPaddingRight());
        // Worked example: screen 1080, margins 30+30, no padding gives a width of 1020. An aspect
        // of 2.0 gives 510, which is below the floor of 573 (1020/1.778), so 573 is used. An
        // aspect of 1.5 gives 680, which is kept.
        int height = (int) (videWidth / videoAspect);
        int fixHeight = (int) (videWidth / 1.778F);
        if (height < fixHeight) height = fixHeight;
        params.height = height;
        params.width = videWidth;
        view.setLayoutParams(params);
        // The custom bar gets the same size, centred. This only happens once the player has
        // created it.
        if (mSingleVideoLayout != null) {
            FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(videWidth, height);
            playerParams.gravity = Gravity.CENTER;
            mSingleVideoLayout.setLayoutParams(playerParams);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult orderCheckResult) {
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isMobile()) {
            mPlayerView.videoForcePlay(true);
            if (mSingleVideoLayout != null) mSingleVideoLayout.showKingCardIcon(true);
        } else {
            mPlayerView.videoForcePlay(false);
            if (mSingleVideoLayout != null) mSingleVideoLayout.showKingCardIcon(false);
        }
    }

    /**
     * Builds text for logging only: the title plus the player's hash code, or "null" when nothing
     * is bound.
     */
    private String getVideoInfo() {
        if (mInfoItem != null && mInfoItem.info != null && mPlayerView != null) {
            return mInfoItem.info.f_title + " " + "mPlayerView  = " + mPlayerView.hashCode();
        }
        return "null";
    }

    private void updatePlayPosition() {
        long lastDisplayPosition = mPlayerView.getDisplayPosition();
        // Positions of 0 or less are not saved, so an earlier saved position is kept.
        if(lastDisplayPosition > 0){
            InfoUtil.saveVideoStartPosition(mPlayerView.getConfigVideo(),lastDisplayPosition);
        }
    }

    public void hideFunctionRight() {
        isEnableChange = false;
        if (mTimeAndCommentView != null) {
            mTimeAndCommentView.hideFunctionRight();
        }
    }

    /**
     * Does nothing without bound data, a channel, a player with a positive total time, or a
     * positive source id parsed from mSourceId.
     */
    public void reportVideoPlayTime(float totalTime) {
        if (mInfoItem == null || mInfoItem.info == null || mWrapper == null || mWrapper.channel == null ||
                mPlayerView == null || mPlayerView.getTotalVideoTime() <= 0) return;
        int fromId = DataUtil.optInt(mSourceId);
        if (fromId <= 0) return;

        //视频进度
        String progressRatio = String.valueOf((mPlayerView.getDisplayPosition()* 1.0f / mPlayerView.getTotalVideoTime()));
        // Play times under 0.1 are not reported.
        if (totalTime < 0.1F) return;
        Log.e(TAG, "reportVideoPlayTime " + getVideoInfo());
        Map<String, String> map = getReportMap();
        map.put("type", String.valueOf(1));
        map.put("ext7", String.valueOf(totalTime));
        map.put("ext8", progressRatio);
        // ext10 is "1" for items with f_isTop equal to 1, and "0" otherwise.
        map.put("ext10",mInfoItem.info != null && mInfoItem.info.f_isTop == 1 ? "1" : "0");
        DataReportManager.reportModuleLogData(fromId, 200092, 4, 1,
                26, map, getRecommendMap());
    }

}
