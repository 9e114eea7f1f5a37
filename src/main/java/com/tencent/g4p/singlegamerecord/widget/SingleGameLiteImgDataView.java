/*
 * Shows one match statistic as an image centred above a small caption, such as a rank or medal
 * icon. initViews builds it in code: a fixed-size square holder containing the image, and a
 * caption TextView below it, stacked vertically. Setters load the image from a URL and adjust the
 * caption style and the spacing. Every constructor runs initViews before any setter can be used.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 单局战绩-简单数据-图片
 * 显示游戏中比较简单的数据，数据类型为图片
 */
public class SingleGameLiteImgDataView extends LinearLayout{

    private ImageView valueImage = null;
    private TextView tipView = null;
    private FrameLayout imageContainer = null;


    public SingleGameLiteImgDataView(Context context) {
        super(context);
        initViews();
    }

    public SingleGameLiteImgDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameLiteImgDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The holder is a 24dp square centred horizontally, so icons of different shapes take up the
     * same space in the row.
     */
    private void initViews(){
        setOrientation(LinearLayout.VERTICAL);

        imageContainer = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(DeviceUtils.dp2px(getContext(),24),DeviceUtils.dp2px(getContext(),24));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(imageContainer, params);

        // Inside the holder the image is 14dp tall and as wide as its content, centred.
        // CENTER_INSIDE only scales images down, so a large icon shrinks to fit and a small one is
        // never enlarged.
        valueImage = new ImageView(getContext());
        valueImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int imgW = DeviceUtils.dp2px(getContext(),14);
        ViewGroup.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,imgW);
        ((FrameLayout.LayoutParams)imgParams).gravity = Gravity.CENTER;
        imageContainer.addView(valueImage, imgParams);

        tipView = new TextView(getContext());
        tipView.setTextColor(Color.parseColor("#7fffffff"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(tipView, linearLayoutParams);
    }

    /**
     * 设置图片
     * @param url
     */
    public void setValueImage(String url){
        if(valueImage == null) return;
        GlideUtil.with(valueImage).load(url).into(valueImage);
    }

    /**
     * 设置提示文字
     * @param tip
     */
    public void setTip(String tip){
        if(tipView == null) return;
        tipView.setText(tip);
    }

    /**
     * 设置提醒文字颜色
     */
    public void setTipTextColor(int color){
        if(tipView != null){
            tipView.setTextColor(color);
        }
    }

    /**
     * 设置提醒文字大小
     */
    public void setTipTextSize(int size){
        if(tipView != null){
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        }
    }

    /**
     * 设置值与tip之间的间距
     */
    public void setMarginValueToTip(int margin){
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = DeviceUtils.dp2px(getContext(),margin);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if(tipView != null){
            tipView.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * 设置图片距离上方的间距
     */
    public void setMarginValueToTop(int margin){
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        linearLayoutParams.topMargin = DeviceUtils.dp2px(getContext(),margin);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if(imageContainer != null){
            imageContainer.setLayoutParams(linearLayoutParams);
        }
    }
}
