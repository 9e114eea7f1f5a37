/*
 * Hosts a PurePlayerView and layers notice and control views over it, with swipe gestures for
 * volume and brightness and network-aware start and resume. Callers fill a shared ConfigVideo
 * through the chained setters, call setActivity, then createPlayer, which stacks the player, the
 * notice layer and the UI layer and builds the small layout. Play calls check source validity and
 * network state first and show a notice when blocked. Player events come back to onPlayerEvent,
 * which restores and saves the position keyed by getPlayerSource. mLayoutListener switches between
 * small and full layouts, and a network listener pauses or resumes playback.
 */
package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Outline;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetVideoPlayUrlScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.video.uicontroller.AndroidBug5497Workaround;
import com.tencent.gamehelper.video.uicontroller.DanmakuController;
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter;
import com.tencent.gamehelper.video.uicontroller.OnAndroidBug5497WorkaroundListener;
import com.tencent.gamehelper.video.uicontroller.OnLayoutListener;
import com.tencent.gamehelper.video.uicontroller.RouteView;
import com.tencent.gamehelper.video.uicontroller.SourceView;
import com.tencent.gamehelper.video.uicontroller.SpeakView;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.uicontroller.UIFullLayout;
import com.tencent.gamehelper.video.uicontroller.UIFullVdoLayout;
import com.tencent.gamehelper.video.uicontroller.UISimpleLayout;
import com.tencent.gamehelper.video.uicontroller.UISmallVdoLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as listener for its own player events, for speak, source, route and speed events from the
 * full layouts, and as the info getter those layouts query. Each override forwards to
 * mPurePlayerView and does nothing while no player exists.
 */
public class PlayerView extends FrameLayout implements View.OnClickListener, PurePlayerView.IPlayerEventListener, SpeakView.IOnSpeakEventListener, SourceView.IOnSourceEventListener, RouteView.IOnRouteEventListener, IPlayerInfoGetter, OnPlayerViewSpeedChangedListener {

    /**
     * Starts as a shared default instance and is replaced by the controller of each live layout
     * built in createLiveSmallLayout or createLiveFullLayout, so danmaku calls go to the most
     * recently built live layout.
     */
    private DanmakuController mDanmakuController = DanmakuController.instance;
    private OnDanmakuChangeListener mOnDanmakuChangeListener = OnDanmakuChangeListener.instance;
    /**
     * Created lazily by the first volume or brightness swipe. destroy clears it only when no
     * controlViewParent is set, because removeAllViews removes the overlay from this view but does
     * not touch an external host.
     */
    private VideoControlProgressView mControlProgress;
    private AudioManager audioManager;
    /**
     * Small layout of the on-demand path (createVideoSmallLayout), possibly built by
     * mCustomBarLayoutCreater; the live path tracks its small layout in simpleLayout instead.
     */
    private UIBaseLayout mSimpleLayout;
    // 全屏布局
    private UIBaseLayout mfullLayout;

    private boolean isSaveConfigVideoToState = true;//是否存储configVideo到state中

    private boolean isTopView = true; //是否是顶层View
    /**
     * Local data-traffic permission, consulted only when no scene is set; see canDataTrafficPlay.
     */
    private boolean isDataTrafficPlay;

