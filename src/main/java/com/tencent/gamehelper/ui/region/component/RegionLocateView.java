/*
 * FrameLayout that, through either constructor, adds a single ImageView showing the loc_cur_cir
 * drawable. It adds no other behaviour beyond that one child.
 */
package com.tencent.gamehelper.ui.region.component;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gamehelper.AppResources;

/**
 * 主页定位标识
 */
public class RegionLocateView extends FrameLayout {

    private Context mContext;

    public RegionLocateView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RegionLocateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The image uses FrameLayout's default child layout params.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(AppResources.Drawable2.loc_cur_cir);
        this.addView(imageView);
    }
}
