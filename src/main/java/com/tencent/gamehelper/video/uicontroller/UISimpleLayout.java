/*
 * A compact live-video overlay: it inflates a top bar and a bottom bar over a danmaku view, sends
 * taps on back, share, full screen and the play checkbox to the inherited layout listener, and
 * slides both bars off and back on screen over 150 ms. updateView fills the title and an
 * online-count suffix from the ConfigVideo, picks either the share button or the image-text-chat
 * button, and syncs the checkbox with the player getter once one is set. Danmaku calls go through
 * a DanmakuController wrapper that forwards to the DanmakuManager built in the constructor.
 * release() tears that manager down and nulls it, so later wrapper calls do nothing.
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
import android.widget.TextView;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.R;

import java.math.BigDecimal;

import master.flame.danmaku.ui.widget.DanmakuView;

public class UISimpleLayout extends UIBaseLayout implements View.OnClickListener
{
    private static final String TAG = "UISimpleLayout";

    /**
     * Built in the constructor and set to null by release(), so every use checks for null first.
     */
    private DanmakuManager mDanmakuMgr;

    private ConfigVideo mConfigVideo;
    TextView mTvTitle;
    TextView mTvOnline;
    TextView mTvOnlineIntitle;
    CheckBox mTvController;
    /**
     * Stays null until setPlayerInfoGetter; until then updateView shows the checkbox as checked.
     */
    private IPlayerInfoGetter mPlayerInfoGetter = null;

    /**
     * Handed out by getDanmakuController instead of the manager itself, so callers keep working
     * after release() and their calls simply become no-ops.
     */
    private DanmakuController mDanmakuController = new DanmakuController() {
        @Override
        public void addDanmaku(MsgInfo danMsg, int nodanmaset) {
            // The global config flag is read on every add, so changing it takes effect without
            // rebuilding; pause, resume and release ignore it.
            if (!ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG")) {
                if (mDanmakuMgr != null) {
                    mDanmakuMgr.addDanmaku(danMsg, nodanmaset);
                }
            }
        }

        @Override
        public void pause() {
            if(mDanmakuMgr != null) {
                mDanmakuMgr.pause();
            }
        }

        @Override
        public void resume() {
            if(mDanmakuMgr != null) {
                mDanmakuMgr.resume();
            }
        }

        @Override
        public void release() {
           if(mDanmakuMgr != null) {
               mDanmakuMgr.release();
           }
        }
    };

    // 获得顶部需要位移的距离
    private int getTranslateDistance()
    {
        // The top bar's measured height is the slide distance for both bars; before layout
        // getHeight() is 0, so the animations then move nothing.
        View topView = findViewById(R.id.live_simple_top);
        return topView.getHeight();
    }

    public UISimpleLayout(Context context, ConfigVideo info)
    {
        super(context);

        mConfigVideo = info;

        LayoutInflater.from(context).inflate(R.layout.simple_live_uicontroller_layout, this, true);

        mTvOnline = (TextView)findViewById(R.id.live_simple_online);
        mTvTitle = (TextView)findViewById(R.id.live_simple_title);
        mTvOnlineIntitle = (TextView)findViewById(R.id.live_simple_online_intitle);
        mTvController = (CheckBox)findViewById(R.id.live_simple_play_controller);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_share).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);
        findViewById(R.id.live_simple_image_text_chat).setOnClickListener(this);
        mTvOnline.setOnClickListener(this);
        mTvController.setOnClickListener(this);

        DanmakuView danmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        // create() runs right after build, before the constructor returns, so the danmaku
        // controller cannot be reached earlier.
        mDanmakuMgr = new DanmakuManager.Builder(danmakuView, mConfigVideo).maxRLLines(2).build();
        mDanmakuMgr.create();

        // The share check must come after updateView, because updateView makes share VISIBLE when
        // showIGroup is 0, which would undo the hiding.
        updateView();

        // 获取直播分享开关
        if (!mConfigVideo.showShare) {
            findViewById(R.id.live_simple_share).setVisibility(GONE);
        }
    }

    /**
     * Only four ids act here; taps on the other views registered in the constructor fall through
     * with no action.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if(id == R.id.back)
        {
            mOnLayoutListener.onPressBack();
        }
        else if(id == R.id.live_simple_share)
        {
            // 分享
            UISimpleLayout.this.toggle();
            mOnLayoutListener.onShareClick();
        }
        else if(id == R.id.live_simple_full)
        {
            KeyboardUtil.hideKeybord(this);
            // 全屏
            mOnLayoutListener.onEnterFullScreen(false);
        }
        else if (id == R.id.live_simple_play_controller)
        {
            // A CheckBox has already flipped its state when onClick fires, so checked means the
            // user just asked to play and unchecked means pause.
            if (mTvController.isChecked()) {
                mOnLayoutListener.onNeedResume();
            } else {
                mOnLayoutListener.onNeedPause();
            }
        }
    }

    @Override
    public void updateView()
    {
        // With an empty title, both the title and the online suffix keep whatever text and
        // visibility they had before.
        if (!TextUtils.isEmpty(mConfigVideo.getTitle()))
        {
            CharSequence title = truncateTitle(mConfigVideo.getTitle(), 8);
            mTvTitle.setText(title);
            mTvTitle.setVisibility(VISIBLE);
            if (!mConfigVideo.hideOnlieText)
            {
                // If totalCount is null or not a number, count stays 0 and the else branch shows
                // the raw totalCount string.
                long count = 0;
                try
                {
                    count = Long.valueOf(mConfigVideo.totalCount);

                }catch (Exception e) {}
                String totalCount;
                // Example: "123456" gives 12.3456, which setScale(1, ROUND_DOWN) turns into 12.3
                // and then "12.3" in the formatted text. Exactly 10000 takes the else branch.
                // Dividing by 10000 always terminates, so divide() cannot throw.
                if (count > 10000) {
                    BigDecimal bigDecimal = new BigDecimal(count).divide(new BigDecimal(10000));
                    String number = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + "";
                    totalCount = " | "+ getResources().getString(R.string.live_online_number_intitle, String.format("%.1f", Double.valueOf(number)));
                } else {
                    totalCount = " | " + getResources().getString(R.string.live_online_number, mConfigVideo.totalCount);
                }
                // Html.fromHtml renders any markup in the formatted resource strings instead of
                // showing it literally.
                mTvOnlineIntitle.setText(Html.fromHtml(totalCount));
                mTvOnlineIntitle.setVisibility(View.VISIBLE);
            }
        }
        // The standalone online label is hidden on every refresh, so the count only appears as the
        // suffix after the title.
        mTvOnline.setVisibility(View.GONE);

        // A negative showIGroup matches neither branch and leaves both buttons as they were.
        if (mConfigVideo.showIGroup > 0) {
            findViewById(R.id.live_simple_share).setVisibility(GONE);
            findViewById(R.id.live_simple_image_text_chat).setVisibility(VISIBLE);
        } else if (mConfigVideo.showIGroup == 0) {
            findViewById(R.id.live_simple_share).setVisibility(VISIBLE);
            findViewById(R.id.live_simple_image_text_chat).setVisibility(GONE);
        }

        if (mPlayerInfoGetter != null)
        {
            mTvController.setChecked(mPlayerInfoGetter.isPlaying() ? true : false);
        }
        else
        {
            mTvController.setChecked(true);
        }
    }

    /**
     * Top moves up and bottom moves down by the top bar's height, together, accelerating, in 150
     * ms; mAnimListener comes from the base class.
     */
    @Override
    protected void collapse()
    {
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

    /**
     * Mirrors collapse(): it starts from the fully collapsed offsets and returns both bars to
     * translationY 0.
     */
    @Override
    protected void expand()
    {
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
    public void onPlayerEvent(int event, Bundle extraInfo, Object obj)
    {
        // Codes 1 and 4 check the play box, 3 and 6 uncheck it, and every other code is ignored.
        switch (event) {
            case 1:
            case 4:
                mTvController.setChecked(true);
                break;
            case 3:
            case 6:
                mTvController.setChecked(false);
                break;
        }
    }

    @Override
    public void release()
    {
        // Only the danmaku manager is released; the wrapper returned by getDanmakuController stays
        // valid but does nothing from then on.
        if(mDanmakuMgr != null) {
            mDanmakuMgr.release();
            mDanmakuMgr = null;
        }
    }

    public void setPlayerInfoGetter(IPlayerInfoGetter playerInfoGetter)
    {
        mPlayerInfoGetter = playerInfoGetter;
        // Refreshes at once so the checkbox reflects the new getter's isPlaying().
        updateView();
    }

    public DanmakuController getDanmakuController() {
        return mDanmakuController;
    }

    /**
     * 判断是否为直播
     */
    private boolean isLive() {
        return mConfigVideo.f_videoType == 1 || mConfigVideo.f_videoType == 2;
    }

    /**
     * 设置标题最大长度。
     */
    private CharSequence truncateTitle(CharSequence strTitle, int maxLength) {
        // Example with maxLength 8: "ABCDEFGHIJ" becomes "ABCDEFGH..." (11 chars). Input of 8 or
        // fewer chars is returned as is, spans included, and null becomes "".
        if (strTitle == null) {
            return "";
        }
        if (strTitle.length() <= maxLength) {
            return strTitle;
        }
        CharSequence s = strTitle.subSequence(0, maxLength);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(s).append("...");
        return sb;
    }


}
