/*
 * Plays one video element inline in an article feed, with a cover thumbnail laid over the player
 * until playback is ready. The constructor builds the player, its custom small control bar and the
 * cover image. updateView resets the player to the stopped state and loads the thumbnail. A tap on
 * the start button uses the button's tag (start, restart or resume) to pick the action, then posts
 * a pause event carrying this element's id so other article videos pause. Each instance listens
 * for that event only while attached, and resets itself on detach. Opening full screen hands the
 * current position to a separate player activity, and the position comes back through
 * onStateHandle.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.ui.moment2.model.VideoElem;
import com.tencent.gamehelper.ui.moment2.util.UpdateVideoViewsManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.OnScreenChangeListener;
import com.tencent.gamehelper.video.OnSimplePlayerListener;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.SimplePlayerBus;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleVideoView extends ArticleBaseView implements View.OnClickListener, OnSimplePlayerListener, IEventHandler {

    ViewGroup mLayout;
    PlayerView mPlayerView;
    ImageView mStartView;

    private ImageView mImageView;
    private FeedItem mFeedItem;
    /**
     * Content width in pixels: the screen width minus the margin and both paddings. The video box
     * is always this wide.
     */
    private int mWidth;

    /**
     * Stays null until updateView runs. The full-screen callback checks it for null before use.
     */
    private VideoElem mVideoElem;
    private FeedElem mFeedElem;

    /**
     * Holds the registrations made in onAttachedToWindow, which unRegAll drops on detach, so a
     * detached view receives no pause events.
     */
    private EventRegProxy mEventRegProxy = new EventRegProxy();
    /**
     * Set to true once a START has passed play info to the player. It decides whether a pause
     * event on a stopped player turns the button into RESTART, and it is sent as forcePlay to the
     * full-screen player. It is reset to false whenever updateView or detach stops the player.
     */
    private boolean mPlayerCreated = false;

    /**
     * 区分start属性控件标记
     */
    public enum PlayState {
        START,      // 播放
        RESTART,    // 重播
        RESUME     // 恢复
    }

    public ArticleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_article_video_view, this, true);

        mLayout = findViewById(R.id.feed_article_layout);
        mPlayerView = findViewById(R.id.feed_article_player);
        mStartView = findViewById(R.id.feed_article_start);

        int mPddingW = context.getResources().getDimensionPixelSize(R.dimen.feed_content_padding);
        int mMarginW = context.getResources().getDimensionPixelSize(R.dimen.feed_shift_ml);
        mWidth = DeviceUtils.getScreenWidth(context) - mMarginW - mPddingW * 2;

        mPlayerView.setActivity(mActivity);
        initPlayerListener();
        mPlayerView.videoType(3);

        createSmallLayout();

        View playView = mPlayerView.createPlayer(true, true);
        mPlayerView.roundPlayerView(playView);
        mStartView.setOnClickListener(this);

        // The cover image is a child of the player view and fills its bounds. hidePlayer and
        // showPlayer toggle it to cover or reveal the video.
        mImageView = new ImageView(getContext());
        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlayerView.addView(mImageView);
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        super.initView(activity, wrapper);

        // The button starts in the START state, so the first tap sets up and plays the video from
        // the beginning.
        mStartView.setTag(ContentVideoView.PlayState.START);
    }

    @Override
    public void updateView(FeedItem feedItem, FeedElem feedElem) {
        mFeedItem = feedItem;
        mFeedElem = feedElem;
        mVideoElem = (VideoElem)feedElem.data;
        if (mVideoElem == null || TextUtils.isEmpty(mVideoElem.thumbnail)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // A recycled view may still hold an earlier video. This stops it, brings back the cover
        // and button, and forgets that a player was created, so the new element always begins at
        // START.
        hidePlayer();
        mPlayerView.stop();
        mStartView.setTag(ContentVideoView.PlayState.START);
        mPlayerCreated = false;

        //使用缩略图
        setViewHeight(mVideoElem.width, mVideoElem.height);
        GlideUtil.with(mActivity).load(mVideoElem.thumbnail).apply(OptionsUtil.sMomentImageOptions).into(mImageView);
    }

    private void setViewHeight(int w, int h) {
        // A zero width or height leaves every size unchanged and avoids dividing by zero.
        if ( 0 == w || 0 == h) {
            return;
        }

        int wDp = mWidth;
        // The height follows the video's aspect ratio at the content width: a 1920 by 1080 video
        // at 960 px wide gives 1080 / 1920 * 960 = 540 px. The outer layout, player and cover all
        // get this size.
        int hDp = (int) (h * 1.0f / w * wDp);
        ViewGroup.LayoutParams params = mLayout.getLayoutParams();
        params.height = hDp;
        mLayout.setLayoutParams(params);

        params = mPlayerView.getLayoutParams();
        params.width = wDp;
        params.height = hDp;
        mPlayerView.setLayoutParams(params);

        params = mImageView.getLayoutParams();
        params.width = wDp;
        params.height = hDp;
        mImageView.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration pairs with unRegAll in onDetachedFromWindow.
        mEventRegProxy.reg(EventId.ON_ARTICLE_VIDEO_PAUSE, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feed_article_start) {
            // The tag is always set by initView, updateView, detach, the pause event or video
            // completion. It must be a ContentVideoView.PlayState, because the cast fails for any
            // other type.
            playCurrentVideo((ContentVideoView.PlayState)v.getTag());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // On detach the view returns to the cover-and-button state and stops playback. A video
        // scrolled off screen therefore stops, and after reattaching it starts again from START.
        if (null != mPlayerView) {
            //只显示背景图
            hidePlayer();
            mPlayerView.stop();

            mStartView.setTag(ContentVideoView.PlayState.START);
            mPlayerCreated = false;
        }

        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    @Override
    public void onStateHandle(int what, int arg1, Bundle data) {
        if (what != SimplePlayerBus.RESULT_CODE_FULLSCREEN_PLAY_FINISHED) {
            return;
        }
        if (data == null) {
            return;
        }
        // Only the full-screen finish result gets this far. Seeking to the returned position and
        // resuming lets inline playback continue from where full screen stopped.
        long playedMsec = data.getLong("position");

        mPlayerView.seekTo(playedMsec);
        mPlayerView.resume();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_ARTICLE_VIDEO_PAUSE:
                Long feedId = (Long)param;
                // The event carries the id of the element that just started. The view that posted
                // it ignores it, and every other attached view reacts. runOnUiThread runs the
                // block at once on the UI thread and posts it otherwise, so the view changes
                // always happen there.
                if (feedId.longValue() != mFeedElem.id) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerView.isPlaying()) {
                                //正在播放,将可点击View置为"恢复"状态
                                mPlayerView.pause();
                                mStartView.setTag(ContentVideoView.PlayState.RESUME);
                            } else {
                                // A view whose player was never started keeps its START tag.
                                if (mPlayerCreated) {
                                    //结束播放,将可点击View置为"重播"状态
                                    mStartView.setTag(ContentVideoView.PlayState.RESTART);
                                }
                            }

                            //显示封面和播放按钮
                            hidePlayer();
                        }
                    });
                }
                break;
        }
    }

    private void initPlayerListener() {
        mPlayerView.addOnScreenChangeListener(new OnScreenChangeListener() {

            @Override
            public void onVideoComplete() {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // After completion the next tap goes through restart instead of setting
                        // the parameters again.
                        mStartView.setTag(ContentVideoView.PlayState.RESTART); //重播
                        hidePlayer(); //显示信息
                    }
                });
            }

            @Override
            public void onEnterFullScreen() {
            }

            @Override
            public void onExitFullScreen() {
            }

            @Override
            public void onVideoPrepared() {
                // postDelayed on this view runs the runnable on the UI thread 200 ms after the
                // player reports that it is prepared.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏封面
                        showPlayer(); //隐藏信息
                    }
                }, 200);
            }

            @Override
            public void onVideoRestart() {
            }

            @Override
            public void onVideoStop() {
            }
        });
    }

    /**
     * Covers the player by making the thumbnail and start button visible over it. Playback itself
     * is not touched.
     */
    private void hidePlayer() {
        mImageView.setVisibility(View.VISIBLE);
        mStartView.setVisibility(View.VISIBLE);
    }

    /**
     * Uncovers the player by removing the thumbnail and start button from view.
     */
    private void showPlayer() {
        mImageView.setVisibility(View.GONE);
        mStartView.setVisibility(View.GONE);
    }

    private void createSmallLayout() {
        // The custom small bar adds a full-screen entry, whose callback hands the video over to
        // SimplePlayerActivity.
        PlayerView.ICustomBarLayoutCreater creater = new PlayerView.ICustomBarLayoutCreater() {
            @Override
            public UIBaseLayout createVideoSmallLayout(Context context, ConfigVideo configVideo) {
                UIMomentSmallVideoLayout layout = new UIMomentSmallVideoLayout(context, configVideo);
                layout.setOpenFullScreenCallback(new Callback() {
                    @Override
                    public void callback(Object... args) {
                        // Full screen needs play info. Without a video element or its play info,
                        // the tap does nothing.
                        if (mVideoElem == null) {
                            return;
                        }
                        PlayInfo playInfo = mVideoElem.playInfo;
                        if (playInfo == null) {
                            return;
                        }

                        mPlayerView.pause(); //暂停播放
                        // Registers this view to receive the full-screen result, which arrives in
                        // onStateHandle.
                        SimplePlayerBus.getInstance().setListener(ArticleVideoView.this);

                        try {
                            JSONArray videoItems = new JSONArray();
                            JSONObject videoItem = new JSONObject();
                            videoItem.put("vid", playInfo.vId);
                            videoItem.put("sIsUrl", playInfo.source);

                            videoItem.put("playUrl", playInfo.playUrl);
                            // forcePlay is 1 only after this view has started its player. seekTo
                            // passes the current display position so full screen can continue from
                            // it.
                            videoItem.put("forcePlay", mPlayerCreated ? 1 : 0);
                            videoItem.put("seekTo", mPlayerView.getDisplayPosition());
                            videoItem.put("rotation", playInfo.rotation);
                            videoItem.put("showShare", false);

                            videoItems.put(videoItem);

                            SimplePlayerActivity.show(mActivity, 0, mVideoElem.width, mVideoElem.height, videoItems.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return layout;
            }
        };
        mPlayerView.attachCustomBarLayoutCreater(creater);
    }

    /**
     * Copies source, update URL, play URL, id and rotation onto the player through its chained
     * setters. START calls this before start().
     */
    private void setPlayerParams(PlayInfo playInfo) {
        mPlayerView.videoSource(playInfo.source)
                .videoUpdateUrl(playInfo.updateUrl)
                .videoPlayUrl(playInfo.playUrl)
                .videoId(playInfo.vId)
                .videoRotation(playInfo.rotation);
    }

    /**
     * START needs play info and sets up the player. RESTART and RESUME reuse the parameters the
     * player already holds.
     */
    private void startPlayer(ContentVideoView.PlayState state) {
        switch (state) {
            case START:
                //点击首次播放
                PlayInfo playInfo = mVideoElem.playInfo;
                // Without play info nothing starts and mPlayerCreated stays false.
                // playCurrentVideo still posts its pause event.
                if (playInfo == null) {
                    break;
                }

                // The size is applied again before the first play so the player matches the
                // video's ratio.
                setViewHeight(mVideoElem.width, mVideoElem.height);

                //隐藏启动按钮
                mStartView.setVisibility(View.GONE);
                // 设置播放参数
                setPlayerParams(playInfo);
                // 开始播放
                mPlayerView.start();
                mPlayerView.setOutputMute(false);

                // Marks that the player has real parameters, so later pause events can set RESTART
                // and full screen sends forcePlay 1.
                mPlayerCreated = true;
                break;

            case RESTART:
                //重播
                //隐藏启动按钮
                mStartView.setVisibility(View.GONE);
                mPlayerView.restart();
                mPlayerView.setOutputMute(true); //静音
                break;

            case RESUME:
                //继续播放
                //隐藏启动按钮
                showPlayer();
                // 继续播放
                mPlayerView.resume();
                break;
        }
    }

    /**
     * The order is: act on this view, report the played item to the manager, then broadcast the
     * pause event with this element's id. This view ignores the broadcast because the ids match.
     */
    public void playCurrentVideo(ContentVideoView.PlayState state) {
        startPlayer(state);

        UpdateVideoViewsManager.getInstance().onVideoPlayed(mFeedItem);

        //通知其它正在播放的视频暂停
        EventCenter.getInstance().postEvent(EventId.ON_ARTICLE_VIDEO_PAUSE, mFeedElem.id);
    }
}