    private boolean isPlayCompleted = false; // 播放完毕时置为true
    private boolean isShowKingcardIcon = false;
    private Activity mActivity;
    private boolean isInOverlayWindow = false; // 是否在浮窗中呈现视频
    /**
     * Turns vertical swipes on the player into volume changes on the right half and brightness
     * changes on the left half. It is installed only when createPlayer gets isPlayerViewTouchable,
     * and setOutsideSetOnTouchListener only affects players created afterwards.
     */
    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int width = v.getWidth();
            // With gestures disabled the event is not consumed, so the player's normal click
            // handling runs.
            if (!isTouchForVolumeAndBrightness) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float y = event.getY();
                    // startY moves to the current point on every move, so deltaY is the step since
                    // the last event, not since the finger went down; positive means the finger
                    // moved up. Example: a move from y=300 to y=294 gives deltaY 6, which on the
                    // right half raises the volume one step.
                    float deltaY = startY - y;
                    startY = y;
                    //右半边滑动调节音量，左半边滑动调节亮度
                    if (startX > width / 2.0f) {
                        // Steps of 4 px or less are ignored on the volume side and 2 px or less on
                        // the brightness side, so small jitter changes neither.
                        if (deltaY > 4 || deltaY < -4) {
                            updateVolume(deltaY > 0);
                            // Marks the gesture as a slide so the following ACTION_UP is swallowed
                            // instead of becoming a click.
                            isResponseClick = false;
                        }
                    } else if (deltaY > 2 || deltaY < -2) {
                        setBrightness(getContext(), deltaY > 0 ? 5f : -5f);
                        isResponseClick = false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (mControlProgress != null) {
                        mControlProgress.hideLater();
                    }
                    //滑动调节过后这次抬起不再当作点击
                    if (!isResponseClick) {
                        isResponseClick = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mControlProgress != null) {
                        mControlProgress.hideLater();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Last touch point; startX fixes which half the gesture started in, while startY is updated on
     * every move.
     */
    private float startY = 0;
    private float startX = 0;
    /**
     * Optional external host for the progress overlay; when set, the overlay is inflated there and
     * the host is made visible each time it is shown.
     */
    private FrameLayout controlViewParent;
    private boolean isTouchForVolumeAndBrightness = true;
    private ICustomBarLayoutCreater mCustomBarLayoutCreater;

    /**
     * Lets a caller supply its own small layout for the on-demand path; createVideoSmallLayout
     * then skips its built-in info getter and hide options for that layout.
     */
    public interface ICustomBarLayoutCreater {
        public UIBaseLayout createVideoSmallLayout(Context context, ConfigVideo configVideo);
    }

    /**
     * Width and height of the layout params saved on entering full screen and put back by
     * onExitFullScreen.
     */
    private int mLastWidth = 0;
    private int mLastHeight = 0;

    /**
     * When true, setActivity sets the height to a 16:9 fraction of the screen width.
     */
    private boolean mAllowLayoutResize = true;

    private boolean mAutoResizeStatusBarMargin;
    /**
     * Top margin captured in createPlayer; resizeMargin uses it as the full-screen value.
     */
    private int originalTopMargin = 0;
    /**
     * Status bar height captured in createPlayer; resizeMargin adds it to the top margin for the
     * small layout.
     */
    private int statusBarHeight = 0;

    /**
     * When set, entering or leaving full screen still notifies screen listeners but leaves
     * layouts, orientation, window flags and size unchanged.
     */
    private boolean isIgnoreEnterOrExitFullscreen;

    /**
     * Live-type layouts, kept so hideControlLayout and hideNoticeView can reach their bottom bars.
     */
    private UISimpleLayout simpleLayout = null;
    private UIFullLayout fullLayout = null;

    //视频配置
    private ConfigVideo mConfigVideo = ConfigVideo.newInstance();

    //分享监听
    private OnShareListener mOnShareListener = OnShareListener.instance;

    //屏幕状态改变回调
    private ArrayList<OnScreenChangeListener> mOnScreenChangeListenerList = new ArrayList<>();

    //小窗口布局是否隐藏顶部栏、全屏按钮
    private boolean mHideTopViewWhileSmallLayout = false;
    /**
     * Makes the built-in small on-demand layout hide its full-screen button.
     */
    private boolean isHideSmallLayoutFullScreen = false;
    private PurePlayerView mPurePlayerView = null;//视频播放器
    /**
     * Layer at child index 2 holding the live layouts; see createUILayoutContainer.
     */
    private FrameLayout mUILayoutContainer = null;
    /**
     * Layer at child index 1 holding the notice view.
     */
    private FrameLayout mNoticeLayoutContainer = null;
    /**
     * Shows the event-16 notices; while it is shown, the layout listener ignores full-screen
     * switches.
     */
    private BasePlayerNoticeView mNoticeView = null;
    /**
     * Message sent with notice type 1001 when the configured source is invalid; initParams and
     * videoType keep it in step with the video type.
     */
    private String mInvalidVideoNoticeTip = "";

    /**
     * Cleared by showSmallControl(false), after which leaving full screen only removes the full
     * layout and builds no small layout.
     */
    private boolean isNeedSmallControl = true;
    public static final String KEY_PLAY_MUTE_DEFULT_SETTING = "KEY_OUTAPP_PLAY_ENABLE";

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only fills the config with defaults; no child views exist until createPlayer runs.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    /**
     * True when any view with the full-layout id is in the tree, including inside the containers,
     * since findViewById searches all descendants.
     */
    private boolean isFullScreen() {
        View view = findViewById(R.id.video_full_id);
        UIBaseLayout full = (UIBaseLayout) view;
        return full != null;
    }

	/**
	 * 是否处于小窗口布局
	 */
	private boolean isSimpleScreen() {
		View view = findViewById(R.id.video_simple_id);
		UIBaseLayout simple = (UIBaseLayout) view;
        return simple != null;
	}

    /**
     * 是否在展示错误提示的界面
     * @return
     */
    public boolean isShowErrorNotice(){
        // False when no notice view has been attached yet.
        return mNoticeView == null ? false : mNoticeView.getVisibility() == View.VISIBLE;
    }


    /**
     * Runs the checks without the KingCardCordSdk exemption.
     */
    public void prepare() {
        prepareEx(false);
    }

    /**
     * Runs the same checks as start(long) without starting: an invalid source shows notice 1001
     * with mInvalidVideoNoticeTip, no connection shows 1004, and mobile data without permission
     * shows 1002 and hides the bottom bars. Passing true skips the 1002 notice when
     * KingCardCordSdk reports isKingCard. Unlike start, it does not set isUnPlayingCauseNet, so
     * the network listener will not resume later.
     */
    public void prepareEx(boolean isNeedCheckSupportKingcard) {
        if (!isValidateVideo()) {
            // notifyPlayerEvent needs a player, so before createPlayer no invalid-source notice is
            // shown.
            if (mPurePlayerView != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("noticeType", 1001);
                bundle.putString("noticeMsg", "" + mInvalidVideoNoticeTip);
                notifyPlayerEvent(16, bundle);
            }
            return;
        }
        if (!NetTools.getInstance().isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", 1004);
            notifyPlayerEvent(16, bundle);
        } else if (!NetTools.getInstance().isWifi()) {
            if (isNeedCheckSupportKingcard &&(KingCardCordSdk.getInstance().isKingCard())) {
                // 金卡用户不提示
            } else {
                if (!canDataTrafficPlay()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("noticeType", 1002);
                    notifyPlayerEvent(16, bundle);
                    hideControlLayout();
                }
            }
        }
    }

    /**
     * Hides the bottom bars of the live layouts while a blocking notice is up; hideNoticeView
     * shows them again.
     */
    private void hideControlLayout() {
        if (simpleLayout != null) {
            View bottomLayout = simpleLayout.findViewById(R.id.live_simple_bottom);
            bottomLayout.setVisibility(View.GONE);
        }
        if (fullLayout != null) {
            fullLayout.findViewById(R.id.live_full_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * Creates the player on a black background; see the three-argument overload.
     */
    public View createPlayer(final boolean isPlayerViewClickable, final boolean isPlayerViewTouchable) {
        return createPlayer(isPlayerViewClickable, isPlayerViewTouchable, Color.BLACK);
    }

    /**
     * Tears the player down so createPlayer can build a new one: stops the position-save loop,
     * removes every child including both containers and the notice view, releases danmaku, then
     * releases the core player and unregisters the layouts and this view from its events.
     */
    public void destroy() {
        isPlayerCreated = false;
        removePositionSaveRunnable();
        // A host layout may give a plain view one of these ids (recommend_video_view), so each is
        // released only when it is a UIBaseLayout.
        final View full = findViewById(R.id.video_full_id);
        final View simple = findViewById(R.id.video_simple_id);
        // The layouts were looked up before this call, because once removed findViewById no longer
        // finds them.
        removeAllViews();
        // An overlay inflated into this view went away with removeAllViews; one inside
        // controlViewParent is kept for reuse.
        if (controlViewParent == null) {
            mControlProgress = null;
        }
        if (mNoticeLayoutContainer != null) {
            mNoticeLayoutContainer.removeAllViews();
            if (mPurePlayerView != null) {
                // The notice view is removed from the player's listeners before being dropped, and
                // attachNoticeView builds a fresh one on the next start.
                mPurePlayerView.removePlayerEventListener(mNoticeView);
            }
            mNoticeView = null;
        }
        mNoticeLayoutContainer = null;
        mUILayoutContainer = null;
        if (mDanmakuController != null) {
            mDanmakuController.release();
        }

        if (mPurePlayerView != null) {
            mPurePlayerView.release();
            if (full instanceof UIBaseLayout) {
                mPurePlayerView.removePlayerEventListener((UIBaseLayout) full);
                ((UIBaseLayout) full).release();
            }
            if (simple instanceof UIBaseLayout) {
                mPurePlayerView.removePlayerEventListener((UIBaseLayout) simple);
                ((UIBaseLayout) simple).release();
            }
            mPurePlayerView.removePlayerEventListener(PlayerView.this);
            // With the field null every forwarding method becomes a no-op until createPlayer runs
            // again.
            mPurePlayerView = null;
        }
    }

    /**
     * 切换全屏/小屏时是否根据状态栏高度调整上边距
     */
    public void setAutoResizeStatusBarMargin(boolean autoResizeStatusBarMargin) {
        mAutoResizeStatusBarMargin = autoResizeStatusBarMargin;
    }

    /**
     * Adjusts only the top margin. Example: with originalTopMargin 0 and statusBarHeight 72, the
     * small layout gets top margin 72 and full screen gets 0. Nothing happens unless auto-resize
     * was enabled, the view is marked top, the API level is 19 or higher and the params are
     * MarginLayoutParams.
     */
    private void resizeMargin(boolean full) {
        if (mAutoResizeStatusBarMargin == false) {
            return;
        }
        if (isTopView == true && Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                b.a(mTAG, "originalTopMargin:"+originalTopMargin + " statusBarHeight:" + statusBarHeight);
                if (full == true) {
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, originalTopMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                } else {
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, originalTopMargin + statusBarHeight, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }
                setLayoutParams(marginLayoutParams);
            }
        }

    }

    /**
     * Affects only players created afterwards, since createPlayer reads mOnTouchListener when it
     * installs the touch listener.
     */
    public void setOutsideSetOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    /**
     * Callbacks from the control layouts; every layout built here gets this object, and
     * exitFullScreen and enterLandscapeScreen call it directly.
     */
    private OnLayoutListener mLayoutListener = new OnLayoutListener() {
        @Override
        public void onShareClick() {
            mOnShareListener.onShare();
        }

        @Override
        public void onCollectionClick() {
            mOnShareListener.onCollection();
        }

        @Override
        public void onNeedPause() {
            pause();
        }

        @Override
        public void onNeedStart() {
            start();
        }

        @Override
        public void onNeedResume() {
            resumeWithOutReset();
        }

        @Override
        public void onEnterFullScreen(boolean isLanscapeScreen) {
            // While a notice covers the player, full-screen requests are ignored entirely,
            // listeners included.
            if (mNoticeView != null && mNoticeView.isShown()) {
                return;
            }
            // Listeners hear about the switch before the layout is rebuilt, and even when
            // isIgnoreEnterOrExitFullscreen is set.
            for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                if (listener != null) {
                    listener.onEnterFullScreen();
                }
            }
            if (!isIgnoreEnterOrExitFullscreen) {
                // mActivity must have been set through setActivity before this runs, since
                // orientation and window flags are changed on it.
                createFullLayout();
                // A forced landscape request wins; otherwise vertical videos go portrait and all
                // others landscape.
                if (isLanscapeScreen) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    if (mConfigVideo.isVerticalVideo) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ViewGroup.LayoutParams fullParams = getLayoutParams();
                // The current size is saved here so onExitFullScreen can restore it.
                mLastHeight = fullParams.height;
                mLastWidth = fullParams.width;
                fullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(fullParams);
            }

            // Re-applies the stored icon flag to whichever on-demand layout now exists.
            setLayoutKingcardIconShow(isShowKingcardIcon);
        }

        @Override
        public void onExitFullScreen() {
            if (mNoticeView != null && mNoticeView.isShown()) {
                return;
            }
            if (!isIgnoreEnterOrExitFullscreen) {
                createSimpleLayout();
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // FLAG_FULLSCREEN is cleared through the attributes, leaving the other window
                // flags as they were, then the no-limits layout flag is cleared too.
                final WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.getWindow().setAttributes(attrs);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                // Restores the width and height saved by the last full-screen entry.
                ViewGroup.LayoutParams mParams = getLayoutParams();
                mParams.width = mLastWidth;
                mParams.height = mLastHeight;
                setLayoutParams(mParams);
            }
            for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                if (listener != null) {
                    listener.onExitFullScreen();
                }
            }

            setLayoutKingcardIconShow(isShowKingcardIcon);

            // For types 1 and 2 this undoes the workaround enabled in createLiveFullLayout when a
            // new live full layout is built.
            if (mConfigVideo.f_videoType == 1 || mConfigVideo.f_videoType == 2) {
                mOnAndroidBug5497WorkaroundListener.onDisable();
            }
        }

        @Override
        public void onPlayerUISeeking(View view, double progress) {
            if (mPurePlayerView == null) {
                return;
            }
            if (view == null) {
                return;
            }

            b.j(mTAG, "onPlayerUISeeking, position:" + (int)(mPurePlayerView.getDuration() * progress));
            if (mPurePlayerView.isPlaying()) {
                mPurePlayerView.seekTo((int)(progress * mPurePlayerView.getDuration()));
            } else if (mPurePlayerView.isPausing()) {
                mPurePlayerView.seekTo((int)(progress * mPurePlayerView.getDuration()));
            } else {
                mPurePlayerView.start((long)(progress * mPurePlayerView.getDuration()));
            }
        }

        @Override
        public void onPressBack() {
            // Back in the layouts finishes the host activity directly.
            mActivity.finish();
        }

        @Override
        public void onUpdateConfig(final INetSceneCallback callback) {
            BaseNetScene scene = new GetVideoPlayUrlScene(mConfigVideo.groupId);
            scene.setCallback(new INetSceneCallback() {//calback是另外一个包里的类INetSceneCallback
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObject, Object reqContext) {
                    if (flag == 0 && errCode == 0) {
                        try {
                            JSONObject data = responseObject.getJSONObject("data");
                            JSONArray playUrls = data.getJSONArray("playUrls");
                            mConfigVideo.f_playUrl = playUrls.toString();
                            callback.onNetEnd(flag, errCode, errMsg, responseObject, reqContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    };

    //视频是否为竖屏视频（宽不大于高）
    private boolean getVideoScreenOrientation() {
        // Example: 720x1280 and 1080x1080 count as vertical, 1920x1080 does not, and a size of 0
        // in either dimension counts as not vertical.
        final int videoWidth = mPurePlayerView.getVideoWidth();//有播放时但还未准备好这里也有可能是0
        final int videoHeight = mPurePlayerView.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return false;
        }
        //不设置成videoWidth > videoHeight的条件是防止视频宽高度相等的情况
        return videoWidth <= videoHeight;
    }

    /**
     * Reacts to connectivity changes for a created player with a valid source. isUnPlayingCauseNet
     * marks playback that this class blocked or paused for network reasons, so only that playback
     * is resumed when the network allows it again.
     */
    private final NetTools.OnNetworkChangedListener mOnNetworkChangedListener = new NetTools.OnNetworkChangedListener() {
        @Override
        public void onNetChange(final NetTools.NetworkType networkType) {
            // The listener is registered on attach, so it can fire before createPlayer or after
            // destroy; both cases are skipped.
            if (!isPlayerCreated) {
                return;
            }
            if (!isValidateVideo()) {
                return;
            }

            // These values feed the log line and the mobile-data decision; the branches below
            // query isPlaying again.
            final boolean isDataTrafficPlay = canDataTrafficPlay();
            final boolean isPlaying = isPlaying();
            final boolean isKingCard = KingCardCordSdk.getInstance().isKingCard();

            b.b(mTAG, "networkType:%s, isPlaying:%s, isUnPlayingCauseNet:%s, isDataTrafficPlay:%s, isKingCard:%s, isSupportKingcard:%s, videoTile:%s, videoType:%d", networkType, isPlaying, isUnPlayingCauseNet, isDataTrafficPlay, isKingCard, isSupportKingcard, mConfigVideo.getTitle(), mConfigVideo.f_videoType);
            switch (networkType) {
                case WIFI:
                    // A view that is not really on screen is paused and its notice cleared rather
                    // than resumed.
                    if (!ViewUtil.isViewRealVisible(PlayerView.this)) {
                        if (isPlaying()) {
                            pause();
                        }
                        hideNoticeView();
                        return;
                    }
                    // A paused player resumes; a stopped one starts from the beginning.
                    if (isUnPlayingCauseNet) {
                        if (isPausing()) {
                            resume();
                        } else {
                            start();
                        }
                        hideNoticeView();
                        isUnPlayingCauseNet = false;
                    }
                    break;
                case MOBILE:
                    if (!ViewUtil.isViewRealVisible(PlayerView.this)) {
                        if (isPlaying()) {
                            pause();
                        }
                        hideNoticeView();
                        return;
                    }
                    // Mobile data is allowed when KingCardCordSdk reports isKingCard and
                    // setSupportKingcard(true) was called, or when data-traffic play was granted;
                    // forcePlay is not consulted here.
                    if ((isKingCard && isSupportKingcard) || isDataTrafficPlay) {
                        // 如果未播放状态由网络变更所致，则恢复播放
                        if (isUnPlayingCauseNet) {
                            if (isPausing()) {
                                resume();
                            } else {
                                start();
                            }
                            hideNoticeView();
                            isUnPlayingCauseNet = false;
                        }
                        break;
                    }
                    // Only a playing player is paused and flagged; a player that was not playing
                    // is left alone and will not be resumed later.
                    if (isPlaying()) {
                        pause();
                        Bundle bundle = new Bundle();
                        bundle.putInt("noticeType", 1002);
                        notifyPlayerEvent(16, bundle);
                        hideControlLayout();

                        isUnPlayingCauseNet = true;
                    }
                    break;
                // Loss of connection shows notice 1001 with its own message but leaves the bottom
                // bars visible.
                case INVALID:
                    if (isPlaying()) {
                        pause();
                        Bundle bundle = new Bundle();
                        bundle.putInt("noticeType", 1001);
                        bundle.putString("noticeMsg", "" + "网络已断开");
                        notifyPlayerEvent(16, bundle);

                        isUnPlayingCauseNet = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set at the end of createPlayer and cleared by destroy; gates the network listener, the
     * center-window helper and setPlayerNoticeView.
     */
    private boolean isPlayerCreated = false;

    private volatile boolean isUnPlayingCauseNet = false;//是否因网络原因未在播放

    private boolean needCenterAutoPlay = true;//滑动到中间自动播放

    /**
     * Tells whether mPlayerPositionSaveRunnable is queued, so it is never posted twice and removal
     * is skipped when nothing is queued.
     */
    private AtomicBoolean positionSaveRunnableHasAdded = new AtomicBoolean(false);

    /**
     * Saves the current position and duration under getPlayerSource once a second; it reposts
     * itself on each run, so only removePositionSaveRunnable or a missing player ends the loop. A
     * negative position is stored as 0.
     */
    private Runnable mPlayerPositionSaveRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPurePlayerView == null) {
                b.d(mTAG, "core player view is null, check, didn't run position save runnable");
                return;
            }
            long position = mPurePlayerView.getCurrentPosition();

            if(position < 0) {
                position = 0;
            }
            //保存播放位置与时长
            PlayerPositionStoreHelper.getInstance().savePosition(getPlayerSource(), position);
            PlayerPositionStoreHelper.getInstance().saveDuration(getPlayerSource(), mPurePlayerView.getDuration());

            MainLooper.getInstance().postDelayed(this, 1000);
        }
    };

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        //读取state的值
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;

            ConfigVideo oldConfigVideo = (ConfigVideo) bundle.getSerializable("videoConfig");
            if (oldConfigVideo != null) {
                mConfigVideo = oldConfigVideo;
                if (mPurePlayerView != null) {
                    mPurePlayerView.restart(oldConfigVideo);
                }
            }

            // 读取出原有的superState
            superState = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        //保存自身state
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", superState);
        //保存数据到state中
        if (isSaveConfigVideoToState) {
            bundle.putSerializable("videoConfig", mConfigVideo);
        }
        return bundle;
    }

    /**
     * f_videoType is set to 1 just above, so the tip picked below at construction is always the
     * first branch. videoType() recomputes it when the type is changed.
     */
    private void initParams() {
        //初始化播放配置
        mConfigVideo.quality = "non";
        mConfigVideo.qualityList = new ArrayList<>();
        mConfigVideo.danmuMode = 1;//当前弹幕开关
        mConfigVideo.f_source = 0;
        mConfigVideo.f_videoType = 1;
        mConfigVideo.route = "";
        mConfigVideo.title = "";
        mConfigVideo.isHtmlTitle = false;
        mConfigVideo.showIGroup = 0;
        mConfigVideo.showShare = true;
        mConfigVideo.backSmall = true;
        mConfigVideo.videoFileSize = 0;
        if (mConfigVideo.f_videoType == 1 || mConfigVideo.f_videoType == 2) {
            mInvalidVideoNoticeTip = "直播暂未开始";
        } else if (mConfigVideo.f_videoType == 0
                || mConfigVideo.f_videoType == 3) {
            mInvalidVideoNoticeTip = "未知视频源";
        }
    }

    /**
     * 从头开始播放
     */
    public void start() {
        // Starts from position 0, then resumes danmaku even when start(long) stopped at a notice.
        start(0);

        //恢复弹幕
        if (mDanmakuController != null) {
            mDanmakuController.resume();
        }
    }

    /**
     * Resumes danmaku, then either starts at f_seekTo or resumes. Example: f_seekTo 5000 with
     * current position 0 starts at 5000; an f_seekTo equal to the current position, or negative,
     * resumes instead. The start path here makes no validity or network check.
     */
    public void startContinuePlay() {
        if (mDanmakuController != null) {
            mDanmakuController.resume();
        }

        if (mPurePlayerView != null) {
            long position = mPurePlayerView.getCurrentPosition();

            if (position != mConfigVideo.f_seekTo && mConfigVideo.f_seekTo >= 0) {
                mPurePlayerView.start(mConfigVideo.f_seekTo);
            } else {
                resume();
            }
        }
    }

    /**
     * Checks run in order: source validity, then connectivity, then mobile-data permission. A
     * blocked start shows the matching notice, hides the bottom bars and sets isUnPlayingCauseNet
     * so the network listener can start it later. On mobile data, forcePlay or granted traffic
     * play starts directly.
     */
    public void start(long startPosition) {
        //调用start时才挂载提示视图
        attachNoticeView();
        //第一步：判断当前视频类型
        if (!isValidateVideo()) {
            b.d(mTAG, "check is not validateVideo, " + getConfigVideo());
            if (mPurePlayerView != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("noticeType", 1001);
                bundle.putString("noticeMsg", "" + mInvalidVideoNoticeTip);
                notifyPlayerEvent(16, bundle);
            }
            return;
        }
        //第二步：判断当前网络状态能否播放
        if (!NetTools.getInstance().isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", 1004);
            notifyPlayerEvent(16, bundle);
            hideControlLayout();

            isUnPlayingCauseNet = true;
        } else if (!NetTools.getInstance().isWifi()) {
            if (!mConfigVideo.forcePlay && !canDataTrafficPlay()) {
                Bundle bundle = new Bundle();
                bundle.putInt("noticeType", 1002);
                notifyPlayerEvent(16, bundle);
                hideControlLayout();

                isUnPlayingCauseNet = true;
            } else {
                //流量播放直接继续开始
                if (mPurePlayerView != null) {
                    mPurePlayerView.start(startPosition);
                }
            }
        } else {
            if (mPurePlayerView != null) {
                mPurePlayerView.start(startPosition);
            }
        }
    }

    @Override
    public void onSwitchDefinition(String name) {
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.switchDefinition(name);
        if (mConfigVideo != null) {
            mConfigVideo.quality = name;
            //记录清晰度
            ApplicationUtil.memoryQuality = name;
        }
    }

    @Override
    public void onSwitchRoute(String route) {
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.switchRoute(route);
    }

    @Override
    public void onSpeak(String content) {
        // Sends typed text to the chat listener; the default instance stays until setChatListener
        // or setOnDanmakuChangeListener replaces it.
        mOnDanmakuChangeListener.sendMessage(content);
    }

    @Override
    public void onSpeedChange(float speed) {
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.changePlaySpeed(speed);
    }

    /**
     * Exposes the same listener the built-in layouts use, so custom layouts can drive this view.
     */
    public OnLayoutListener getLayoutListener() {
        return mLayoutListener;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Danmaku resumes before the network checks, so it runs even when playback stays blocked
        // by a notice.
        if (mDanmakuController != null) {
            mDanmakuController.resume();
        }

        // Same gate as start(long) except that source validity is not checked and the player's
        // resume is used.
        if (!NetTools.getInstance().isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", 1004);
            notifyPlayerEvent(16, bundle);
            hideControlLayout();

            isUnPlayingCauseNet = true;
        } else {
            if (!mConfigVideo.forcePlay && !NetTools.getInstance().isWifi() && !canDataTrafficPlay() ) {
                Bundle bundle = new Bundle();
                bundle.putInt("noticeType", 1002);
                notifyPlayerEvent(16, bundle);
                hideControlLayout();

                isUnPlayingCauseNet = true;
            } else {
                if (mPurePlayerView != null) {
                    mPurePlayerView.resume();
                }
            }
        }
    }

    /**
     * Same checks as resume but ends in pureResume; mLayoutListener.onNeedResume takes this path.
     */
    public void resumeWithOutReset() {
        if (mDanmakuController != null) {
            mDanmakuController.resume();
        }

        if (!NetTools.getInstance().isConnected()) {
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", 1004);
            notifyPlayerEvent(16, bundle);
            hideControlLayout();

            isUnPlayingCauseNet = true;
        } else {
            if (!mConfigVideo.forcePlay && !NetTools.getInstance().isWifi() && !canDataTrafficPlay()) {
                Bundle bundle = new Bundle();
                bundle.putInt("noticeType", 1002);
                notifyPlayerEvent(16, bundle);
                hideControlLayout();

                isUnPlayingCauseNet = true;
            } else {
                if (mPurePlayerView != null) {
                    mPurePlayerView.pureResume();
                }
            }
        }
    }

    //只停止播放器并不销毁
    public void stop() {
        if (mPurePlayerView == null) {
            return;
        }
        if (mConfigVideo == null) {
            return;
        }

        // 视频类型为2时通知监听者停止
        if (mConfigVideo.f_videoType == 2) {
            for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                if (listener != null) {
                    listener.onVideoStop();
                }
            }
        }

        mPurePlayerView.stop();

        // Clearing the flag keeps a later network change from restarting a video stopped on
        // purpose.
        isUnPlayingCauseNet = false;
    }

    public void pause() {
        if (mDanmakuController != null) {
            mDanmakuController.pause();
        }
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.pause();
    }

    public void reset() {
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.reset();
        // Cleared for the same reason as in stop.
        isUnPlayingCauseNet = false;
    }

    /**
     * 重启时调用
     */
    public void restart() {
        if (mConfigVideo == null) {
            return;
        }
        if (mPurePlayerView == null) {
            return;
        }

        // Type 2 leaves the restart to the screen listeners and does not touch the player; other
        // types restart with the current config.
        if (mConfigVideo.f_videoType == 2) {
            for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                if (listener != null) {
                    listener.onVideoRestart();
                }
            }
        } else {
            mPurePlayerView.restart(mConfigVideo);
        }
    }

    public void seekTo(long position) {
        if (mPurePlayerView == null) {
            return;
        }

        mPurePlayerView.seekTo((int)position);
    }

    @Override
    public boolean isPlaying() {
        if (mPurePlayerView == null) {
            return false;
        }

        return mPurePlayerView.isPlaying();
    }

    @Override
    public long getPlayerPosition() {
        if (mPurePlayerView == null) {
            return 0;
        }
        return mPurePlayerView.getCurrentPosition();
    }

    public boolean isPlayCompleted() {
        return isPlayCompleted;
    }

    public long getDisplayPosition() {
        if (mPurePlayerView == null) {
            return 0;
        }
        return mPurePlayerView.getCurrentPosition();
    }

    /**
     * Falls back to the stored position when the player reports 0. Example: a player at 0 with
     * 42000 stored under getPlayerSource returns 42000; a stored 0 stays 0.
     */
    public long getReportDisplayPosition() {
        if (mPurePlayerView == null) {
            return 0;
        }

        long position = getDisplayPosition();

        if (position == 0) {
            position = PlayerPositionStoreHelper.getInstance().getPosition(getPlayerSource());
        }
        return position;
    }

    /**
     * Same fallback as getReportDisplayPosition, for the duration.
     */
    public long getReportTotalVideoTime() {
        if (mPurePlayerView == null) {
            return 0;
        }

        long duration = getTotalVideoTime();

        if (duration == 0) {
            duration = PlayerPositionStoreHelper.getInstance().getDuration(getPlayerSource());
        }
        return duration;
    }

    public int getPlayerCurrentState() {
        // -1 means no player exists.
        if (mPurePlayerView == null) {
            return -1;
        }
        return mPurePlayerView.getPlayerCurrentState();
    }

    @Override
    public boolean isPausing() {
        if (mPurePlayerView == null) {
            return false;
        }
        return mPurePlayerView.isPausing();
    }

    public long getTotalVideoTime() {
        if (mPurePlayerView == null) {
            return 0;
        }

        return mPurePlayerView.getDuration();
    }

    @Override
    public ConfigVideo getVideoConfig() {
        // Reads the config from the player, not mConfigVideo; null before createPlayer.
        if (mPurePlayerView == null) {
            return null;
        }
        return mPurePlayerView.getVideoConfig();
    }

    /**
     * 正在播放的视频源（播放地址或videoId）
     *
     * @return
     */
    public String getPlayerSource() {
        // Source 1 yields the play URL and source 0 the video id; any other source gives an empty
        // string. The result is the key for PlayerPositionStoreHelper, so the matching field must
        // be set before positions are saved or restored.
        String videoId = "";
        if (mConfigVideo.f_source == 1) {
            videoId = mConfigVideo.f_playUrl;
        } else if (mConfigVideo.f_source == 0) {
            videoId = mConfigVideo.f_videoId;
        }
        return videoId;
    }

    /**
     * 用于日志的视频标题
     *
     * @return
     */
    public CharSequence getVideoLogInfo() {
        if (mConfigVideo == null) {
            return "";
        }
        return mConfigVideo.getTitle();
    }

    public void setOutputMute(boolean isMute) {
        if (mPurePlayerView == null) {
            return;
        }

        mPurePlayerView.setOutputMute(isMute);
    }

    /**
     * 是否是静音
     * @return
     */
    public boolean isMute() {
        // With no player the view reports muted.
        if (mPurePlayerView == null) {
            return true;
        }

        return mPurePlayerView.isOutputMute();
    }

    public void roundPlayerView(final View playerView) {
        // Clears this view's background so the rounded corners show through, then clips playerView
        // to a rectangle with 10 px corners on API 21 and up; older versions keep square corners.
        // The outline reads the view's size each time it is built, so resizes keep the rounding.
        setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= 21) {
            playerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, playerView.getWidth(), playerView.getHeight(), 10f);
                }
            });
            playerView.setClipToOutline(true);
        }
    }

