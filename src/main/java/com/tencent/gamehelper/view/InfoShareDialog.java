package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Share confirm dialog whose preview is a link card (icon, title, summary; setDialogInfo), a
 * large image (setLargeImageInfo) or a video cover with a play mark (setLargeVideoInfo).
 */
public class InfoShareDialog extends BaseInfoShareDialog {

    private ImageView mPlayIcon;

    public InfoShareDialog(Context context) {
        super(context);
    }

    /** Link card: icon on the left, title and summary on the right. */
    public void setDialogInfo(String title, String summary, String icon) {
        Context context = getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF5F6F7);
        bg.setCornerRadius(dp(4));
        card.setBackground(bg);
        card.setPadding(dp(10), dp(10), dp(10), dp(10));

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayIcon = newPlayIcon(context, dp(20));
        iconFrame.addView(mPlayIcon);
        card.addView(iconFrame, new LinearLayout.LayoutParams(dp(56), dp(56)));
        if (!TextUtils.isEmpty(icon)) {
            GlideUtil.with(context).load(icon).into(iconView);
        } else {
            iconFrame.setVisibility(android.view.View.GONE);
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xD9000000);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        TextView summaryView = new TextView(context);
        summaryView.setText(summary);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        summaryView.setTextColor(0x73000000);
        summaryView.setMaxLines(2);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? android.view.View.GONE : android.view.View.VISIBLE);
        texts.addView(summaryView);
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsLp.leftMargin = dp(10);
        card.addView(texts, textsLp);
        setContentView(card);
    }

    /** Preview of an image to send. */
    public void setLargeImageInfo(String imageUrl) {
        setLargePreview(imageUrl, false);
    }

    /** Preview of a video to send, by its cover image. */
    public void setLargeVideoInfo(String coverUrl) {
        setLargePreview(coverUrl, true);
    }

    public void setVideoPlayIconVisible(boolean visible) {
        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    private void setLargePreview(String url, boolean video) {
        Context context = getContext();
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setMaxHeight(dp(240));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPlayIcon = newPlayIcon(context, dp(40));
        mPlayIcon.setVisibility(video ? android.view.View.VISIBLE : android.view.View.GONE);
        frame.addView(mPlayIcon);
        if (!TextUtils.isEmpty(url)) {
            GlideUtil.with(context).load(url).into(image);
        }
        setContentView(frame);
    }

    private ImageView newPlayIcon(Context context, int size) {
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x80000000);
        play.setBackground(circle);
        play.setColorFilter(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        play.setLayoutParams(lp);
        play.setVisibility(android.view.View.GONE);
        return play;
    }
}
