/*
 * TextView that, when type is 3, paints a rounded gradient plate behind its text before the normal
 * text drawing; other types draw as a plain TextView.
 */
package com.tencent.tga.liveplugin.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.tga.liveplugin.base.util.DeviceUtils;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public class ChatTextView extends TextView {

    RectF mRectF;
    Paint paint = new Paint();
    public String uid;
    public int type = 0;
    public int width = 0;
    public int baseplateStart = 0;
    public int baseplateEnd = 0;


    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example at density 2 with width 40 in a 300-pixel view: the plate spans x 40 to 268,
        // full height, with 32-pixel corner radii and a gradient from baseplateStart to
        // baseplateEnd across the measured width.
        if (type == 3) {

            AppLogUtil.info(ChatTextView.class.getSimpleName(), "getWidth() " + getWidth());
            AppLogUtil.info(ChatTextView.class.getSimpleName(), "getHeight() " + getHeight());

            paint.setAntiAlias(true);
            LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, baseplateStart, baseplateEnd, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            mRectF = new RectF(width,
                    0,
                    (getWidth() - DeviceUtils.dip2px(getContext(), 16)),
                    getHeight());
            canvas.drawRoundRect(mRectF, DeviceUtils.dip2px(getContext(), 16), DeviceUtils.dip2px(getContext(), 16), paint);
        }
        super.onDraw(canvas);
    }
}