    /**
     * 播放器预览图
     */
    private ImageView mCoverView = null;

    /**
     * 创建封面图视图
     */
    public void createCoverView() {
        // Created once and not attached here; a caller adds it to a hierarchy through
        // getCoverView.
        if (mCoverView == null) {
            mCoverView = new ImageView(getContext());
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            mCoverView.setLayoutParams(params);
            mCoverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public ImageView getCoverView() {
        return mCoverView;
    }

    public int getBufferPercent() {
        if (mPurePlayerView == null) {
            return 0;
        }
        return mPurePlayerView.getBufferPercent();
    }

    public void setSaveConfigVideoToState(boolean isSave) {
        isSaveConfigVideoToState = isSave;
    }

    public void setTouchForVolumeAndBrightnessEnable(boolean isEnable) {
        isTouchForVolumeAndBrightness = isEnable;
    }

    private float getPlayerViewHeight(Context context) {
        // Example: a 1080 px wide screen gives 1080 × 9 / 16 = 607.5, which setActivity truncates
        // to 607.
        return DeviceUtils.getScreenWidth(context) * 9 / 16.0f;
    }

    /**
     * setActivity时是否按屏幕宽度调整播放器高度
     * @param allowLayoutResize
     */
    public void setAllowLayoutResize(boolean allowLayoutResize) {
        mAllowLayoutResize = allowLayoutResize;
    }


    /**
     * Moves the music stream one step and shows the new level on a 0..255 scale. Example: max 15
     * and current 7 give 7 / 15 × 255 + 0.5 = 119.5, shown as 119.
     */
    private void updateVolume(boolean isVolumeUp) {
        if (audioManager == null) {
            // Fetched once from the application context and cached.
            audioManager = (AudioManager)ContextHolder.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager == null) {
            return;
        }

        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isVolumeUp == true ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        showVolumeProgress((int)((current * 1.0f / max * 255) + 0.5f));
    }

    /**
     * delta is on a 0..255 scale, so ±5 moves screenBrightness by about 0.0196. The window default
     * is -1 (no override), in which case the system brightness setting is the starting value. A
     * result below 0.1 is clamped up to 0.1 and shown as progress 26 (0.1 × 255 + 0.5). Results
     * are kept within 0.1..1.0.
     */
    private void setBrightness(Context context, float delta) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        float current = attrs.screenBrightness;
        if (current < 0) {
            // When the system setting can't be read, 255 is used, so the start is full brightness.
            current = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        float brightness = current + delta / 255.0f;
        attrs.screenBrightness = brightness;
        if (brightness > 1.0f) {
            attrs.screenBrightness = 1.0f;
        } else if (brightness < 0.1) {
            attrs.screenBrightness = 0.1f;
        }
        activity.getWindow().setAttributes(attrs);
        showBrightnessProgress((int)(attrs.screenBrightness * 255.0f + 0.5f));
    }

    /**
     * Inflates the overlay on first use into controlViewParent if set, otherwise into this view,
     * and looks it up by id in the same place. A level of 0 or less shows the mute icon at
     * progress 0.
     */
    private void showVolumeProgress(int position) {
        if (mControlProgress == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.live_progressbar_view, controlViewParent != null ? controlViewParent : this);

            if (controlViewParent != null) {
                mControlProgress = (VideoControlProgressView)controlViewParent.findViewById(R.id.progress_frame);
            } else {
                mControlProgress = (VideoControlProgressView)findViewById(R.id.progress_frame);
            }
        }

        if (position <= 0) {
            mControlProgress.setIcon(R.drawable.live_sound_mute);
            mControlProgress.setProgress(0);
        } else {
            mControlProgress.setIcon(R.drawable.live_sound);
            mControlProgress.setProgress(position);
        }

        if (controlViewParent != null) {
            controlViewParent.setVisibility(VISIBLE);
        }
        mControlProgress.show();

    }

    private void showBrightnessProgress(int position) {
        if (mControlProgress == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.live_progressbar_view, controlViewParent != null ? controlViewParent : this);

            if (controlViewParent != null) {
                mControlProgress = (VideoControlProgressView)controlViewParent.findViewById(R.id.progress_frame);
            } else {
                mControlProgress = (VideoControlProgressView)findViewById(R.id.progress_frame);
            }
        }

        if (controlViewParent != null) {
            controlViewParent.setVisibility(VISIBLE);
        }

        mControlProgress.setIcon(R.drawable.live_light);
        mControlProgress.show();
        mControlProgress.setProgress(position);
    }

