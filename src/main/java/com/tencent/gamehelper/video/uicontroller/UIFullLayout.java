/*
 * Drives the full-screen player overlay. It inflates a top bar and a bottom bar, wires up their
 * buttons, and slides the bars in and out with 150 ms translation animations in collapse and
 * expand. Taps go through onClick, which does one of four things: forwards to the inherited
 * mOnLayoutListener (back, share, play/pause), opens a comment dialog after permission checks,
 * switches the danmaku area, or calls createLayout to show a quality or route panel inside
 * content_layout. mConfigVideo is shared state that is both read and written, such as danmuMode
 * and quality. onPlayerEvent keeps the play checkbox and quality label in sync, and the controller
 * from getDanmakuController filters incoming danmaku.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.R;
import com.tencent.gamehelper.video.pureplayerview.PlayerQuality;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

public class UIFullLayout extends UIBaseLayout implements View.OnClickListener, PurePlayerView.IPlayerEventListener {
    private ConfigVideo mConfigVideo;
    private DanmakuManager mDanmakuMgr;
    private Context mContext;
    //发表评论弹出界面监听器
    private SpeakView.IOnSpeakEventListener mOnSpeakEventListener = null;
    //分辨率弹出界面监听器
    private SourceView.IOnSourceEventListener mOnSourceEventListener = null;
    //线路弹出界面监听器
    private RouteView.IOnRouteEventListener mOnRouteEventListener = null;

    /**
     * Supplies the current play state to updateView; it stays null until setPlayerInfoGetter is
     * called, so the constructor's updateView call leaves the checkbox untouched.
     */
    private IPlayerInfoGetter mPlayerInfoGetter = null;

    /**
     * Video dimensions read only by getScreenOrientation; while either is 0 the layout is treated
     * as landscape.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * Hands incoming danmaku to mDanmakuMgr only while mIsFront is true. release clears the flag
     * and resume sets it again, so messages arriving between the two are dropped. pause leaves the
     * flag as it is, so messages keep flowing.
     */
    private DanmakuController mDanmakuController = new DanmakuController() {
        boolean mIsFront = true;

        @Override
        public void addDanmaku(MsgInfo msg, int color) {
            // The disable flag is re-read on every message, so turning it on in ConfigManager
            // stops further danmaku without recreating this layout.
            if (mIsFront && mDanmakuMgr != null && !ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG")) {
                mDanmakuMgr.addDanmaku(msg, color);
            }
        }

        @Override
        public void pause() {
        }

        @Override
        public void release() {
            if (mDanmakuMgr != null) {
                // Releases the manager but keeps the reference, unlike the layout's own release,
                // so a later resume still reaches the same manager.
                mDanmakuMgr.release();
            }
            mIsFront = false;
        }

        @Override
        public void resume() {
            if (mDanmakuMgr != null) {
                mDanmakuMgr.resume();
            }
            mIsFront = true;
        }
    };

    TextView mTvTitle;
    ImageView mIvDanmu;
    TextView mTvOnline;
    TextView mTvSource;
    TextView mTvRoute;
    TextView mTvOnlineIntitle;
    CheckBox mTvController;
    private TextView mSpeakEdit;

    public UIFullLayout(Context context, ConfigVideo configVideo) {
        super(context);
        mContext = context;
        mConfigVideo = configVideo;
        // Inflation must come first: every findViewById below searches the children attached here.
        LayoutInflater.from(context).inflate(R.layout.full_live_uicontroller_layout, this, true);
        mTvTitle = findViewById(R.id.live_full_title);
        mIvDanmu = findViewById(R.id.live_full_danmu);
        mTvOnline = findViewById(R.id.live_full_online);
        mTvSource = findViewById(R.id.live_full_source);
        mTvRoute = findViewById(R.id.live_full_route);
        mTvOnlineIntitle = findViewById(R.id.live_full_online_intitle);
        mTvController = findViewById(R.id.live_full_play_controller);
        findViewById(R.id.back).setOnClickListener(this);
        mSpeakEdit = findViewById(R.id.live_full_speak);
        mSpeakEdit.setOnClickListener(this);
        // The hint uses the same report id and scene string as checkCommentPermission, keeping the
        // hint and the permission check tied to one comment scene.
        PGProtocol.getCommentProtocol().setCommentHint(109002, mSpeakEdit, "LIVE_ROOM_TALK");
        findViewById(R.id.live_full_share).setOnClickListener(this);
        findViewById(R.id.live_full_top).setOnClickListener(this);
        findViewById(R.id.live_full_bottom).setOnClickListener(this);
        boolean enableBarrage = !ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG");
        // The same teenager-mode and barrage-flag rule appears in checkCommentPermission. The
        // comment box and danmaku toggle are hidden here up front, while the click path re-checks
        // in case the state changes later.
        if (PGProtocol.getTeenagerProtocol().isTeenagerMode() || !enableBarrage) {
            mSpeakEdit.setVisibility(GONE);
            findViewById(R.id.live_full_danmu).setVisibility(GONE);
        } else {
            mSpeakEdit.setVisibility(VISIBLE);
            findViewById(R.id.live_full_danmu).setVisibility(VISIBLE);
        }
        mIvDanmu.setOnClickListener(this);
        mTvOnline.setOnClickListener(this);
        mTvSource.setOnClickListener(this);
        mTvRoute.setOnClickListener(this);
        mTvController.setOnClickListener(this);
        // The route button starts hidden; nothing shown here makes it visible again, so the route
        // branch of createLayout is only reachable once other code shows it.
        mTvRoute.setVisibility(GONE);


        DanmakuView danmakuView = findViewById(R.id.danmaku_view);
        // The manager has to exist before setDanmuMode runs, because setDanmuMode calls
        // mDanmakuMgr.setMaximumLines.
        mDanmakuMgr = new DanmakuManager.Builder(danmakuView, mConfigVideo).build();
        mDanmakuMgr.create();
        updateView();
        setDanmuMode(mConfigVideo.danmuMode);
        setQuality(mConfigVideo.quality);
        if (!mConfigVideo.showShare) {
            findViewById(R.id.live_full_share).setVisibility(GONE);
        }
    }

    /**
     * Returns true only when all three checks pass: the auth/role check reports no error, the
     * comment protocol's pre-click check returns true, and neither teenager mode nor the
     * barrage-disable flag is on. The first failing check ends the method.
     */
    private boolean checkCommentPermission() {
        boolean isAuthErr = GameAuthChecker.checkAuthAndRole(true);
        if (isAuthErr) return false;
        boolean isGuest = PGProtocol.getCommentProtocol().beforeClickCommentCheck(getContext(), true, "LIVE_ROOM_TALK");
        if (!isGuest) return false;

        boolean enableBarrage = !ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG");
        if (PGProtocol.getTeenagerProtocol().isTeenagerMode() || !enableBarrage) {
            return false;
        }

        return true;
    }

    private void createLayout(int action) {
        //检测分辨率视图和线路视图最多只能存在一个
        if (doToggle) {
            return;
        }

        BasicView layout = null;
        RelativeLayout contentLayout = findViewById(R.id.content_layout);
        // content_layout holds at most one panel, because every path below clears it before
        // adding, so child 0 is the open panel if there is one.
        View shown = contentLayout.getChildAt(0);
        // Tapping the quality button while its panel is visible only deselects it. layout stays
        // null, so the removeAllViews below closes the panel.
        if (action == R.id.live_full_source && shown instanceof SourceView && shown.getVisibility() == VISIBLE) {
            // A second tap closes the open panel.
            mTvSource.setSelected(false);
        } else if (action == R.id.live_full_source) {//弹出分辨率选择界面
            //更新显示状态
            mTvSource.setSelected(true);
            SourceView sourceView = new SourceView(mContext, this, getTranslateDistance(), mConfigVideo);
            sourceView.setOnSourceEventListener(mOnSourceEventListener);
            layout = sourceView;

            // The network callback holds the panel only weakly. A panel that has since been
            // removed can be collected, and the refresh runs only if the panel still exists and is
            // visible.
            final WeakReference<SourceView> sourceReference = new WeakReference<>(sourceView);
            if (mConfigVideo.updateUrl) {
                mOnLayoutListener.onUpdateConfig(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObj, Object rspObj) {
                        if (flag == 0 && errCode == 0) {
                            // The refresh is posted through mHandler instead of touching the view
                            // inside onNetEnd.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BasicView view = sourceReference.get();
                                    if (view != null && view.getVisibility() == VISIBLE) view.updateView();
                                }
                            });
                        }
                    }
                });
            }
            if (mConfigVideo.f_videoType == 1) {
                 DataReportManager.reportModuleLogData(109002, 200207, 2, 9, 33, null);
            }

        } else if (action == R.id.live_full_route) {//弹出线路选择界面
            //更新显示状态
            mTvRoute.setSelected(!mTvRoute.isSelected());
            // Picks the index into getDevicePixels: 1 when the video is treated as landscape, 0
            // when portrait.
            int orientation = !getScreenOrientation() ? 1 : 0;
            //获取屏幕宽度
            int screenWidth = TGTServer.getInstance().getDevicePixels()[orientation];
            //计算线路窗口宽度
            int width = screenWidth - mTvRoute.getRight();

            RouteView routeView = new RouteView(mContext, this, width, getTranslateDistance(), mConfigVideo);
            routeView.setOnRouteEventListener(mOnRouteEventListener);
            layout = routeView;

            final WeakReference<RouteView> routeReference = new WeakReference<>(routeView);
            if (mConfigVideo.updateUrl) {
                mOnLayoutListener.onUpdateConfig(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObj, Object rspObj) {
                        if (flag == 0 && errCode == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BasicView view = routeReference.get();
                                    if (view != null && view.getVisibility() == VISIBLE) view.updateView();
                                }
                            });
                        }
                    }
                });
            }
        }

        // Clearing first keeps the one-panel rule. It runs even when layout is null, which is how
        // a second tap or another id closes the panel.
        contentLayout.removeAllViews();
        if (layout != null) {
            contentLayout.addView(layout);
        }

    }

    /**
     * @return true: 竖屏, false: 横屏
     */
    private boolean getScreenOrientation() {
        boolean orientation = false;
        // Width greater than height gives false (landscape); equal or taller gives true. For
        // example, 1280x720 gives false and 720x1280 gives true.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            orientation = mVideoWidth > mVideoHeight ? false : true;
        }
        return orientation;
    }

    private int getTranslateDistance() {
        // The top bar's current height is the distance both bars slide and the offset passed to
        // the panels. It reads 0 before the first layout pass.
        return findViewById(R.id.live_full_top).getHeight();
    }

    /**
     * Video types 1 and 2 count as live.
     */
    private boolean isLive() {
        return mConfigVideo.f_videoType == 1 || mConfigVideo.f_videoType == 2;
    }

    private void setDanmuMode(int mode) {
        DanmakuView danmakuView = findViewById(R.id.danmaku_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
        // Open mode gives the danmaku view a height equal to the screen width from DeviceUtils;
        // every other mode collapses it to 0.
        int height = DeviceUtils.getScreenWidth(getContext());
        mConfigVideo.danmuMode = mode;
        int id = 0;
        if (mode == 1) { //弹幕打开
            id = R.drawable.cg_icon_barrage_on_2x;
        } else {
            // Only 0 picks the "off" icon. Any value other than 0 or 1 leaves id at 0 and still
            // collapses the height.
            if (mode == 0) { //弹幕隐藏
                id = R.drawable.cg_icon_barrage_off_2x;
            }
            height = 0;
        }
        params.height = height;
        danmakuView.setLayoutParams(params);
        mIvDanmu.setImageResource(id);
        // -1 is passed on every mode change, whatever the mode.
        mDanmakuMgr.setMaximumLines(-1);
    }

    private void setQuality(String quality) {
        if (mTvSource == null) return;
        String qualityStr = PlayerQuality.getQualityText(quality);
        // The label shows only when PlayerQuality maps the key to non-empty text and the config
        // allows it; otherwise the button is removed from the layout.
        if (!TextUtils.isEmpty(qualityStr) && mConfigVideo.isShowQuality) {
            mTvSource.setVisibility(View.VISIBLE);
            mTvSource.setText(qualityStr);
        } else {
            mTvSource.setVisibility(View.GONE);
        }
    }

    private void switchDanmu() {
        // Flips only between 1 and 0; any other danmuMode is left unchanged. The report is sent
        // only for video type 1.
        if (mConfigVideo.danmuMode == 1) { //弹幕打开
            setDanmuMode(0);
            if (mConfigVideo.f_videoType == 1) {
                 DataReportManager.reportModuleLogData(109002, 200186, 2, 9, 33, null);
            }
        } else if (mConfigVideo.danmuMode == 0) { //弹幕隐藏
            setDanmuMode(1);
            if (mConfigVideo.f_videoType == 1) {
                 DataReportManager.reportModuleLogData(109002, 200187, 2, 9, 33, null);
            }

        }
    }

    private CharSequence truncateTitle(CharSequence original, int length) {
        if (original == null) {
            return "";
        }
        // For example, a 20-char title with length 16 becomes its first 16 chars plus "...", 19 in
        // total; a title of 16 or fewer is returned as is, and null becomes an empty string.
        if (original.length() <= length) {
            return original;
        }
        CharSequence str = original.subSequence(0, length);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(str).append("...");
        return builder;
    }

    @Override
    protected void collapse() {
        int moveDistance = getTranslateDistance();

        AnimatorSet animatorSet = new AnimatorSet();
        View top = findViewById(R.id.live_full_top);
        View bottom = findViewById(R.id.live_full_bottom);

        // The top bar moves up by the top bar's own height and the bottom bar moves down by that
        // same distance, both together over 150 ms. The inherited mAnimListener observes the set.
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(top, "translationY", new float[]{0, -moveDistance});
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottom, "translationY", new float[]{0, moveDistance});
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(topAnimator, bottomAnimator);
        AnimatorSet dur = animatorSet.setDuration(150);
        dur.start();

        // Only the quality button is deselected here; any open panel stays in content_layout.
        mTvSource.setSelected(false);
    }

    @Override
    protected void expand() {
        int moveDistance = getTranslateDistance();

        AnimatorSet animatorSet = new AnimatorSet();
        View top = findViewById(R.id.live_full_top);
        View bottom = findViewById(R.id.live_full_bottom);

        // The exact reverse of collapse: both bars start offset by the top bar's height and return
        // to 0.
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(top, "translationY", new float[]{-moveDistance, 0});
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottom, "translationY", new float[]{moveDistance, 0});
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(topAnimator, bottomAnimator);
        AnimatorSet dur = animatorSet.setDuration(150);
        dur.start();
    }

    public DanmakuController getDanmakuController() {
        return mDanmakuController;
    }

    @Override
    protected void hideLayout() {
        // After the base hide, clears both button highlights and any open panel, so the next tap
        // starts from a closed state.
        super.hideLayout();
        RelativeLayout layout = findViewById(R.id.content_layout);
        mTvRoute.setSelected(false);
        mTvSource.setSelected(false);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // backSmall decides whether back drops to the small player or is handed on as a plain
            // back press.
            if (mConfigVideo.backSmall) {
                mOnLayoutListener.onExitFullScreen();
            } else {
                mOnLayoutListener.onPressBack();
            }
        } else if (id == R.id.live_full_online) {
        } else if (id == R.id.live_full_danmu) {// 弹幕切换
            switchDanmu();
        } else if (id == R.id.live_full_share) {//全屏分享
            toggle();
            mOnLayoutListener.onShareClick();
        } else if (id == R.id.live_full_top) {//上边
        } else if (id == R.id.live_full_bottom) {//底边
        } else if (id == R.id.live_full_play_controller) {//播放&暂停按钮
            // CheckBox flips its checked state before the click listener runs, so isChecked is
            // already the new state: checked asks to resume, unchecked to pause.
            if (mTvController.isChecked()) {
                mOnLayoutListener.onNeedResume();
            } else {
                mOnLayoutListener.onNeedPause();
            }
        } else if (id == R.id.live_full_speak) {//发表评论弹出界面
            // The comment dialog opens only when every check passes; after it opens, toggle() runs
            // as it does for share.
            if (checkCommentPermission()) {
                SpeakView speakView = new SpeakView(mContext);
                speakView.setOnSpeakEventListener(mOnSpeakEventListener);
                speakView.show();
                toggle();
            }
        } else {
            // The remaining registered ids, quality and route, reach createLayout; the empty
            // branches above keep taps on the bars and the online count from getting there.
            createLayout(id);
        }
    }

    @Override
    public void onPlayerEvent(int eventId, Bundle params, Object extraParams) {
        switch (eventId) {
            // Events 1 and 4 mark the checkbox as playing and 3 and 6 as not playing; other ids
            // not listed are ignored.
            case 1:
            case 4:
                mTvController.setChecked(true);
                break;
            case 3:
            case 6:
                mTvController.setChecked(false);
                break;
            case 12:
                // 刷新清晰度显示
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        setQuality(mConfigVideo.quality);
                    }
                });
                break;
        }
    }

    @Override
    public void release() {
        if (mDanmakuMgr != null) {
            mDanmakuMgr.release();
            // Nulling the manager makes the controller's null checks skip it afterwards, so
            // addDanmaku, resume and release become no-ops.
            mDanmakuMgr = null;
        }
    }

    public void setOnRouteEventListener(RouteView.IOnRouteEventListener onRouteEventListener) {
        this.mOnRouteEventListener = onRouteEventListener;
    }

    public void setOnSourceEventListener(SourceView.IOnSourceEventListener onSourceEventListener) {
        this.mOnSourceEventListener = onSourceEventListener;
    }

    public void setOnSpeakEventListener(SpeakView.IOnSpeakEventListener onSpeakEventListener) {
        this.mOnSpeakEventListener = onSpeakEventListener;
    }

    public void setPlayerInfoGetter(IPlayerInfoGetter playerInfoGetter) {
        this.mPlayerInfoGetter = playerInfoGetter;
        // Refreshes at once so the checkbox picks up the getter's isPlaying state.
        updateView();
    }


    @Override
    public void updateView() {
        // The title and online count are set only when a title exists. With an empty title both
        // views keep whatever they showed before.
        if (!TextUtils.isEmpty(mConfigVideo.getTitle())) {
            CharSequence title = mConfigVideo.getTitle();
            title = truncateTitle(title, 16);
            mTvTitle.setText(title);
            mTvTitle.setVisibility(VISIBLE);

            if (!mConfigVideo.hideOnlieText) {
                long count = 0;
                try {
                    // A totalCount that fails to parse leaves count at 0 and uses the plain
                    // branch, which prints the raw string.
                    count = Long.valueOf(mConfigVideo.totalCount);
                } catch (Exception e) {
                }
                String countStr = null;
                // Counts above 10000 are shown in units of 10000 with one decimal, rounded down.
                // For example, 123456 / 10000 = 12.3456, which becomes "12.3". Exactly 10000 stays
                // in the plain branch. Division by 10000 always ends in a finite decimal, so
                // BigDecimal.divide needs no rounding mode.
                if (count > (10000l)) {
                    BigDecimal bigDecimal = new BigDecimal(count).divide(new BigDecimal(10000));
                    countStr = " | " + getResources().getString(R.string.live_online_number_intitle, String.format("%.1f", bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).doubleValue()));
                } else {
                    countStr = " | " + getResources().getString(R.string.live_online_number, mConfigVideo.totalCount);
                }
                // The formatted text is run through Html.fromHtml, so markup in the string
                // resource is rendered instead of shown as text.
                mTvOnlineIntitle.setText(Html.fromHtml(countStr));
                mTvOnlineIntitle.setVisibility(VISIBLE);
            }
        }
        mTvOnline.setVisibility(GONE);
        // Share visibility follows mConfigVideo.showShare on every refresh, so a later config
        // change is applied here.
        if (mConfigVideo.showShare) {
            findViewById(R.id.live_full_share).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.live_full_share).setVisibility(GONE);
        }
        if (mPlayerInfoGetter != null) {
            mTvController.setChecked(mPlayerInfoGetter.isPlaying());
        }
    }
}
