/*
 * Draws a red dot in the top-right corner of the image when its count is above zero. The count is
 * set to 1 when a show-red-point event arrives. On each attach the view registers for that event
 * through a new EventRegProxy, and on detach it drops all registrations, so it only hears events
 * while it is in a window. setNum stores the count and invalidates, and onDraw reads it.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;

/**
 * 带数字消息的imageview
 */
public class RedPointImageView extends ImageView implements IEventHandler {

    /**
     * Decides whether onDraw paints the dot; zero or below draws nothing beyond the image.
     */
    private int num = 0;
    int redNum = 0;
    private EventRegProxy mEventRegProxy;

    public RedPointImageView(Context context) {
        super(context);
    }

    public RedPointImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void eventProc(EventId eventId, Object param) {
        switch (eventId) {
            case ON_DYNAMIC_SHOW_RED_POINT: {
                // Posted through the GameTools handler instead of called on the event's delivering
                // thread, so setNum and its invalidate run on that handler's thread.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setNum(1);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh proxy on every attach, so a re-attached view registers again after
        // onDetachedFromWindow dropped everything.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_DYNAMIC_SHOW_RED_POINT, this);
        Log.v("RedPointImageView", " mEventRegProxy.reg");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
            Log.v("RedPointImageView", " mEventRegProxy.unRegAll");
        }
    }


    /**
     * 绘制用到的字段：
     * radius：小红点半径
     * textSize：红点内要显示的数字大小
     * paddingRight ：控件内容到右侧的间距
     * paddingTop：控件内容到顶部的间距
     */
    private float radius;
    private float textSize;
    private int paddingRight;
    private int paddingTop;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0) {
            // 半径取控件宽度的六分之一
            radius = this.getWidth() / 6;
            // radius came from integer division before widening to float, so a 64 px wide view
            // gives 10, not 10.67.
            if (num < 10) {
                textSize = radius + 5;
            } else {
                textSize = radius;
            }
            // 拿到用户设置的上边距和右侧边距，确定显示位置
            paddingRight = this.getPaddingRight();
            paddingTop = this.getPaddingTop();
            Paint rectPaint = new Paint();
            rectPaint.setAntiAlias(true);
            // 背景色
            rectPaint.setColor(0xffff4444);
            // The circle drawn next is centred one radius in from the right edge and one radius
            // down from the top, shifted by half of each padding (integer halves). Example: width
            // 60, paddingRight 8, paddingTop 6 give radius 10 and centre (46, 13).
            rectPaint.setStyle(Paint.Style.FILL);
            // 画小红点的背景
            canvas.drawCircle(this.getWidth() - radius - paddingRight / 2, radius + paddingTop / 2, radius, rectPaint);
            // 文字颜色和大小
            rectPaint.setColor(0xffffffff);
            rectPaint.setTextSize(textSize);
        }
    }

    public void setNum(int num) {
        this.num = num;
        this.invalidate();
    }
}