    public void setControlViewParent(FrameLayout frameLayout) {
        controlViewParent = frameLayout;
    }

    /**
     * Asks whichever layouts exist to refresh from mConfigVideo after a setter changed it; setters
     * that skip this call take effect only when a layout is next built or refreshed.
     */
    private void updateLayout() {
        UIBaseLayout full = (UIBaseLayout)findViewById(R.id.video_full_id);
        if (full != null) {
            full.updateView();
        }

        UIBaseLayout simple = (UIBaseLayout)findViewById(R.id.video_simple_id);
        if (simple != null) {
            simple.updateView();
        }
    }

    /**
     * Also picks the notice tip for invalid sources; a type outside 0 to 3 keeps the previous tip.
     */
    public PlayerView videoType(int videoType) {
        mConfigVideo.f_videoType = videoType;
        if (videoType == 1 || videoType == 2) {
            mInvalidVideoNoticeTip = "直播暂未开始";
        } else if (videoType == 0 || videoType == 3) {
            mInvalidVideoNoticeTip = "未知视频源";
        }

        return this;
    }

    public PlayerView videoTitle(String videoTitle) {
        return videoTitle(videoTitle, false);
    }

    public PlayerView videoTitle(String videoTitle, boolean isHtmlTitle) {
        mConfigVideo.title = videoTitle;
        mConfigVideo.isHtmlTitle = isHtmlTitle;
        updateLayout();

        return this;
    }

