/*
 * Bottom strip for a battle share image: it inflates its layout and sets a white background
 * drawable. Static helpers give callers the strip's height and offset for laying out the share.
 */
package com.tencent.gamehelper.ui.smoba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class SmobaShareBottomView extends RelativeLayout{

    public static final int WHITE_TYPE = 0;
    public static final int BLACK_TYPE = 1;

    public SmobaShareBottomView(Context context) {
        super(context);
        init(context, null);
    }

    public SmobaShareBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SmobaShareBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View rootView = inflate(context, R.layout.smoba_battle_share_bottom, this);
        ImageView bgImg = rootView.findViewById(R.id.imageView1);
        bgImg.setImageResource(R.drawable.share_bottom_white);
    }

    /**
     * Converts 148 dp using the application's context rather than the argument.
     */
    public static int getShareHeight(Context context){
        return DeviceUtils.dp2px(MainApplication.getMainApplication(), 148f);

    }

    /**
     * Height from width by a fixed ratio: a width of 1080 gives 1080 / 2.718593 ≈ 397.27,
     * truncated to 397.
     */
    public static int getShareHeight(Context context,int width){
        return (int)(width/2.718593f);
    }

    /**
     * Offset is 13.9% of the height, truncated: a height of 397 gives 55.18, so 55.
     */
    public static int getShareOffset(int height){
        return (int)(height*0.139);
    }

    public void setStyleType(int type){
    }
}
