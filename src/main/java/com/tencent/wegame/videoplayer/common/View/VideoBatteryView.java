/*
 * Image view that centres its image without scaling. Each of its three constructors sets
 * ScaleType.CENTER after the superclass has applied the attributes, so that value overrides any
 * scale type given in XML.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoBatteryView extends ImageView {



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public VideoBatteryView(Context context) {
        super(context);
        this.setScaleType(ScaleType.CENTER);
    }

    public VideoBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.CENTER);
    }

    public VideoBatteryView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        this.setScaleType(ScaleType.CENTER);
    }

}
