/*
 * Static helpers that decorate a SingleSuperBodyGamePlayerItemView by building small views in code
 * and appending them to one of three slots: the first below-name row, the second below-name row,
 * or the right-hand container. Each method returns early on a null item view or on missing text or
 * URL. Most take needRemoveAllChild, which clears the target slot first and, in the label helpers,
 * also drops the left margin so the new view sits flush at the start. Callers chain these calls,
 * so call order decides the order of children in each slot.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;

public class SingleSuperBodyViewHelper {
    /**
     * Builds a rounded pill of a 16 dp icon plus label text in the first below-name row. An empty
     * label returns before the clear, so the row is left untouched even when clearing was
     * requested.
     */
    public static void addIconLabel(SingleSuperBodyGamePlayerItemView itemView, String iconLabel, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(iconLabel)) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.nameBelowContainer.removeAllViews();
        }

        Context context = itemView.getContext();
        int dp16 = DeviceUtils.dp2px(context, 16);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.cg_icon_ctrun);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp16, dp16);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(iconView, layoutParams);

        TextView labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.A10);
        labelView.setText(iconLabel);
        labelView.setTextColor(context.getResources().getColor(R.color.White_A30));
        labelView.setGravity(Gravity.CENTER);

        linearLayout.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp16));

        int dp2 = DeviceUtils.dp2px(context, 2);
        int dp4 = DeviceUtils.dp2px(context, 4);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp16);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = dp4;
        // When appending, the 4 dp left margin spaces the pill from the previous child. After
        // clearing, the pill is first, so it gets no left gap.
        layoutParams.leftMargin = !needRemoveAllChild ? dp4 : 0;

        // Corners use a 2 dp radius, and the 4 dp side padding keeps the icon and text off the
        // rounded edge.
        Drawable compoundDrawable = Util.getRoundCornerShape(context.getResources().getColor(R.color.White_A8), dp2, dp2, dp2, dp2);
        linearLayout.setPadding(dp4, 0, dp4, 0);
        linearLayout.setBackground(compoundDrawable);
        itemView.addNameBelowView(linearLayout, layoutParams);
    }

    /**
     * Builds the same pill as addIconLabel but targets the second below-name row, through
     * nameBelowContainer2 and addNameBelowSecondView.
     */
    public static void addIconLabelToSecondary(SingleSuperBodyGamePlayerItemView itemView, String iconLabel, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(iconLabel)) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.nameBelowContainer2.removeAllViews();
        }

        Context context = itemView.getContext();
        int dp16 = DeviceUtils.dp2px(context, 16);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.cg_icon_ctrun);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp16, dp16);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(iconView, layoutParams);

        TextView labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.A10);
        labelView.setText(iconLabel);
        labelView.setTextColor(context.getResources().getColor(R.color.White_A30));
        labelView.setGravity(Gravity.CENTER);

        linearLayout.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp16));

        int dp2 = DeviceUtils.dp2px(context, 2);
        int dp4 = DeviceUtils.dp2px(context, 4);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp16);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = dp4;
        layoutParams.leftMargin = !needRemoveAllChild ? dp4 : 0;

        Drawable compoundDrawable = Util.getRoundCornerShape(context.getResources().getColor(R.color.White_A8), dp2, dp2, dp2, dp2);
        linearLayout.setPadding(dp4, 0, dp4, 0);
        linearLayout.setBackground(compoundDrawable);
        itemView.addNameBelowSecondView(linearLayout, layoutParams);
    }

    /**
     * Shows text such as "5级" (level 5) in a rounded tag 16 dp high in the first below-name row.
     * Level 0 counts as no level and adds nothing, while any other value, negative included, is
     * rendered.
     */
    public static void addLevelTag(SingleSuperBodyGamePlayerItemView itemView, int level, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (level == 0) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.nameBelowContainer.removeAllViews();
        }

        Context context = itemView.getContext();

        TextView levelTag = new TextView(context);
        levelTag.setGravity(Gravity.CENTER);
        levelTag.setTextAppearance(context, R.style.T10R);
        levelTag.setTextColor(context.getResources().getColor(R.color.White_A30));
        levelTag.setPadding(DeviceUtils.dp2px(context, 4), 0, DeviceUtils.dp2px(context, 4), 0);
        levelTag.setText(String.format("%d级", level));

        int dp2 = DeviceUtils.dp2px(context, 2);
        Drawable compoundDrawable = Util.getRoundCornerShape(context.getResources().getColor(R.color.White_A8), dp2, dp2, dp2, dp2);
        levelTag.setBackground(compoundDrawable);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(context, 16));
        layoutParams.gravity = Gravity.CENTER;
        // The left margin follows the label helpers' rule of 2 dp when appended and none when the
        // row was just cleared. The right margin always keeps 2 dp before the next child.
        layoutParams.leftMargin = !needRemoveAllChild ? dp2 : 0;
        layoutParams.rightMargin = dp2;

        itemView.addNameBelowView(levelTag, layoutParams);
    }

    /**
     * Plugin icons are fixed at 20 by 20 dp with 2 dp on each side, so neighbouring plugins sit 4
     * dp apart. Unlike the label helpers, the left margin stays even after clearing.
     */
    public static void addPluginView(SingleSuperBodyGamePlayerItemView itemView, SingleSuperBodyPluginView pluginView, boolean needRemoveAllChild) {
        if (itemView == null || pluginView == null) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.nameBelowContainer.removeAllViews();
        }

        Context context = itemView.getContext();

        int dp20 = DeviceUtils.dp2px(context, 20);
        int dp2 = DeviceUtils.dp2px(context, 2);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp20, dp20);
        layoutParams.leftMargin = dp2;
        layoutParams.rightMargin = dp2;

        itemView.addNameBelowView(pluginView, layoutParams);
    }

    /**
     * Loads a remote image into a 48 by 16 dp box in the first below-name row. An empty URL adds
     * nothing and also skips the clear.
     */
    public static void addImageIcon(SingleSuperBodyGamePlayerItemView itemView, String imageUrl, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.nameBelowContainer.removeAllViews();
        }

        Context context = itemView.getContext();

        ImageView iconView = new ImageView(context);
        GlideUtil.with(context).load(imageUrl).into(iconView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(context, 48), DeviceUtils.dp2px(context, 16));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = DeviceUtils.dp2px(context, 2);

        itemView.addNameBelowView(iconView, layoutParams);
    }

    /**
     * Adds one text line to the second below-name row. The bracketed part is coloured brighter and
     * the part after it gets its own fixed colour, while the prefix keeps the view's base colour.
     */
    public static void addHighlightedText(SingleSuperBodyGamePlayerItemView itemView, String text, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.nameBelowContainer2.removeAllViews();
        }

        Context context = itemView.getContext();

        TextView textView = new TextView(context);
        textView.setTextAppearance(context, R.style.T10R);
        textView.setTextColor(context.getResources().getColor(R.color.White_A45));
        textView.setGravity(Gravity.CENTER);

        // The part between "[" and "]" is highlighted
        int firstIndex = text.indexOf("[");
        // Both searches find the first occurrence. For "ab[12]cd", firstIndex is 2 and lastIndex
        // is 5, giving prefix "ab", highlight "12" and suffix "cd", with the brackets dropped.
        // "x]y[z" fails firstIndex < lastIndex and is shown unchanged, while "a[]b" passes with an
        // empty highlight.
        int lastIndex = text.indexOf("]");
        if (firstIndex >= 0 && firstIndex < lastIndex) {
            String highlightString = text.substring(firstIndex + 1, lastIndex);
            String prefix = text.substring(0, firstIndex);
            String suffix = text.substring(lastIndex + 1, text.length());

            SpannableString spannableString = new SpannableString(highlightString);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.White_A85));
            spannableString.setSpan(span, 0, highlightString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString spannableString2 = new SpannableString(suffix);
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#7fffffff"));
            spannableString2.setSpan(span2, 0, suffix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The text is reset and then built by appending, so each piece keeps its own span
            // colour and the unspanned prefix uses the base colour.
            textView.setText("");
            textView.append(prefix);
            textView.append(spannableString);
            textView.append(spannableString2);
        } else {
            textView.setText(text);
        }

        itemView.addNameBelowSecondView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Both the URL and the caption are required; if either is missing, the right-hand container is
     * not cleared.
     */
    public static void addImageWithCaption(SingleSuperBodyGamePlayerItemView itemView, String imageUrl, String caption, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(caption)) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.rightViewContainer.removeAllViews();
        }

        Context context = itemView.getContext();

        FrameLayout imageContainer = new FrameLayout(context);

        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        TextView captionTextView = new TextView(context);
        captionTextView.setTextAppearance(context, R.style.T10R);
        captionTextView.setTextColor(context.getResources().getColor(R.color.White_A85));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = DeviceUtils.dp2px(context, 4);
        layoutParams.rightMargin = DeviceUtils.dp2px(context, 4);
        layoutParams.bottomMargin = DeviceUtils.dp2px(context, 8);
        imageContainer.addView(thumbnail, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        imageContainer.addView(captionTextView, layoutParams);

        // The container spans the row height minus 7 dp at the top and bottom. Inside it, the
        // thumbnail hangs from the top with 8 dp kept clear at the bottom, where the caption sits
        // centred.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.topMargin = DeviceUtils.dp2px(context, 7);
        layoutParams1.bottomMargin = DeviceUtils.dp2px(context, 7);
        itemView.addRightView(imageContainer, layoutParams1);

        GlideUtil.with(context).load(imageUrl).into(thumbnail);
        captionTextView.setText(caption);
    }

    /**
     * Skips null item views and empty URLs, then hands the URL to the item view's own
     * card-background loader.
     */
    public static void applyCardBackground(SingleSuperBodyGamePlayerItemView itemView, String imageUrl) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        itemView.setPlayerCardBkg(imageUrl);
    }

    /**
     * Uses the same guards as applyCardBackground and passes dp through unchanged to loadJobImage;
     * the team view passes 75.
     */
    public static void applyBadgeBackground(SingleSuperBodyGamePlayerItemView itemView, String imageUrl, int dp) {
        if (itemView == null) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        itemView.loadJobImage(imageUrl, dp);
    }

    /**
     * Takes no text input, so it always adds the fixed two-line notice "玩家\n隐藏了段位" (the player hid
     * their rank), centred vertically in the right-hand container.
     */
    public static void addHiddenSegmentTip(SingleSuperBodyGamePlayerItemView itemView, boolean needRemoveAllChild) {
        if (itemView == null) {
            return;
        }

        if (needRemoveAllChild) {
            itemView.rightViewContainer.removeAllViews();
        }

        TextView tips = new TextView(itemView.getContext());
        tips.setGravity(Gravity.CENTER);
        tips.setTextAppearance(itemView.getContext(), R.style.T10R);
        tips.setTextColor(itemView.getContext().getResources().getColor(R.color.White_A45));
        tips.setText("玩家\n隐藏了段位");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        itemView.addRightView(tips, layoutParams);
    }
}
