/*
 * Builds a centred vertical column in code, with no layout file: a square logo, a dimmed 14dp
 * caption and a 17dp value line. Each constructor calls initViews once to create and add the three
 * views in that order. The setters fill them in afterwards. setLogo loads an image URL through
 * Glide and returns early when the hosting activity is finishing or destroyed.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 数据详情-成就界面
 */

public class BattleDataHonorView extends LinearLayout {


    private ImageView logoView  = null;
    private TextView tipView    = null;
    private TextView dataTextView = null;


    public BattleDataHonorView(Context context) {
        super(context);

        initViews();
    }

    public BattleDataHonorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public BattleDataHonorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * 初始化对象
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // The same value is used for both width and height, so the logo box is square.
        int logoWidth = DeviceUtils.dp2px(getContext(), 40.0F);

        //用于展示logo的View
        logoView = new ImageView(getContext());
        // Inside a LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams,
        // which is what allows the gravity field below.
        LayoutParams logoParams = new LayoutParams(logoWidth, logoWidth);
        logoParams.gravity = Gravity.CENTER_HORIZONTAL;

        addView(logoView, logoParams);

        //用于展示文本的View 标题
        tipView = new TextView(getContext());
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tipParams.gravity = Gravity.CENTER_HORIZONTAL;
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        // The 0.6 alpha dims the caption relative to the value line beneath it.
        tipView.setAlpha(0.6f);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Each text line is limited to one line, so long captions do not grow the column's height.
        tipView.setMaxLines(1);

        addView(tipView, tipParams);

        //用于展示文本的View 内容
        dataTextView = new TextView(getContext());
        LayoutParams dataTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dataTextParams.gravity = Gravity.CENTER_HORIZONTAL;


        dataTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        dataTextView.setGravity(Gravity.CENTER);
        dataTextView.setTextColor(Color.WHITE);
        dataTextView.setMaxLines(1);

        addView(dataTextView, dataTextParams);
    }

    /**
     * 设置 Logo
     */
    public void setLogo(String url) {
        if (logoView == null) {
            return;
        }

        Context context = getContext();
        if (context == null){
            return;
        }

        // Only an Activity context can be checked. Other contexts go straight to the load, and a
        // finishing or destroyed activity skips it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        RequestOptions option = new RequestOptions();
        option.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(url)
                .apply(option)
                .into(logoView);
    }

    /**
     * 设置Tip
     */
    public void setTip(String tip) {
        if (tipView == null) return;

        // Passing null shows no text, as a standard TextView does.
        tipView.setText(tip);


    }

    /**
     * 设置 数据文本
     */
    public void setDataText(String dataText) {
        if (dataTextView == null) return;
        dataTextView.setText(dataText);
    }
}
