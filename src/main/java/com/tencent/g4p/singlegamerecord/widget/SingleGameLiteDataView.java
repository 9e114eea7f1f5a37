/*
 * Shows one match statistic as a large value centred above a small caption. The layout is built in
 * code: initViews stacks two TextViews in a vertical LinearLayout, and every constructor runs it.
 * The setters then restyle the value or the caption independently. Each setter checks its TextView
 * for null before using it.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 单局战绩-淘汰-简单数据
 * 显示游戏中比较简单的数据
 */
public class SingleGameLiteDataView extends LinearLayout {

    private TextView valueView = null;
    private TextView tipView = null;

    public SingleGameLiteDataView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The value text is added first and the caption second, so the vertical orientation places the
     * value on top.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // The value uses a custom typeface loaded from a bundled font asset; it is loaded again
        // each time a view is constructed.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AgencyFB-Bold_pg.ttf");

        valueView = new TextView(getContext());
        valueView.setTextColor(Color.WHITE);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        valueView.setTypeface(typeface);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(valueView, linearLayoutParams);

        tipView = new TextView(getContext());
        // The caption is white with partial alpha, so it appears dimmer than the value.
        tipView.setTextColor(Color.parseColor("#7fffffff"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(tipView, linearLayoutParams);
    }

    public SingleGameLiteDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameLiteDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置值
     *
     * @param value
     */
    public void setValue(String value) {
        if (valueView == null) return;
        valueView.setText(value);
    }

    /**
     * 设置值颜色
     */
    public void setValueTextColor(int color) {
        if (valueView != null) {
            valueView.setTextColor(color);
        }
    }

    /**
     * 设置值文字大小
     */
    public void setValueTextSize(int size) {
        // The size argument is taken as dp, not pixels.
        if (valueView != null) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }

    /**
     * 设置值颜色渐变
     *
     * @param cstart
     * @param ceed
     */
    public void setValueGradient(int cstart, int ceed) {
        // Paints the value text with a vertical gradient. It runs from the start colour at the top
        // to the end colour at a depth equal to the current text size in pixels; CLAMP keeps the
        // end colour below that depth. The span is fixed at the moment of this call, so a later
        // setValueTextSize does not stretch it.
        if (valueView == null) return;
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, valueView.getPaint().getTextSize(), cstart, ceed, Shader.TileMode.CLAMP);
        // The shader is set on the TextView's own paint, so it replaces the solid text colour when
        // the text is drawn.
        valueView.getPaint().setShader(mLinearGradient);
        valueView.invalidate();
    }

    /**
     * 设置提示文字
     *
     * @param tip
     */
    public void setTip(String tip) {
        if (tipView == null) return;
        tipView.setText(tip);
    }

    /**
     * 设置提醒文字颜色
     */
    public void setTipTextColor(int color) {
        if (tipView != null) {
            tipView.setTextColor(color);
        }
    }

    /**
     * 设置提醒文字大小
     */
    public void setTipTextSize(int size) {
        if (tipView != null) {
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }

    /**
     * 设置值与tip之间的间距
     */
    public void setMarginValueToTip(float margin){
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = DeviceUtils.dp2px(getContext(),margin);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if(tipView != null){
            tipView.setLayoutParams(linearLayoutParams);
        }
    }
}
