/*
 * Styles a TextView as a small centered tag with white text over a drawable background. Every
 * constructor applies the same styling through initView, so tags built in code look the same as
 * tags built from XML.
 */
package com.tencent.gamehelper.ugc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class ItemTagView extends TextView {

    public ItemTagView(Context context) {
        super(context);
        initView(context);
    }

    public ItemTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.item_ugc_tag_bg);
        setTextAppearance(getContext(), R.style.T10R);
        // Set after the text appearance so that white wins over any color the style brings.
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Adds 4dp of padding on the left and right and none on the top or bottom; dp2px converts
        // the value for the screen density.
        setPadding(DeviceUtils.dp2px(context, 4.0F), 0, DeviceUtils.dp2px(context, 4.0F), 0);
    }
}
