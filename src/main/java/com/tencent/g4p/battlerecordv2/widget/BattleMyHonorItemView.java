/*
 * Shows one achievement: an image in one of two image views, an optional times badge, a tip and a
 * result text, all inflated from a layout. loadHonorImage decides which image view is visible. For
 * the small view, it also resizes it to 48 or 64dp before loading the URL. Every image load is
 * skipped when the hosting activity is finishing or destroyed. The tip and result setters turn
 * null or empty input into empty text, while the times setter hides its badge.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.StrokeTextView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * [我的] - 荣耀 - 单个成就
 */
public class BattleMyHonorItemView extends FrameLayout {

    private ImageView honorImage = null;
    private ImageView honorBigImage = null;
    private StrokeTextView honorTimes = null;
    private TextView honorTipView = null;
    private TextView honorResultView = null;

    public BattleMyHonorItemView(Context context) {
        super(context);

        initViews();
    }

    public BattleMyHonorItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public BattleMyHonorItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Returns true for any non-Activity context, since only an Activity exposes finishing and
     * destroyed states.
     */
    private boolean isActivityAlive() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every constructor calls this method. If a subclass overrides it, the override runs before
     * that subclass's field initializers.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_my_honor_item, this, true);

        honorImage = findViewById(R.id.honor_image);
        honorBigImage = findViewById(R.id.honor_big_image);
        honorTimes = findViewById(R.id.honor_times);
        honorTipView = findViewById(R.id.honor_tip);
        honorResultView = findViewById(R.id.honor_result);
    }

    public void setHonorImageUrl(String imageUrl) {
        // Uses the small image view at the 64dp size.
        loadHonorImage(imageUrl, false, false);
    }

    /**
     * 加载成就图，尽量fit小图
     *
     * @param imageUrl 成就图url
     * @param needCircle 是否使用大图控件展示
     * @param fitSmall 是否尽量fit小图尺寸
     */
    public void loadHonorImage(String imageUrl, boolean needCircle, boolean fitSmall) {
        if (!isActivityAlive()) {
            return;
        }
        RequestOptions option = new RequestOptions();
        option.disallowHardwareConfig();
        // For the big view, the small view is hidden and no resizing happens; the big view keeps
        // its layout size.
        if (needCircle) {
            honorImage.setVisibility(GONE);
            honorBigImage.setVisibility(VISIBLE);
            GlideUtil.with(getContext())
                    .load(imageUrl)
                    .apply(option)
                    .into(honorBigImage);
        } else {
            honorImage.setVisibility(VISIBLE);
            honorBigImage.setVisibility(GONE);
            // When the layout params are null, the size is left unchanged, but the image still
            // loads.
            ViewGroup.LayoutParams lp = honorImage.getLayoutParams();
            if (fitSmall) {
                if (lp != null) {
                    // The chained assignment gives the same pixel value to width and height. A
                    // fitSmall call of true gives 48dp, and false gives 64dp.
                    lp.width = lp.height = DeviceUtils.dp2px(getContext(), 48.0F);
                    honorImage.setLayoutParams(lp);
                }
            } else {
                if (lp != null) {
                    lp.width = lp.height = DeviceUtils.dp2px(getContext(), 64.0F);
                    honorImage.setLayoutParams(lp);
                }
            }

            GlideUtil.with(getContext())
                    .load(imageUrl)
                    .apply(option)
                    .into(honorImage);
        }
    }

    public void setHonorTimes(String honorTimes) {
        if (TextUtils.isEmpty(honorTimes)) {
            // A null or empty value hides the badge. A later non-empty value makes it visible
            // again and passes the text through setContent.
            this.honorTimes.setVisibility(GONE);
        } else {
            this.honorTimes.setVisibility(VISIBLE);
            this.honorTimes.setContent(honorTimes);
        }
    }

    public void setHonorTip(String honorTip) {
        if (null == honorTipView) {
            return;
        }
        // Empty text is set explicitly so that a tip from an earlier call is cleared.
        if (TextUtils.isEmpty(honorTip)) {
            honorTipView.setText("");
        } else {
            honorTipView.setText(honorTip);
        }
    }

    public void setHonor(String honor) {
        if (honorResultView == null) {
            return;
        }
        if (TextUtils.isEmpty(honor)) {
            // As with the tip, null or empty input clears any earlier result text.
            honorResultView.setText("");
        } else {
            honorResultView.setText(honor);
        }
    }

    /**
     * 设置成就结果文本样式
     */
    public void setHonorResultTextStyle(@StyleRes int style) {
        if (null == honorResultView) {
            return;
        }
        // The colour is set after the style, so Black_A85 replaces any colour the style defines.
        // Reversing the two calls would let the style's colour win.
        honorResultView.setTextAppearance(getContext(), style);
        honorResultView.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
    }

    /**
     * 设置成就结果文本颜色
     */
    public void setHonorTextColor(@ColorInt int color) {
        if (null == honorResultView) {
            return;
        }
        // Calling this after setHonorResultTextStyle replaces the Black_A85 colour that method
        // applies.
        honorResultView.setTextColor(color);
    }

}