    /**
     * 0 selects the video id and 1 the play URL, as read by isValidateVideo and getPlayerSource.
     */
    public PlayerView videoSource(int videoSource) {
        mConfigVideo.f_source = videoSource;

        return this;
    }

    public PlayerView videoId(String videoId) {
        mConfigVideo.f_videoId = videoId;

        return this;
    }

    public PlayerView videoPlayUrl(String videoPlayUrl) {
        mConfigVideo.f_playUrl = videoPlayUrl;

        return this;
    }

    /**
     * Group whose play URLs onUpdateConfig fetches.
     */
    public PlayerView videoGroup(long groupId) {
        mConfigVideo.groupId = groupId;

        return this;
    }

    /**
     * Position used by startContinuePlay; a negative value disables the jump.
     */
    public PlayerView videoSeekTo(long videoSeekTo) {
        mConfigVideo.f_seekTo = videoSeekTo;

        return this;
    }

    public PlayerView videoFileSize(int videoFileSize) {
        // Stored divided by 1048576. Example: 5242880 becomes 5.0.
        mConfigVideo.videoFileSize =  videoFileSize / 1048576.0f;

        return this;
    }

    public PlayerView videoAuchorId(String videoAuchorId) {
        mConfigVideo.auchorId = videoAuchorId;

        return this;
    }

    public PlayerView videoPlatId(String platId) {
        mConfigVideo.platId = platId;

        return this;
    }

    public PlayerView videoSessionId(String videoSessionId) {
        mConfigVideo.sessionId = videoSessionId;

        return this;
    }

    public PlayerView videoViewId(String viewId) {
        mConfigVideo.viewId = viewId;

        return this;
    }

    public PlayerView videoCollection(boolean isCollection) {
        mConfigVideo.isCollection = isCollection;

        return this;
    }

    public PlayerView videoUpdateUrl(boolean updateUrl) {
        mConfigVideo.updateUrl = updateUrl;

        return this;
    }

    public PlayerView videoQuality(String videoQuality) {
        mConfigVideo.quality = videoQuality;

        return this;
    }

    public PlayerView videoShowShare(boolean videoShowShare) {
        mConfigVideo.showShare = videoShowShare;
        updateLayout();

        return this;
    }

    public PlayerView videoShowQuality(boolean videoShowQuality) {
        mConfigVideo.isShowQuality = videoShowQuality;

        return this;
    }

    public PlayerView videoShowCollection(boolean isShowCollection) {
        mConfigVideo.isShowCollection = isShowCollection;

        return this;
    }

    public PlayerView videoBackSmall(boolean videoBackSmall) {
        mConfigVideo.backSmall = videoBackSmall;

        return this;
    }

    public PlayerView videoMute(boolean mute) {
        mConfigVideo.mute  = mute;

        return this;

    }

    /**
     * Lets start, resume and resumeWithOutReset play on mobile data without permission; prepareEx
     * and the network listener do not read it.
     */
    public PlayerView videoForcePlay(boolean forcePlay) {
        mConfigVideo.forcePlay = forcePlay;

        return this;
    }

