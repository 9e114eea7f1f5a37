/*
 * A horizontal row of four parts: a 16dp icon, a caption 4dp to its right, a value that takes all
 * remaining width and is right-aligned, and a unit label 2dp after it. initViews builds all four
 * children in code when the view is constructed, and the public setters fill them in any order.
 * The icon can come either from a drawable resource or from a URL loaded through Glide.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Every constructor ends in initViews, so the four child fields are filled before any setter can
 * be called; the null checks in the setters only matter if that changes.
 */
public class SingleGameHorisonDataView extends LinearLayout
{
    private ImageView logo = null;
    private TextView tip = null;
    private TextView content = null;
    private TextView unit = null;

    public SingleGameHorisonDataView(Context context)
    {
        super(context);
        initViews();
    }

    public SingleGameHorisonDataView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SingleGameHorisonDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        int iconSize = DeviceUtils.dp2px(getContext(), 16);

        logo = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(logo, lp);

        tip = new TextView(getContext());
        tip.setTextAppearance(getContext(), R.style.T12R);
        tip.setTextColor(getContext().getResources().getColor(R.color.White_A65));
        tip.setGravity(Gravity.CENTER_VERTICAL);
        // The caption is given the icon's height and vertically centered text so it lines up with
        // the icon whatever its text size.
        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.leftMargin = DeviceUtils.dp2px(getContext(), 4);
        addView(tip, lp2);

        content = new TextView(getContext());
        content.setTextAppearance(getContext(), R.style.A14);
        content.setTextColor(getContext().getResources().getColor(R.color.White));
        content.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Weight 1 makes the value take all width left over by the icon, caption and unit, which
        // pushes the unit to the row's right edge and the right-aligned value against it.
        LayoutParams lp3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.weight = 1;
        lp3.gravity = Gravity.CENTER_VERTICAL;

        addView(content, lp3);

        unit = new TextView(getContext());
        unit.setTextAppearance(getContext(), R.style.T10M);
        unit.setTextColor(getContext().getResources().getColor(R.color.White));
        unit.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams lp4 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp4.gravity = Gravity.CENTER_VERTICAL;
        lp4.leftMargin = DeviceUtils.dp2px(getContext(), 2);
        addView(unit, lp4);
    }

    public void setContent(String data) {
        if (content == null)
            return;

        content.setText(data);
    }

    public void setLogo(int drawableResId) {
        if (logo == null)
            return;

        logo.setImageResource(drawableResId);
    }

    /**
     * Loads the icon from a URL through Glide with hardware bitmaps disallowed, like the other
     * image loads in this widget package; the resource overload above sets the image directly
     * instead.
     */
    public void setLogo(String url) {
        if (logo == null)
            return;

        RequestOptions options = new RequestOptions();
        options.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(url)
                .apply(options)
                .into(logo);
    }

    public void setTip(String data) {
        if (tip == null)
            return;

        tip.setText(data);
    }

    public void setUnit(String data) {
        if (unit == null)
            return;

        unit.setText(data);
    }
}
