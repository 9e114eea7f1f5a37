/*
 * Builds one legend entry in code: a small colour swatch followed by a percent-range label in the
 * Agency FB asset font. setRange paints both in the same colour and writes either a single value
 * or a min–max range.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class SingleGameDamageDescView extends LinearLayout {
    private View colorBar = null;
    private TextView rateText = null;

    public SingleGameDamageDescView(Context context) {
        super(context);

        initViews();
    }

    public SingleGameDamageDescView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameDamageDescView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        // Sizes are given in dp and converted to pixels: a 14 × 4 swatch with 8 of spacing before
        // the text.
        int colorBarWidth = DeviceUtils.dp2px(getContext(), 14.0F);
        int colorBarHeight = DeviceUtils.dp2px(getContext(), 4.0F);
        int colorBarRightMargin = DeviceUtils.dp2px(getContext(), 8.0F);

        colorBar = new View(getContext());
        LayoutParams params = new LayoutParams(colorBarWidth, colorBarHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = colorBarRightMargin;
        addView(colorBar, params);

        rateText = new TextView(getContext());
        rateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AgencyFB-Bold_pg.ttf");
        rateText.setTypeface(typeface);
        LayoutParams rateTextParmas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rateTextParmas.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the label take the rest of the row after the fixed-size swatch.
        rateTextParmas.weight = 1.0F;
        addView(rateText, rateTextParmas);
    }

    public void setRange(int min, int max, int color) {
        if (colorBar != null) {
            colorBar.setBackgroundColor(color);
        }

        // The swatch is coloured even when the label is missing; only the text part is skipped.
        if (rateText == null) {
            return;
        }

        rateText.setTextColor(color);
        // Equal bounds show one value, so (0, 0) gives "0%"; otherwise (15, 40) gives "15% ~ 40%".
        if (min == max) {
            rateText.setText(min + "%");
        } else {
            rateText.setText(String.format("%d%% ~ %d%%", min, max));
        }
    }
}
