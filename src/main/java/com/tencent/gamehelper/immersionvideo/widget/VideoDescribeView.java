/*
 * An overlay panel on the immersive video screen showing an optional activity badge, the author
 * name and tag icon, the expandable description, the age and view count line, and an AIGC
 * declaration tip. Callers hand over a VideoDescribeData through setVideoDescribeData, which
 * stores it and runs refreshUI to redraw every section from that one object. A king-card icon is
 * shown only when the king-card result equals 1 and the network is mobile. That check runs once in
 * init and again on each OrderCheckResult received from EventBus. The view is subscribed only
 * while attached to a window.
 */
package com.tencent.gamehelper.immersionvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.tencent.common.ui.AutoShowFullTextView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.ui.aigcdeclaration.AIGCTipView;
import com.tencent.gamehelper.ui.moment.common.IClickableSpan;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.utils.GlideUtil;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDescribeView extends FrameLayout implements IImmersionVideoAnimtor {

    /**
     * Holds the latest king-card order result, first read from the SDK in init and then replaced
     * by each EventBus delivery.
     */
    private OrderCheckResult kingcardResult;
    private ImageView kingcardShowicon;

    private CardView mVideoActivityInfoContainer = null;
    private ImageView mVideoActivityLogoView = null;
    private TextView mVideoActivityTextView = null;

    private TextView mVideoAuthorNameView = null;
    private ImageView mVideoAuthorTagView = null;

    private LinearLayout mVideoTagContainer = null;
    private AutoShowFullTextView mVideoDescribeTextView = null;

    private TextView mVideoTimeAndViewCountView = null;

    private AIGCTipView mVideoAIGCTipView = null;

    /**
     * Holds the data for the current video; the refresh methods read from this object rather than
     * taking parameters.
     */
    private VideoDescribeData mVideoDescribeData = null;

    public VideoDescribeView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoDescribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDescribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the panel's layout into this view and caches its children, so every field below
     * must exist in that layout. The description gets LinkMovementMethod so clickable spans in its
     * text respond to taps. It also gets an ellipsis and a suffix that AutoShowFullTextView shows
     * when the text is cut short.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_describe, this, true);

        mVideoActivityInfoContainer = findViewById(R.id.video_activity_container);
        mVideoActivityLogoView = findViewById(R.id.video_activity_logo);
        mVideoActivityTextView = findViewById(R.id.video_activity_text);

        mVideoAuthorNameView = findViewById(R.id.video_author_name);
        mVideoAuthorTagView = findViewById(R.id.video_author_tag);

        mVideoTagContainer = findViewById(R.id.video_tag_container);
        mVideoDescribeTextView = findViewById(R.id.video_describe_full_text_view);

        mVideoTimeAndViewCountView = findViewById(R.id.video_time_viewcount);

        mVideoAIGCTipView = findViewById(R.id.video_aigc_tip);

        mVideoDescribeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mVideoDescribeTextView.setEllipsisAndSuffix("...", "全文");

        kingcardShowicon = findViewById(R.id.kingcard_kingicon);
        // The icon starts hidden and is shown only if the current SDK result and network both
        // qualify.
        kingcardShowicon.setVisibility(View.GONE);
        kingcardResult = KingCardCordSdk.getInstance().GetKingcardResult();
        if (kingcardResult.kingcard == 1 && NetTools.getInstance().isMobile()) {
            kingcardShowicon.setVisibility(View.VISIBLE);
        }
    }

    private void makeTopicSpan(SpannableString spanStr, CharSequence topicName, CharSequence tagDesc) {
        if (null == spanStr) {
            return;
        }

        // find out tag
        int tagLength = topicName.length();
        CharSequence inputName = TextUtils.substring(topicName, 0, tagLength);
        int tagStartPos = TextUtils.indexOf(inputName, tagDesc);
        int tagStartPosSmall = 0;
        while (tagStartPos != -1) {
            TopicClickSpan clickSpan = new TopicClickSpan();
            spanStr.setSpan(clickSpan, (tagStartPos + tagStartPosSmall), (tagStartPos + tagStartPosSmall
                    + tagDesc.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tagStartPosSmall = tagStartPos + tagDesc.length();
            inputName = inputName.subSequence(tagStartPosSmall, inputName.length());
            tagStartPos = TextUtils.indexOf(inputName, tagDesc);
        }
    }

    /**
     * With no data the tip is hidden. Otherwise the declaration value is passed to AIGCTipView,
     * which decides how it is shown.
     */
    private void refreshAIGCTips() {
        if (null == mVideoAIGCTipView) {
            return;
        }

        if (null == mVideoDescribeData) {
            mVideoAIGCTipView.setVisibility(GONE);
            return;
        }

        mVideoAIGCTipView.updateDeclaration(mVideoDescribeData.aigcDeclaration);
    }

    /**
     * Reads mVideoDescribeData without a null check; refreshUI returns early when it is null, so
     * it is safe to reach only from there. An empty activity name hides the whole badge. A missing
     * logo URL falls back to the bundled activity icon.
     */
    private void refreshActivityInfoUI() {
        // Nothing is updated unless the context is a live Activity that is neither destroyed nor
        // finishing, so the badge keeps its previous state in that case.
        if (!(getContext() instanceof Activity) || ((((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing()))) {
            return;
        }
    if (TextUtils.isEmpty(mVideoDescribeData.activityName)) {
            mVideoActivityInfoContainer.setVisibility(GONE);
    } else {
            mVideoActivityInfoContainer.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(mVideoDescribeData.activityLogo)) {
                GlideUtil.with(getContext()).load(mVideoDescribeData.activityLogo).into(mVideoActivityLogoView);
            }else{
                mVideoActivityLogoView.setImageResource(R.drawable.topic_icon_activity);
            }

            mVideoActivityTextView.setText(mVideoDescribeData.activityName);
        }
    }

    private void refreshAuthorUI() {
        if (null == mVideoAuthorNameView || mVideoDescribeData == null) {
            return;
        }

        if (!(getContext() instanceof Activity) || ((((Activity)getContext()).isDestroyed() || ((Activity)getContext()).isFinishing()))){
            return;
        }

        mVideoAuthorNameView.setText("@" + mVideoDescribeData.authorName);
        // The name turns opaque red only when the video came from a community recommendation
        // (value above 0) and the recommend UI switch is on. Every other case sets opaque white,
        // which also resets any red left over from an earlier video.
        if (mVideoDescribeData.fromCommiuityReco > 0) {
            boolean isRecommendUISwitch = ConfigManager.getInstance().getRecommendUISwitch();
            if (isRecommendUISwitch) {
                mVideoAuthorNameView.setTextColor(Color.parseColor("#ffff0000"));
            } else {
                mVideoAuthorNameView.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            mVideoAuthorNameView.setTextColor(Color.parseColor("#ffffff"));
        }
        GlideUtil.with(getContext()).load(mVideoDescribeData.authorTagImage).into(mVideoAuthorTagView);
    }

    private void refreshTimeAndViewCount() {
        if (null == mVideoDescribeData || null == mVideoTimeAndViewCountView) {
            return;
        }

        // Clearing first lets the parts be appended one by one. For example, an age of "2h" and a
        // count of "120" give "2h" plus three spaces plus "120" and the views suffix. An empty age
        // leaves only the count, and both empty leave the view blank.
        mVideoTimeAndViewCountView.setText("");
        if (!TextUtils.isEmpty(mVideoDescribeData.videoTimeAgo)) {
            mVideoTimeAndViewCountView.append(mVideoDescribeData.videoTimeAgo);
            mVideoTimeAndViewCountView.append("   ");
        }

        if (!TextUtils.isEmpty(mVideoDescribeData.viewCount)) {
            mVideoTimeAndViewCountView.append(mVideoDescribeData.viewCount + "次观看");
        }
    }

    /**
     * Like refreshActivityInfoUI, this reads mVideoDescribeData without a null check and relies on
     * refreshUI's early return.
     */
    private void refreshVideoDescribeText() {
        if (null == mVideoDescribeTextView) {
            return;
        }

        mVideoDescribeTextView.setText(mVideoDescribeData.videoDescribeText);
    }

    /**
     * Sets alpha and visibility at once, with no animation. Alpha is set back to 1 in animShow so
     * a later show is not transparent.
     */
    @Override
    public void animHide() {
        setAlpha(0.0f);
        setVisibility(GONE);
    }

    @Override
    public void animShow() {
        setVisibility(VISIBLE);
        setAlpha(1.0f);
    }

    /**
     * Sticky delivery means the last posted OrderCheckResult arrives as soon as onAttachedToWindow
     * registers this view, even if it was posted earlier. Running on the main thread allows the
     * visibility change here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult result) {
        kingcardResult = result;
        if (kingcardShowicon == null) {
            kingcardShowicon = findViewById(R.id.kingcard_kingicon);
        }
        if (kingcardResult.kingcard == 1 && NetTools.getInstance().isMobile()) {
            kingcardShowicon.setVisibility(View.VISIBLE);
        } else {
            kingcardShowicon.setVisibility(View.GONE);
        }
    }

    /**
     * Registration is paired with onDetachedFromWindow, so king-card updates reach this view only
     * while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing until data has been set; each section then updates independently from the same
     * data object.
     */
    public void refreshUI() {
        if (null == mVideoDescribeData) {
            return;
        }

        refreshActivityInfoUI();
        refreshAuthorUI();
        refreshVideoDescribeText();
        refreshTimeAndViewCount();
        refreshAIGCTips();
    }

    public void setOnActivityPanelClickListener(OnClickListener l) {
        if (null == mVideoActivityTextView) {
            return;
        }

        mVideoActivityTextView.setOnClickListener(l);
    }

    /**
     * The same listener handles taps on the suffix and taps anywhere on the description text, so
     * both open the same action.
     */
    public void setOnDescribeSuffixClickListener(AutoShowFullTextView.SuffixClickListener listener) {
        if (null == mVideoDescribeTextView) {
            return;
        }

        mVideoDescribeTextView.setOnSuffixClickListener(listener);
        mVideoDescribeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick();
            }
        });
    }

    public void setVideoDescribeData(VideoDescribeData videoDescribeData) {
        mVideoDescribeData = videoDescribeData;
        refreshUI();
    }

    /**
     * A plain holder filled by the caller; every string defaults to empty, so sections hide or
     * stay blank unless a value is set.
     */
    public static class VideoDescribeData {

        public ArrayList<TopicItem> topicItemList = new ArrayList<>();

        public String activityLogo = "";
        public String activityName = "";
        public TopicItem mActivityTopicItem = null;

        public String authorName = "";
        public String authorTagImage = "";

        public CharSequence videoDescribeText = "";

        public String videoTimeAgo = "";
        public String viewCount = "";
        public int fromCommiuityReco = 0;
        public int aigcDeclaration = 0;

        /**
         * Scans every topic item; later non-empty values overwrite earlier ones, and the name and
         * logo are picked separately. Say item A has name "x" and no icon, and item B has no name
         * and icon "i". Then activityName is "x", mActivityTopicItem is A and activityLogo is "i".
         * Null items are skipped, and a null or empty list leaves the defaults.
         */
        public void makeActivityInfo() {
            if (null == topicItemList || topicItemList.isEmpty()) {
                return;
            }

            for (int index = 0; index < topicItemList.size(); ++index) {
                TopicItem item = topicItemList.get(index);
                if (null == item) {
                    continue;
                }

                if (!TextUtils.isEmpty(item.activityName)) {
                    activityName = item.activityName;
                    mActivityTopicItem = item;
                }

                if (!TextUtils.isEmpty(item.activityIcon)) {
                    activityLogo = item.activityIcon;
                }
            }
        }
    }

    /**
     * A link-style span whose pressed flag, set through IClickableSpan, controls the background
     * drawn behind the topic text.
     */
    private class TopicClickSpan extends ClickableSpan implements IClickableSpan {
        private boolean mIsPressed = false;

        @Override
        public void setPressed(boolean isPressed) {
            mIsPressed = isPressed;
        }

        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void onClick(View v, Rect rect) {

        }

        @Override
        public void onLongClick(View v, Rect rect) {

        }

        /**
         * Draws the span text in blue without an underline. The pressed-state highlight is shown
         * as the background, and a transparent background is used otherwise.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.CgBlue_600));
            ds.setUnderlineText(false);

            if (mIsPressed) {
                ds.bgColor = ContextCompat.getColor(getContext(), R.color.info_item_pressed);
            } else {
                ds.bgColor = ContextCompat.getColor(getContext(), R.color.Transparent);
            }
        }
    }
}
