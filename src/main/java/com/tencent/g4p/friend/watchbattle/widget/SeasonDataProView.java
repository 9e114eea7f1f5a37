/*
 * Stat tile inflated from a fixed layout with a key label and either a value text or an image.
 * Each set method sizes the tile in dp, then bindContent shows exactly one of the two value views.
 * When a text value does not end in a digit, its last character is drawn smaller.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class SeasonDataProView extends ConstraintLayout {
    private ImageView icon;
    private TextView valueText;
    private TextView keyText;

    public SeasonDataProView(Context context) {
        this(context, null);
    }

    public SeasonDataProView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeasonDataProView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.teammate_season_data_pro, this);
        icon = findViewById(R.id.value_icon);
        valueText = findViewById(R.id.value_text);
        keyText = findViewById(R.id.key_text);
    }

    /**
     * A null or empty value, or one ending in a digit, is set unchanged; null goes straight to
     * setText.
     */
    private void setValueText(String originText) {
        int lastIndex = originText == null ? -1 : originText.length() - 1;
        if (lastIndex < 0 || Character.isDigit(originText.charAt(lastIndex))) {
            valueText.setText(originText);
            return;
        }
        // 末尾非数字字符（单位）使用小号字体
        SpannableString span = new SpannableString(originText);
        // The true flag makes the size 10 dip. With "68%" the span covers index 2 only, so "68"
        // keeps the layout's size.
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(10, true);
        span.setSpan(textSizeSpan, lastIndex, lastIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueText.setText(span);
    }

    /**
     * Toggles visibility so only the icon or the value text shows. In icon mode the value is
     * loaded as an image URL with the avatar options.
     */
    public void bindContent(String key, String valueOrUrl, boolean isIcon) {
        keyText.setText(key);
        if (isIcon) {
            valueText.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            GlideUtil.with(icon).load(valueOrUrl)
                    .apply(OptionsUtil.sAvatarOptions)
                    .into(icon);
        } else {
            icon.setVisibility(GONE);
            valueText.setVisibility(VISIBLE);
            setValueText(valueOrUrl);
        }
    }

    public void setTextContent(float viewWidthDp, String key, String value) {
        setWidth(viewWidthDp);
        bindContent(key, value, false);
    }

    public void setContent(float viewWidthDp, String key, String valueOrUrl, boolean isIcon) {
        setWidth(viewWidthDp);
        bindContent(key, valueOrUrl, isIcon);
    }

    /**
     * Reads the existing layout params, so call it only after the view has params, for example
     * once it is added to a parent. The dp width is converted to pixels for the current display.
     */
    public void setWidth(float widthDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = DeviceUtils.dp2px(getContext(), widthDp);
        setLayoutParams(params);
    }
}