    /**
     * Keeps only the digits and refreshes the layouts. Example: "12,345" becomes "12345". A null
     * value, or one with no digits, leaves the stored count unchanged.
     */
    public PlayerView totalCount(String totalCount) {
        if (totalCount != null) {
            try {
                totalCount = totalCount.replaceAll("\\D+","");
                if (!TextUtils.isEmpty(totalCount)) {
                    mConfigVideo.totalCount = totalCount;
                    updateLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    public PlayerView hideOnlineText(boolean isHideOnlineText) {
        mConfigVideo.hideOnlieText  = isHideOnlineText;
        updateLayout();

        return this;
    }

    public PlayerView videoShowIGroup(int videoiGroupUrl) {
        // Stores the value in showIGroup and refreshes the layouts.
        mConfigVideo.showIGroup = videoiGroupUrl;
        updateLayout();

        return this;
    }

    public PlayerView topInView(boolean isTopView) {
        // Only a top view gets its top margin adjusted by resizeMargin.
        this.isTopView = isTopView;

        return this;
    }

    public PlayerView hideTopViewWhileSmallLayout(boolean isHideTopViewWhileSmallLayout) {
        // Read when a small layout is built, so it affects only layouts created afterwards, live
        // and on-demand alike.
        mHideTopViewWhileSmallLayout = isHideTopViewWhileSmallLayout;

        return this;
    }

    public PlayerView setHideSmallLayoutFullScreen(boolean isHideSmallLayoutFullScreen) {
        // Applies only to the built-in on-demand small layout, not to a custom one.
        this.isHideSmallLayoutFullScreen = isHideSmallLayoutFullScreen;

        return this;
    }

    public PlayerView isVerticalVideo(boolean isVerticalVideo) {
        mConfigVideo.isVerticalVideo  = isVerticalVideo;

        return this;
    }

    public PlayerView videoSpeedList(List<Float> speedList) {
        mConfigVideo.speedList = speedList;
        updateLayout();

        return this;
    }

    public PlayerView videoRotation(int rotation) {
        mConfigVideo.rotation = rotation;

        return this;
    }

    private boolean isSupportErrorShow = true;

    /**
     * 设置是否支持展示错误提示
     */
    public void setSupportErrorShow(boolean isSupport) {
        isSupportErrorShow = isSupport;
    }

    public void setOutsideOnClickListener(OnClickListener onClickListener) {
        // Receives every click that reaches onClick, after the built-in toggle.
        this.mOutsideSetOnClickListener = onClickListener;
    }

    /**
     * 检测播放地址是否完整
     */
    public boolean isValidateVideo() {
        // Example: source 0 with id "0" or an empty id is invalid; source 1 with any non-empty URL
        // is valid; sources other than 0 and 1 are never valid.
        if (mConfigVideo.f_source == 0
            && mConfigVideo.f_videoId != null
            && !TextUtils.isEmpty(mConfigVideo.f_videoId)
            && !TextUtils.equals(mConfigVideo.f_videoId, "0")) {
            return true;
        }
        if (mConfigVideo.f_source == 1
            && mConfigVideo.f_playUrl != null
            && !TextUtils.isEmpty(mConfigVideo.f_playUrl)) {
            return true;
        }
        return false;
    }

    public void setOnAndroidBug5497WorkaroundListener(OnAndroidBug5497WorkaroundListener onAndroidBug5497WorkaroundListener) {
        this.mOnAndroidBug5497WorkaroundListener = onAndroidBug5497WorkaroundListener;
    }

    /**
     * onEnable is called when a live full layout is built and onDisable when a live type leaves
     * full screen.
     */
    protected OnAndroidBug5497WorkaroundListener mOnAndroidBug5497WorkaroundListener = OnAndroidBug5497WorkaroundListener.listener;

    public void setOnAndroidBug5497WorkaroundListener(final Activity activity) {
        // Applies AndroidBug5497Workaround to activity on enable and undoes it on disable.
        mOnAndroidBug5497WorkaroundListener = new OnAndroidBug5497WorkaroundListener() {
            @Override
            public void onEnable() {
                AndroidBug5497Workaround.assistActivity(activity);
            }

            @Override
            public void onDisable() {
                AndroidBug5497Workaround.unAssistActivity();
            }

        };
    }
    /**
     * 设置宿主Activity，允许时按屏幕宽度16:9设置播放器高度
     */
    public PlayerView setActivity(Activity activity) {
        // mActivity must be set before any full-screen switch, which uses it for orientation and
        // window flags.
        mActivity = activity;

        if (mAllowLayoutResize) {
            int playerViewHeight = (int)getPlayerViewHeight(getContext());
            ViewGroup.LayoutParams params = getLayoutParams();
            // Without params yet, new ones with full width and the computed height are made.
            if (params != null) {
                params.height = playerViewHeight;
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerViewHeight);
            }
            setLayoutParams(params);
        }
        return this;
    }

    public void setConfigVideo(ConfigVideo configVideo) {
        mConfigVideo = configVideo;
    }

    public void setLayoutKingcardIconShow(boolean isShow) {
        // Stored so the layout listener can re-apply it after each switch; only the on-demand
        // layouts have an icon to toggle.
        isShowKingcardIcon = isShow;
        if (mSimpleLayout != null && mSimpleLayout instanceof UISmallVdoLayout) {
            ((UISmallVdoLayout) mSimpleLayout).setKingcardIconShow(isShow);
        }
        if (mfullLayout != null && mfullLayout instanceof UIFullVdoLayout) {
            ((UIFullVdoLayout) mfullLayout).setKingcardIconShow(isShow);
        }
    }

    public void fullScreenActivity() {
        // Stretches to the parent without saving the old size and without changing layouts,
        // orientation or flags.
        ViewGroup.LayoutParams mParams = getLayoutParams();
        mParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(mParams);
    }

    public void exitFullScreen() {
        b.a(mTAG, "exitFullScreen");
        mLayoutListener.onExitFullScreen();
    }

    //根据视频宽高分辨率进入横屏还是竖屏
    public void enterFullScreenBySize(int videoWidth, int videoHeight) {
        // Example: 1920x1080 goes landscape, 720x1280 and 1080x1080 go portrait, and a zero or
        // negative dimension falls back to landscape.
        if (videoWidth > 0 && videoHeight > 0) {
            if(videoWidth > videoHeight) {
                enterLandscapeScreen();
            } else {
                enterPortraitScreen();
            }
        } else {
            enterLandscapeScreen();
        }
    }

    public void enterLandscapeScreen() {
        // Goes through the layout listener with landscape forced, so the notice check and screen
        // listeners apply.
        mLayoutListener.onEnterFullScreen(true);
    }

    //竖屏进入全屏
    public void enterPortraitScreen() {
            // Builds the full layout without requesting an orientation, without the notice check
            // that onEnterFullScreen makes and without re-applying the icon flag.
            for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                if (listener != null) {
                    listener.onEnterFullScreen();
                }
            }
            if (!isIgnoreEnterOrExitFullscreen) {
                createFullLayout();
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ViewGroup.LayoutParams fullParams = getLayoutParams();
                mLastHeight = fullParams.height;
                mLastWidth = fullParams.width;
                fullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                fullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(fullParams);
            }
    }

    /**
     * 标记是否支持金卡
     */
    private boolean isSupportKingcard = false;

    public void setSupportKingcard(boolean isSupport) {
        // Read by the network listener together with the KingCardCordSdk check.
        isSupportKingcard = isSupport;
    }

    public boolean getSupportKingCard() {
        return isSupportKingcard;
    }

    /**
     * Cleared by a volume or brightness slide and set again by the next ACTION_UP, which is then
     * consumed.
     */
    private boolean isResponseClick = true;

    private OnClickListener mOutsideSetOnClickListener = null;

    @Override
    public void onClick(View v) {
        // Taps on the player toggle the controls of the full layout if there is one, else those of
        // the small layout.
        if (v.getId() == R.id.live_video_id) {
            toggle();
        }
        if (mOutsideSetOnClickListener != null) {
            mOutsideSetOnClickListener.onClick(v);
        }
    }

    private void toggle() {
        View view = findViewById(R.id.video_full_id);
        UIBaseLayout full = (UIBaseLayout)view;
        if (full != null) {
            full.toggle();
        } else {
            view = findViewById(R.id.video_simple_id);
            full = (UIBaseLayout)view;
            if (full != null) {
                full.toggle();
            }
        }
    }

    public void addPlayerEventListener(PurePlayerView.IPlayerEventListener playerEventListener) {
        // Ignored before createPlayer, so a listener added earlier is not registered.
        if (playerEventListener == null) {
            return;
        }

        if (mPurePlayerView == null) {
            return;
        }

        mPurePlayerView.addPlayerEventListener(playerEventListener);
    }

    public void removePlayerEventListener(PurePlayerView.IPlayerEventListener playerEventListener) {
        if (playerEventListener == null) {
            return;
        }

        if (mPurePlayerView == null) {
            return;
        }

        mPurePlayerView.removePlayerEventListener(playerEventListener);
    }

    /**
     * Event 16 carries a notice bundle with noticeType and, for 1001, noticeMsg; without a player
     * nothing is delivered.
     */
    public void notifyPlayerEvent(int type, Bundle bundle) {
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.notifyEvent(type, bundle);
    }

    public void attachCustomBarLayoutCreater(ICustomBarLayoutCreater customBarLayoutCreater) {
        mCustomBarLayoutCreater = customBarLayoutCreater;
    }

    public void setDataTrafficPlay(boolean isEnable) {
        // With a scene set, the permission is also stored in PlayerManager for that scene, which
        // is where canDataTrafficPlay then reads it.
        isDataTrafficPlay = isEnable;
        if (!TextUtils.isEmpty(mScene)) {
            PlayerManager.setDataTrafficPlay(mScene, isDataTrafficPlay);
        }
    }

    public boolean canDataTrafficPlay() {
        // With a scene, the answer comes from PlayerManager and the local flag is ignored.
        if (TextUtils.isEmpty(mScene)) {
            return isDataTrafficPlay;
        }
        return PlayerManager.canDataTrafficPlay(mScene);
    }

    public boolean isCreated() {
        return isPlayerCreated;
    }

    @Override
    protected void onAttachedToWindow() {
        // The network listener lives exactly as long as the view is attached; registration with
        // the center helper waits until a player exists, and createPlayer covers the case where
        // attachment came first.
        super.onAttachedToWindow();
        NetTools.getInstance().registerNetworkChangeListener(mOnNetworkChangedListener);

        if (isPlayerCreated) {
            PlayerViewCenterWindowHelper.getInstance().addWatchingView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetTools.getInstance().unRegNetworkChangeListener(mOnNetworkChangedListener);

        PlayerViewCenterWindowHelper.getInstance().removeWatchingView(this);
    }

    public PlayerView setScene(String scene) {
        // Key under which data-traffic permission is kept; an empty or null scene keeps it per
        // view.
        mScene = scene;

        return this;
    }

    private String mScene;

    public void showSmallControl(boolean isNeedSmallControl) {
        // Takes effect the next time full screen is left.
        this.isNeedSmallControl = isNeedSmallControl;
    }

    private void createFullLayout() {
        // Types 1 and 2 get the live full layout, all others the on-demand one, as does a null
        // config; the top margin is then set for full screen.
        if (mConfigVideo != null) {
            switch (mConfigVideo.f_videoType) {
                case 1:
                case 2:
                    createLiveFullLayout();
                    break;
                case 0:
                    createVideoFullLayout();
                    break;
                case 3:
                    createVideoFullLayout();
                    break;
                default:
                    //这种类型的暂时用普通的来处理
                    createVideoFullLayout();
                    break;
            }
        } else {
            createVideoFullLayout();
        }

        resizeMargin(true);
    }

    private void createSimpleLayout() {
        // Without small controls the full layout is just removed, and the margin is not adjusted.
        if (!isNeedSmallControl) {
            View view = findViewById(R.id.video_full_id);
            UIBaseLayout full = (UIBaseLayout)view;
            if (full != null) {
                full.release();
                removeView(full);
            }
            return;
        }

        if (mConfigVideo != null) {
            switch (mConfigVideo.f_videoType) {
                case 1:
                case 2:
                    createLiveSmallLayout();
                    break;
                case 3:
                    createVideoSmallLayout();
                    break;
                case 0:
                    createVideoSmallLayout();
                    break;
                default:
                    //这种类型的暂时用普通的来处理
                    createVideoSmallLayout();
                    break;
            }
        } else {
            createVideoSmallLayout();
        }

        resizeMargin(false);
    }

    private void createLiveSmallLayout() {
        // Swaps a live full layout for the small one inside the UI container. An existing small
        // layout is reused as is; a new one is wired to the layout listener and player events, and
        // its danmaku controller becomes the active one.
        if (mUILayoutContainer == null) {
            createUILayoutContainer();
        }

        View view = findViewById(R.id.video_full_id);
        UIBaseLayout full = (UIBaseLayout)view;
        // The full layout is released and unregistered from player events so it gets no more
        // callbacks.
        if (full != null) {
            full.release();
            mUILayoutContainer.removeView(full);
            removePlayerEventListener(full);
        }

        simpleLayout = (UISimpleLayout)findViewById(R.id.video_simple_id);
        if (simpleLayout == null) {
            simpleLayout = new UISimpleLayout(getContext(), mConfigVideo);
            simpleLayout.setId(R.id.video_simple_id);
            simpleLayout.setOnLayoutListener(mLayoutListener);
            simpleLayout.setPlayerInfoGetter(this);
            addPlayerEventListener(simpleLayout);
            simpleLayout.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mDanmakuController = simpleLayout.getDanmakuController();

            if (mHideTopViewWhileSmallLayout) {
                final View top = simpleLayout.findViewById(R.id.live_simple_top);
                top.setVisibility(View.INVISIBLE);
            }

            mUILayoutContainer.addView(simpleLayout);
        }
    }

    private void createNoticeLayoutContainer() {
        // Inserts the notice layer at index 1, above the player at 0, so the player must already
        // be a child; an existing container is kept.
        if (mNoticeLayoutContainer != null) {
            return;
        }
        b.j(mTAG, "createNoticeLayoutContainer");
        mNoticeLayoutContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mNoticeLayoutContainer, 1, params);
    }

    private void createUILayoutContainer() {
        // The notice layer is made first because adding at index 2 needs two children already
        // present.
        if (mNoticeLayoutContainer == null) {
            createNoticeLayoutContainer();
        }
        if (mUILayoutContainer != null) {
            return;
        }
        mUILayoutContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mUILayoutContainer, 2, params);
    }

    private void createLiveFullLayout() {
        // Swaps the live small layout for a full one in the UI container. getUIFullLayout reuses
        // an existing live full layout and drops one of any other type; only a newly built layout
        // enables the 5497 workaround.
        if (mUILayoutContainer == null) {
            createUILayoutContainer();
        }

        simpleLayout = (UISimpleLayout)findViewById(R.id.video_simple_id);
        if (simpleLayout != null) {
            simpleLayout.release();
            mUILayoutContainer.removeView(simpleLayout);
            removePlayerEventListener(simpleLayout);
        }

        fullLayout = getUIFullLayout();
        if (fullLayout == null) {
            fullLayout = new UIFullLayout(getContext(), mConfigVideo);
            fullLayout.setOnSpeakEventListener(this);
            fullLayout.setOnRouteEventListener(this);
            fullLayout.setOnSourceEventListener(this);
            fullLayout.setPlayerInfoGetter(this);
            fullLayout.setId(R.id.video_full_id);
            fullLayout.setOnLayoutListener(mLayoutListener);
            fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addPlayerEventListener(fullLayout);
            mDanmakuController = fullLayout.getDanmakuController();
            mUILayoutContainer.addView(fullLayout);

            mOnAndroidBug5497WorkaroundListener.onEnable();
        }

    }

    private void createVideoSmallLayout() {
        // Swaps the full layout for the on-demand small layout, added straight to this view above
        // the containers rather than into the UI container. When a custom creator is attached it
        // supplies the layout, and the hide options and info getter are left to it.
        UIBaseLayout full = (UIBaseLayout)findViewById(R.id.video_full_id);
        if (full != null) {
            full.release();
            removeView(full);
        }

        mSimpleLayout = (UIBaseLayout)findViewById(R.id.video_simple_id);
        if (mSimpleLayout == null) {
			if (mCustomBarLayoutCreater != null) {
			    mSimpleLayout = mCustomBarLayoutCreater.createVideoSmallLayout(getContext(), mConfigVideo);
			} else {
                mSimpleLayout = new UISmallVdoLayout(getContext(), mConfigVideo);
                ((UISmallVdoLayout)mSimpleLayout).setPlayerInfoGetter(this);

                if (mHideTopViewWhileSmallLayout) {
                    final View top = mSimpleLayout.findViewById(R.id.live_simple_top);
                    top.setVisibility(View.INVISIBLE);
                }
                if (isHideSmallLayoutFullScreen) {
                    final View fullBtn = mSimpleLayout.findViewById(R.id.live_simple_full);
                    fullBtn.setVisibility(View.GONE);
                }
            }

            mSimpleLayout.setOnLayoutListener(mLayoutListener);
            if (mSimpleLayout.getLayoutParams() == null) {
                android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                mSimpleLayout.setLayoutParams(params);
            }
            mSimpleLayout.setId(R.id.video_simple_id);
            addPlayerEventListener(mSimpleLayout);
            addView(mSimpleLayout);
        }
        // The layout's play button is hidden while the notice OK button is visible.
        View okBtn = findViewById(R.id.live_notice_ok);
        final View playBtn = mSimpleLayout.findViewById(R.id.iv_play);
        if (okBtn != null && okBtn.getVisibility() == VISIBLE && playBtn != null) {
            playBtn.setVisibility(GONE);
        }
    }

    private void createVideoFullLayout() {
        // Swaps the small layout for the on-demand full layout, added straight to this view and
        // reused when one of that type exists; it also takes source and speed events. Its play
        // button is hidden while the notice view is visible.
        UIBaseLayout simple = (UIBaseLayout)findViewById(R.id.video_simple_id);
        if (simple != null) {
            simple.release();
            removeView(simple);
        }

        UIFullVdoLayout old = getUIFullVdoLayout();
        if (old == null) {
            old = new UIFullVdoLayout(getContext(),mConfigVideo);
            old.setPlayerInfoGetter(this);
            old.setId(R.id.video_full_id);
            old.setOnLayoutListener(mLayoutListener);
            old.setOnSourceEventListener(this);
            old.setSpeedChangeListener(this);
            addPlayerEventListener(old);
            old.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(old);
        }
        mfullLayout = old;
        View okBtn = old.findViewById(R.id.iv_play);
        if (mNoticeView != null && mNoticeView.getVisibility() == VISIBLE && okBtn != null) {
            okBtn.setVisibility(GONE);
        }
    }

    private UIFullLayout getUIFullLayout() {
        // Returns the view only when it is the live full type; any other view with that id is
        // released and removed, so the caller then builds a new one.
        View view = findViewById(R.id.video_full_id);
        UIBaseLayout full = (UIBaseLayout)view;
        if (full instanceof UIFullLayout) {
            return (UIFullLayout)full;
        } else {
            if (full != null) {
                full.release();
                removeView(full);
            }
            return null;
        }
    }

    private UIFullVdoLayout getUIFullVdoLayout() {
        // Returns the view only when it is the on-demand full type; any other view with that id is
        // released and removed.
        View view = findViewById(R.id.video_full_id);
        UIBaseLayout full = (UIBaseLayout)view;
        if (full instanceof UIFullVdoLayout) {
            return (UIFullVdoLayout)full;
        } else {
            if (full != null) {
                full.release();
                removeView(full);
            }
            return null;
        }
    }

    public View createPlayer(final boolean isPlayerViewClickable, final boolean isPlayerViewTouchable, int layoutBackground) {
        // Builds a fresh player, replacing an earlier one through destroy, and returns it. The
        // player is added at index 0 before the notice layer (1) and UI layer (2) are created, and
        // originalTopMargin and statusBarHeight are captured before createSimpleLayout calls
        // resizeMargin. isPlayerCreated is set last, so notice views can be set only once this
        // returns.
        if (mPurePlayerView  != null) {
            destroy();
        }

        mPurePlayerView = new PurePlayerView(getContext());
        mPurePlayerView.createPlayer(mConfigVideo);
        mPurePlayerView.addPlayerEventListener(PlayerView.this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        mPurePlayerView.setId(R.id.live_video_id);
        mPurePlayerView.setLayoutParams(params);
        mPurePlayerView.setVisibility(View.VISIBLE);

        // Clicks go to onClick, which toggles the controls; touches go to whichever gesture
        // listener is current at this moment.
        if (isPlayerViewClickable) {
            mPurePlayerView.setOnClickListener(this);
        }

        if (isPlayerViewTouchable) {
            mPurePlayerView.setOnTouchListener(mOnTouchListener);
        }
        setBackgroundColor(layoutBackground);
        addView(mPurePlayerView, 0);

        b.j(mTAG, "createPlayer, mPurePlayerView:" + mPurePlayerView.hashCode());

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            originalTopMargin = marginLayoutParams.topMargin;
        }

        createNoticeLayoutContainer();
        createUILayoutContainer();



        statusBarHeight = StatusBarUtil.getStatusBarHeight();
        createSimpleLayout();

        isPlayerCreated = true;
        // Covers attachment before creation; onAttachedToWindow covers the other order.
        if (isAttachedToWindow()) {
            PlayerViewCenterWindowHelper.getInstance().addWatchingView(this);
        }
        return mPurePlayerView;
    }

    @Override
    public void onPlayerEvent(int eventId, Bundle bundle, Object obj) {
        switch (eventId) {
            // Event 2: seeks to a stored position greater than 0 for this source, starts the save
            // loop and tells listeners the video is prepared.
            case 2: {
                if (!TextUtils.isEmpty(getPlayerSource())) {
                    long position = PlayerPositionStoreHelper.getInstance().getPosition(getPlayerSource());
                    if (position > 0) {
                        seekTo(position);
                    }
                }
                postPositionSaveRunnable();
                for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                    OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                    if (listener != null) {
                        listener.onVideoPrepared();
                    }
                }
                break;
            }
            // These events start the save loop; postPositionSaveRunnable ignores repeats.
            case 1:
            case 4:
            case 5:
                postPositionSaveRunnable();
                break;
            case 15:
                for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                    OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                    if (listener != null) {
                        listener.onVideoPrepared();
                    }
                }
                break;
            // Events 3 and 6 stop the save loop, keeping the last saved position.
            case 3:
            case 6:
                removePositionSaveRunnable();
                break;
            case 7:
                // Event 7: listeners are told, the completed flag is set, the loop stops and the
                // stored position is reset to 0 so the next play starts from the beginning.
                for (int i = 0; i < mOnScreenChangeListenerList.size(); i++) {
                    OnScreenChangeListener listener = mOnScreenChangeListenerList.get(i);
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }
                isPlayCompleted = true;
                String videoId = getPlayerSource();
                removePositionSaveRunnable();
                PlayerPositionStoreHelper.getInstance().savePosition(videoId, 0);
                break;
            case 10:
                // Event 10 resumes a paused player.
                if (mPurePlayerView != null && mPurePlayerView.isPausing()) {
                    mPurePlayerView.resume();
                }
                break;
            case 11: {
                // Event 11 reuses its bundle to show notice 1003, whose OK button restarts from 0;
                // the bundle must not be null here.
                bundle.putInt("noticeType", 1003);
                notifyPlayerEvent(16, bundle);
                break;
            }
            default:
                break;
        }
    }

    public void hideNoticeView() {
        // Posted to the main looper so callers on any thread can use it; shows the bottom bars
        // hidden by hideControlLayout, then sends event 17.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (simpleLayout != null) {
                    View bottomLayout = simpleLayout.findViewById(R.id.live_simple_bottom);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                if (fullLayout != null) {
                    fullLayout.findViewById(R.id.live_full_bottom).setVisibility(View.VISIBLE);
                }
                notifyPlayerEvent(17, null);
            }
        });
    }

    private void attachNoticeView() {
        // mNoticeView is assigned before setPlayerNoticeView, so it stays set even when that call
        // returns early because no player exists yet.
        if (mNoticeView == null) {
            BasePlayerNoticeView noticeView= new DefaultPlayerNoticeView(getContext());
            mNoticeView = noticeView;
            setPlayerNoticeView(noticeView, true);
        }

        mNoticeView.attachPlayerEvent(this);
    }

    /**
     * The hash code makes the tag distinct for each instance.
     */
    private final String mTAG = "PlayerView" + "-" + hashCode();

    public void setPlayerNoticeView(BasePlayerNoticeView noticeView, boolean isAttach) {
        // Requires a created player. The view starts hidden and, when attached, replaces whatever
        // the notice layer held; its OK button handles the two notice types that offer an action.
        if (noticeView == null) {
            return;
        }

        if (!isPlayerCreated) {
            b.d(mTAG, "setPlayerNoticeView method must be called before the player created");
            return;
        }

        mNoticeView = noticeView;
        mNoticeView.setVisibility(GONE);
        if (isAttach) {
            if (mNoticeLayoutContainer == null) {
                createNoticeLayoutContainer();
            }
            mNoticeLayoutContainer.removeAllViews();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mNoticeLayoutContainer.addView(mNoticeView, params);
            b.j(mTAG, "setPlayerNoticeView, view:" + noticeView + " info:" + getVideoLogInfo());

            mNoticeView.setOkOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPurePlayerView == null) {
                        b.d(mTAG, "notice of the playerView waw being clicked, but corePlayer is Null");
                        return;
                    }
                    int type = mNoticeView.getNowNoticeType();

                    // 1002: data-traffic play is granted, per scene if one is set, and playback
                    // resumes or starts.
                    if (type == 1002) {
                        //允许流量播放后继续播放
                        setDataTrafficPlay(true);
                        hideNoticeView();
                        if (isPausing()) {
                            mPurePlayerView.resume();
                        } else {
                            mPurePlayerView.start();
                        }
                    } else if (type == 1003) {
                        hideNoticeView();
                        PlayerPositionStoreHelper.getInstance().savePosition(getPlayerSource(), 0);
                        mPurePlayerView.restart(mConfigVideo);
                    }
                }
            });
        } else {
            // With isAttach false the view is only recorded and the notice layer is emptied.
            mNoticeLayoutContainer.removeAllViews();
        }
    }

    private void postPositionSaveRunnable() {
        // The first call posts the runnable one second ahead; while the flag is set, further calls
        // do nothing.
        if (positionSaveRunnableHasAdded.get() == true) {
            return;
        }
        positionSaveRunnableHasAdded.set(true);
        MainLooper.getInstance().postDelayed(mPlayerPositionSaveRunnable, 1000);
    }

    private void removePositionSaveRunnable() {
        // Clearing the flag lets the next postPositionSaveRunnable schedule again.
        if (positionSaveRunnableHasAdded.get() == false) {
            return;
        }
        positionSaveRunnableHasAdded.set(false);
        MainLooper.getInstance().removeCallbacks(mPlayerPositionSaveRunnable);
    }


    public void updateDanmakuView(MsgInfo msgInfo, int offset) {
        // Danmaku is added only in full screen, with danmuMode not 0, outside teenager mode and
        // unless BARRAGE_DISABLE_FLAG is set; the online count from msgInfo is applied in every
        // case.
        if (mDanmakuController != null && isFullScreen() && mConfigVideo.danmuMode != 0) {
            boolean isDisable = ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG");
            if (!PGProtocol.getTeenagerProtocol().isTeenagerMode() && !isDisable) {
                mDanmakuController.addDanmaku(msgInfo, offset);
            }
        }

        totalCount(msgInfo.f_onlineNum);
    }

    public ConfigVideo getConfigVideo() {
        return mConfigVideo;
    }

    public void setOnDanmakuChangeListener(OnDanmakuChangeListener listener) {
        mOnDanmakuChangeListener = listener;
    }

    public void addOnScreenChangeListener(OnScreenChangeListener listener) {
        if (mOnScreenChangeListenerList == null) {
            mOnScreenChangeListenerList = new ArrayList<>();
        }

        // A listener already present is not added twice; the notifying loops skip null entries.
        if (!mOnScreenChangeListenerList.contains(listener)) {
            mOnScreenChangeListenerList.add(listener);
        }
    }

    public void removeOnScreenChangeListener(OnScreenChangeListener listener) {
        if (mOnScreenChangeListenerList == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        mOnScreenChangeListenerList.remove(listener);
    }

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    /** Hall mode: the player shows its hall switch button (live_hall_btn). */
    public void setHallModeEnabled(boolean enabled) {
        View hallButton = findViewById(R.id.live_hall_btn);
        if (hallButton != null) {
            hallButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private PlayerStateListener mStateListener;
    private long mImageGroupId;

    /** A live room player plays the live type, otherwise on demand. */
    public void setLiveMode(boolean liveMode) {
        videoType(liveMode ? ConfigVideo.VC_VIDEO_TYPE_LIVE : ConfigVideo.VC_VIDEO_TYPE_VOD);
    }

    public PlayerView setOnlineNum(String onlineNum) {
        return totalCount(onlineNum);
    }

    /** showShare: the share button in portrait; showOnline: the online count text. */
    public void setOptions(boolean showShare, boolean showOnline) {
        // showOnline is inverted into hideOnlieText; both setters refresh the layouts.
        videoShowShare(showShare);
        hideOnlineText(!showOnline);
    }

    public void release() {
        // Same as destroy.
        destroy();
    }

    public PlayerView setGroupId(long groupId) {
        return videoGroup(groupId);
    }

    public PlayerView setTitle(String title) {
        return videoTitle(title);
    }

    public PlayerView setShowImageGroup(int showImageGroup) {
        return videoShowIGroup(showImageGroup);
    }

    /** The image group (图片群) of the live room the player belongs to. */
    public PlayerView setImageGroupId(long imageGroupId) {
        mImageGroupId = imageGroupId;
        return this;
    }

    public long getImageGroupId() {
        return mImageGroupId;
    }

    /** Replaces the state listener set before; it gets the screen and video events. */
    public void setStateListener(PlayerStateListener listener) {
        // The previous listener is removed first, so this method keeps at most one state listener
        // registered.
        if (mStateListener != null) {
            removeOnScreenChangeListener(mStateListener);
        }
        mStateListener = listener;
        if (listener != null) {
            addOnScreenChangeListener(listener);
        }
    }

    /** Text typed in the player (e.g. in full screen) goes to listener. */
    public void setChatListener(final PlayerChatListener listener) {
        // null restores the default instance.
        setOnDanmakuChangeListener(listener == null ? OnDanmakuChangeListener.instance : new OnDanmakuChangeListener() {
            @Override
            public void sendMessage(String msg) {
                listener.sendMessage(msg);
            }
        });
    }

    /** The player's share button calls listener; collection does nothing. */
    public void setShareListener(final PlayerShareListener listener) {
        setOnShareListener(listener == null ? OnShareListener.instance : new OnShareListener() {
            @Override
            public void onShare() {
                listener.onShare();
            }

            @Override
            public void onCollection() {
            }
        });
    }

    //设置循环播放
    public void setLoopback(boolean isLoopback) {
        // No effect before createPlayer; the setting is not stored for a later player.
        if (mPurePlayerView == null) {
            return;
        }
        mPurePlayerView.setLoopback(isLoopback);
    }

    public boolean centerAutoPlay() {
        return needCenterAutoPlay;
    }

    public PlayerView needCenterAutoPlay(boolean enable) {
        // The helper is told only when the value changes, and before the field is updated.
        if (needCenterAutoPlay != enable) {
            PlayerViewCenterWindowHelper.getInstance().updatePlayerList(this);
        }
        needCenterAutoPlay = enable;
        return this;
    }

    @Override
    public long getPlayerDuration() {
        if (mPurePlayerView == null) {
            return 0;
        }
        return mPurePlayerView.getDuration();
    }

    @Override
    public float getPlayerSpeed() {
        if (mPurePlayerView == null) {
            return 0.0f;
        }
        return mPurePlayerView.getPlayerSpeed();
    }

    public void setInOverlayWindow(boolean isInOverlayWindow) {
        this.isInOverlayWindow = isInOverlayWindow;
    }

    /**
     * 不自动触发全屏逻辑
     * @param isIgnoreEnterOrExitFullscreen
     */
    public void setIgnoreEnterOrExitFullscreen(boolean isIgnoreEnterOrExitFullscreen) {
        this.isIgnoreEnterOrExitFullscreen = isIgnoreEnterOrExitFullscreen;
    }
}
