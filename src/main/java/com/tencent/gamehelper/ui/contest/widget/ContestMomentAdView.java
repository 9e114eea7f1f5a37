/*
 * A card for one moment ad inside a contest feed. setMomentAdInfo stores the info at once and runs
 * refreshUI 100 ms later on the main looper. refreshUI loads the tag image, title with emoji,
 * avatar row, play icon, image count and main image from that info. The click handler reads the
 * same info, sends a module report with the ad's index, tag type, style and feed id, then opens
 * SingleMomentActivity for the feed. Before any info is set, clicks and refreshes do nothing.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 赛事动态广告view
 */
public class ContestMomentAdView extends FrameLayout {

    private ImageView mTagImageView = null;
    private ImageView mMomentAdImageView = null;
    private CardView mMomentAdImageContainer = null;
    private FrameLayout mImageCountContainer = null;
    private TextView mImageCountView = null;
    private ImageView mMomentPlayIconView = null;
    private TextView mMomentAdTitleView = null;
    private LinearLayout mAvatarContainer = null;
    /**
     * Holds the last tag image request so the next refresh can cancel it; otherwise an earlier,
     * slower load could finish later and replace the newer tag.
     */
    private SimpleTarget<Bitmap> mTagTarget = null;

    /**
     * Written by setMomentAdInfo and read by refreshUI and the click handler, so both act on the
     * latest value.
     */
    private TopContestDataMgr.MomentAdInfo mMomentAdInfo = null;


    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_moment_ad, this, true);

        mTagImageView = (ImageView)findViewById(R.id.tag_image);
        mMomentAdImageView = (ImageView)findViewById(R.id.moment_ad_image);
        mMomentAdImageContainer = (CardView)findViewById(R.id.moment_ad_image_container);
        mImageCountContainer =  (FrameLayout)findViewById(R.id.image_count_container);
        mImageCountView = (TextView)findViewById(R.id.image_count);
        mMomentPlayIconView = (ImageView)findViewById(R.id.moment_play_icon);
        mMomentAdTitleView = (TextView)findViewById(R.id.moment_ad_title);
        mAvatarContainer = (LinearLayout)findViewById(R.id.avatar_container);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any info is set are ignored.
                if (mMomentAdInfo == null) {
                    return;
                }

                //上报
                String lTagType = "";
                // Report tag code: tagType 1 sends "2", tagType 2 sends "3", and anything else
                // sends an empty string.
                if (mMomentAdInfo.tagType == 1)
                {
                    lTagType = "2";
                }
                else if (mMomentAdInfo.tagType == 2)
                {
                    lTagType = "3";
                }
                else {
                    lTagType = "";
                }
                String lStyle = "";
                // Report style: type 2 is "multi", 3 is "video", 8 is "article", and other types
                // keep the empty string.
                if (mMomentAdInfo.type == 2)
                {
                    lStyle = "multi";
                }
                else if (mMomentAdInfo.type == 3)
                {
                    lStyle = "video";
                }
                else if (mMomentAdInfo.type == 8)
                {
                    lStyle = "article";
                }

                String lExpt = "2";

                // The ad's index goes into the common parameters with the tag code, and the style
                // and feed id go into the extended parameters.
                DataReportManager.reportModuleLogData(102001,
                        200439,
                        2,
                        3,
                        33,
                        DataReportManager.getCommonParam(Integer.toString(mMomentAdInfo.index), null, null, null, lTagType),
                        DataReportManager.getExtParam(null, lExpt, lStyle, null, Long.toString(mMomentAdInfo.feedId), null));

                //跳转
                SingleMomentActivity.launch(getContext(), 0, mMomentAdInfo.feedId, 0, 102001);
            }
        });
    }

    /**
     * Rebuilds the row from scratch on each refresh. Every avatar is a 17 dp circle with a 1 dp
     * white border, and each one after the first has a -2 dp left margin so it overlaps the
     * previous one. The avatars list is used without a null check.
     */
    private void refreshAvatarInfos()
    {
        if (mAvatarContainer == null) { return; }
        mAvatarContainer.removeAllViews();

        for (int i = 0; i < mMomentAdInfo.avatars.size(); i++) {
            String avatar = mMomentAdInfo.avatars.get(i);
            RoundedImageView avatarImageView = new RoundedImageView(getContext());
            avatarImageView.setBorderColor(0xFFFFFFFF);
            avatarImageView.setOval(true);
            avatarImageView.setBorderWidth((float) DeviceUtils.dp2px(getContext(), 1));
            GlideUtil.with(avatarImageView).load(avatar).into(avatarImageView);

            int lSize = DeviceUtils.dp2px(getContext(), 17);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lSize, lSize);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

            // Both branches add the view; the only difference is the negative margin on avatars
            // after the first.
            if (i != 0) {
                lp.leftMargin = DeviceUtils.dp2px(getContext(), -2);
                mAvatarContainer.addView(avatarImageView, lp);
            } else {
                mAvatarContainer.addView(avatarImageView, lp);
            }
        }

        // The tip text follows the avatars with a 2 dp gap and is added only when it is non-empty.
        if (!TextUtils.isEmpty(mMomentAdInfo.avatarsTip))
        {
            TextView lTxtView = new TextView(getContext());
            lTxtView.setTextAppearance(getContext(), R.style.T12R);
            lTxtView.setText(mMomentAdInfo.avatarsTip);
            lTxtView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            lp.leftMargin = DeviceUtils.dp2px(getContext(), 2);
            mAvatarContainer.addView(lTxtView, lp);
        }
    }

    private void refreshUI()
    {
        if (mMomentAdInfo == null) { return; }

        if (mTagImageView != null) {
            // Cancels the previous tag load before starting a new one, for the reason given on
            // mTagTarget.
            if (mTagTarget != null) {
                GlideUtil.with(this).clear(mTagTarget);
            }
            // Clears the old tag first so that it does not stay on screen while the new bitmap
            // loads.
            mTagImageView.setImageDrawable(null);
            mTagTarget = GlideUtil.with(this).asBitmap().load(mMomentAdInfo.tagImgUrl).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mTagImageView.setImageBitmap(resource);
                }
            });
        }

        // Type 1 or a missing image URL hides the image card; the image load further down still
        // runs either way.
        if (mMomentAdInfo.type == 1 || TextUtils.isEmpty(mMomentAdInfo.imageUrl))
        {
            if (mMomentAdImageContainer != null) {
                mMomentAdImageContainer.setVisibility(View.GONE);
            }
        }
        else {
            if (mMomentAdImageContainer != null) {
                mMomentAdImageContainer.setVisibility(View.VISIBLE);
            }
        }

        if (mMomentAdTitleView != null) {
            String lTitleTxt = mMomentAdInfo.title;
            String lLinks = mMomentAdInfo.emojiLinks;
            // Emoji in the title are drawn as 18 dp squares.
            int width = DeviceUtils.dp2px(getContext(), 18);
            int height = width;
            CharSequence ss = EmojiUtil.generateEmojiCharSequence(lTitleTxt, lLinks, width, height);

            mMomentAdTitleView.setText(ss);
        }


        refreshAvatarInfos();
        if (mMomentPlayIconView != null)
        {
            // The play icon is shown only for type 3, which the click report calls "video".
            mMomentPlayIconView.setVisibility(mMomentAdInfo.type == 3 ? View.VISIBLE : View.GONE);
        }

        if (mImageCountView != null)
        {
            // The count badge is shown only for type 2 ("multi"); for example, an imageCount of 4
            // reads "4张".
            mImageCountView.setVisibility(mMomentAdInfo.type == 2 ? View.VISIBLE : View.GONE);
            if (mMomentAdInfo.type == 2) {
                mImageCountView.setText(mMomentAdInfo.imageCount + "张");
            }
        }

        if (mMomentAdImageView != null)
        {
            GlideUtil.with(mMomentAdImageView).load(mMomentAdInfo.imageUrl).into(mMomentAdImageView);
        }

    }

    public TopContestDataMgr.MomentAdInfo getMomentAdInfo()
    {
        return mMomentAdInfo;
    }


    /**
     * The field is set at once, so getMomentAdInfo and clicks see the new value immediately; only
     * the redraw waits. Each posted refresh reads the field when it runs, so quick repeated calls
     * all draw the latest info.
     */
    public void setMomentAdInfo(TopContestDataMgr.MomentAdInfo momentAdInfo) {
        this.mMomentAdInfo = momentAdInfo;
        //延时刷新界面
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        }, 100);

    }



    public ContestMomentAdView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestMomentAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestMomentAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
