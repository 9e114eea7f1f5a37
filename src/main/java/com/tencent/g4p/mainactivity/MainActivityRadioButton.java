/*
 * Draws a small badge over a radio button after the normal button drawing. The badge is either a
 * gradient rounded rectangle holding a short text or a plain gradient dot. Its geometry is fixed
 * in dp at construction, except its width, which follows the text length. The setters change the
 * text, the visibility and the text mode, and onDraw reads those fields to pick what to paint.
 */
package com.tencent.g4p.mainactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class MainActivityRadioButton extends RadioButton {
    /**
     * Anchored at (leftMargin, topMargin). Only its right edge moves later, so the left edge and
     * height stay fixed and the dot's centre shifts right as the text grows.
     */
    private RectF badgeRect = null;
    //画笔
    private Paint backgroundPaint = null;
    private Paint textPaint = null;
    //和父组件的间隔
    private int leftMargin;
    private int topMargin;
    //badge的宽高
    private int badgeWidth;
    private int badgeHeight;
    //圆角
    private int cornerRadius;
    //是否显示提示文案
    private boolean showText = false;
    /**
     * Computed once in initBadge. It stays valid because the badge height and text size never
     * change after that.
     */
    private float textBaseline;
    //是否显示红点
    private boolean redPointVisible = false;
    /**
     * Must not be null, since updateBadgeWidth reads its length.
     */
    private String text = "99+";
    private float circleRadius;

    public MainActivityRadioButton(Context context) {
        super(context);
        initBadge();
    }

    public MainActivityRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadge();
    }

    public MainActivityRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadge();
    }

    private void initBadge() {
        leftMargin = DeviceUtils.dp2px(getContext(), 43f);
        topMargin = DeviceUtils.dp2px(getContext(), 3f);
        badgeWidth = DeviceUtils.dp2px(getContext(), 12f);
        badgeHeight = DeviceUtils.dp2px(getContext(), 12f);
        cornerRadius = DeviceUtils.dp2px(getContext(), 2f);
        circleRadius = DeviceUtils.dp2px(getContext(), 5f);
        badgeRect = new RectF(leftMargin, topMargin, leftMargin + badgeWidth, topMargin + badgeHeight);

        //创建画笔
        backgroundPaint = new Paint();
        textPaint = new Paint();

        //红点背景
        backgroundPaint.setShader(new LinearGradient(leftMargin,
                topMargin + badgeHeight / 2, leftMargin + badgeWidth, topMargin + badgeHeight / 2,
                ContextCompat.getColor(getContext(),R.color.CgDOrange_600),
                ContextCompat.getColor(getContext(),R.color.CgOrange_600),
                Shader.TileMode.CLAMP));
        //文字
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DeviceUtils.dp2px(getContext(), 10f));
        //文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        //文字字体
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AgencyFB-Bold_pg.ttf");
        textPaint.setTypeface(typeface);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the text's vertical middle on the badge's centre line. For example, with top = -10
        // and bottom = 3 the baseline sits (3 + 10) / 2 - 3 = 3.5 px below centerY.
        textBaseline = badgeRect.centerY() + (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom;

        // Resizes for the default three-character text, so the badge starts 18 dp wide rather than
        // the 12 dp set above.
        updateBadgeWidth();
    }

    /**
     * An empty or one-character text gives 12 dp, two characters give 14 dp, and three or more
     * give 18 dp.
     */
    private void updateBadgeWidth(){
        if (text.length() <= 1) {
            badgeWidth = DeviceUtils.dp2px(getContext(), 12f);
        } else if (text.length() == 2) {
            badgeWidth = DeviceUtils.dp2px(getContext(), 14f);
        } else {
            badgeWidth = DeviceUtils.dp2px(getContext(), 18f);
        }

        badgeRect.right = leftMargin + badgeWidth;

        // The gradient is rebuilt so its colour ramp spans the new width; past the gradient's end
        // point CLAMP only repeats the edge colour.
        backgroundPaint.setShader(new LinearGradient(leftMargin,
                topMargin + badgeHeight / 2, leftMargin + badgeWidth, topMargin + badgeHeight / 2,
                ContextCompat.getColor(getContext(),R.color.CgDOrange_600),
                ContextCompat.getColor(getContext(),R.color.CgOrange_600),
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless the red point is on; showText only chooses between the text
        // badge and the 5 dp dot.
        if(redPointVisible){
            if(showText){
                canvas.drawRoundRect(badgeRect, cornerRadius, cornerRadius, backgroundPaint);
                //绘制提示文案
                canvas.drawText(text, badgeRect.centerX(), textBaseline, textPaint);
            }else{ //绘制圆形红点
                canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(), circleRadius, backgroundPaint);
            }
        }
    }

    /**
     * 设置红点提示文案
     * @param text
     */
    public void setRedPointTextContent(String text){
        this.text = text;
        updateBadgeWidth();
        // Redraws so the new width and text show at once.
        invalidate();
    }

    /**
     * 设置红点是否可见
     * @param redPointVisible
     */
    public void setRedPointVisiable(boolean redPointVisible){
        this.redPointVisible = redPointVisible;
        invalidate();
    }

    public void setShowRedPointTextState(boolean showText){
        // There is no invalidate here, so the new mode shows on the next redraw, for example after
        // setRedPointVisiable or setRedPointTextContent.
        this.showText = showText;
    }
}
