/*
 * Draws a full-screen translucent overlay, clears holes in it over a list of HighLight areas,
 * places inflated tip layouts beside those areas, and removes itself when a tap lands on a
 * highlight. onDraw fills the background and asks each HighLight to draw through a CLEAR paint,
 * caching the rect each one returns. onTouchEvent hit-tests an up event against those cached
 * rects, or against getHighLightRect before the first draw. onLayout places every tip from
 * getHighLightRect and its Gravity. setHighLights only stores the list and requests no redraw, so
 * highlights are best set before the view is shown.
 */
package com.tencent.g4p.utils.guideview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 高亮引导蒙层View
 *
 */
public class GuideView extends FrameLayout {

    /**
     * The first word is the side of the highlight the tip goes on, the second the edge it aligns
     * to. TOP_RIGHT sits above with right edges aligned, while RIGHT_TOP sits to the right with
     * top edges aligned; the CENTER values center the tip horizontally on the highlight.
     */
    public enum Gravity {

        BOTTOM_RIGHT, //右下方

        BOTTOM_CENTER, //中间正下方

        BOTTOM_LEFT, //左下方

        TOP_RIGHT, //右上方

        TOP_CENTER, //中间正上方

        TOP_LEFT, //左上方

        RIGHT_TOP, //右上方

        RIGHT_BOTTOM, //右下方

        LEFT_TOP, //左上方

        LEFT_BOTTOM, //左下方
    }

    private List<HighLight> highLights;
    /**
     * Refilled on every draw and keyed by the HighLight objects themselves, so touch handling uses
     * the exact rects that were last drawn.
     */
    private HashMap<HighLight,RectF> highLightRects = new HashMap<>(); //根据RectF来判断是否点击了高亮区，然后响应对应view的点击事件
    /**
     * Passed to every HighLight's draw call; its CLEAR mode erases overlay pixels instead of
     * painting them.
     */
    public Paint paint; //画笔
    private OnClickListener closeListener;
    /**
     * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * When true, a tap outside every highlight also dismisses the guide; the default false keeps
     * it open.
     */
    private boolean closeEverywhere = false;
    public GuideView(@NonNull Context context) {
        super(context);
        init();
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绘制高亮区，并得出RectF，便于处理点击事件
     */
    private void drawHighLights(Canvas canvas){
        // Cleared first so a highlight no longer in the list leaves no stale rect for hit-testing.
        highLightRects.clear();
        if (highLights == null) return;
        for (HighLight highLight : highLights) {
            // Each HighLight draws itself measured from the parent view and returns the area later
            // used for hit-testing.
            RectF rectF = highLight.drawHighLight(canvas, paint, (View) getParent());
            highLightRects.put(highLight,rectF);
        }
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(false);
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(xfermode);

        // An INNER blur of radius 10 softens the inside edge of each cleared hole.
        MaskFilter maskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER);
        paint.setMaskFilter(maskFilter);
        // A software layer gives this view its own bitmap, so CLEAR erases only the overlay and
        // not what lies beneath it. It also lets BlurMaskFilter take effect, which hardware
        // rendering does not support.
        setLayerType(LAYER_TYPE_SOFTWARE,null);

        // FrameLayout skips onDraw by default; without this, neither the overlay nor the holes
        // would be drawn.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A no-op listener makes the view clickable, so super.onTouchEvent consumes the whole
        // gesture and touches do not reach views under the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
    }

    /**
     * Removes the guide from its parent first and then tells closeListener, so the listener sees
     * the guide already detached.
     */
    private void dismiss() {
        if(getParent()!=null){
            ((ViewGroup)getParent()).removeView(GuideView.this);
        }
        if (closeListener != null){
            closeListener.onClick(GuideView.this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //填充背景
        canvas.drawColor(0xb2000000);
        //绘制高亮
        drawHighLights(canvas);
    }

    /**
     * 判断up事件在高亮区来确定是否响应对应目标view的点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upX = event.getX();
                float upY = event.getY();

                // Counts only as a tap when the finger moved less than touchSlop on both axes.
                // CANCEL never counts as a tap.
                if (action == MotionEvent.ACTION_UP && Math.abs(upX-downX)<touchSlop && Math.abs(upY-downY)<touchSlop){

                    if (highLights != null) {
                        for (HighLight highLight : highLights) {
                            RectF rectF;
                            // Before the first draw the map is empty, so the highlight computes
                            // its rect directly.
                            if (highLightRects.containsKey(highLight)){
                                rectF = highLightRects.get(highLight);
                            }else {
                                rectF = highLight.getHighLightRect((View) getParent());
                            }
                            // Highlights are tried in list order and the first whose rect contains
                            // the point wins: its listener runs, the guide dismisses, and
                            // returning true skips both super and performClick.
                            if (rectF.contains(upX,upY)){
                                highLight.notifyClick();
                                dismiss();
                                return true;
                            }
                        }
                    }
                    // Execution continues to performClick even after dismissing, which only
                    // reaches the no-op listener set in init.
                    if (closeEverywhere){
                        dismiss();
                    }
                    performClick();
                }
                break;
        }
        // Returns true because the view is clickable, keeping the rest of the gesture in this
        // view.
        return super.onTouchEvent(event);
    }

    /**
     * 设置点击高亮区以外的任意位置是否关闭引导
     */
    public void setCloseEveryWhere(boolean closeEverywhere) {
        this.closeEverywhere = closeEverywhere;
    }

    public void setHighLights(List<HighLight> highLights) {
        this.highLights = highLights;
    }

    public void setOnCloseListener(@Nullable OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /** Tip layouts placed next to a highlight, in the order they were added. */
    private final List<View> tipViews = new ArrayList<>();
    /**
     * The highlight and gravity for each tip, kept beside tipViews so onLayout can look both up; a
     * tip missing either keeps the place FrameLayout gave it.
     */
    private final HashMap<View, HighLight> tipHighLights = new HashMap<>();
    private final HashMap<View, Gravity> tipGravities = new HashMap<>();

    /**
     * Inflates layoutId into the guide and keeps it next to highLight on the side given by gravity.
     */
    public void addLayout(int layoutId, HighLight highLight, Gravity gravity) {
        // Inflated against this view without attaching, then added with WRAP_CONTENT params so
        // FrameLayout measures the tip at its content size, which onLayout reads.
        View tip = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipViews.add(tip);
        tipHighLights.put(tip, highLight);
        tipGravities.put(tip, gravity);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout lays out all children first; tips are then moved beside their highlight,
        // overriding that placement.
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        // Without a parent there is no reference view for the highlight rects, so tips keep
        // FrameLayout's placement.
        if (parent == null) return;
        for (View tip : tipViews) {
            HighLight highLight = tipHighLights.get(tip);
            Gravity gravity = tipGravities.get(tip);
            if (highLight == null || gravity == null) continue;
            RectF rect = highLight.getHighLightRect(parent);
            int w = tip.getMeasuredWidth();
            int h = tip.getMeasuredHeight();
            float x;
            float y;
            // Example: a highlight rect of left 100, top 200, right 300, bottom 260 and an 80×40
            // tip. BOTTOM_CENTER gives x = 200 - 40 = 160 and y = 260, so the tip spans 160,260 to
            // 240,300, directly under the highlight.
            switch (gravity) {
                case BOTTOM_RIGHT: x = rect.right - w; y = rect.bottom; break;
                case BOTTOM_CENTER: x = rect.centerX() - w / 2f; y = rect.bottom; break;
                case BOTTOM_LEFT: x = rect.left; y = rect.bottom; break;
                case TOP_RIGHT: x = rect.right - w; y = rect.top - h; break;
                case TOP_CENTER: x = rect.centerX() - w / 2f; y = rect.top - h; break;
                case TOP_LEFT: x = rect.left; y = rect.top - h; break;
                case RIGHT_TOP: x = rect.right; y = rect.top; break;
                case RIGHT_BOTTOM: x = rect.right; y = rect.bottom - h; break;
                case LEFT_TOP: x = rect.left - w; y = rect.top; break;
                case LEFT_BOTTOM:
                // The default shares LEFT_BOTTOM's placement: left of the highlight, with bottom
                // edges aligned.
                default: x = rect.left - w; y = rect.bottom - h; break;
            }
            // Rounding happens only here, so the half-width offset of the centered cases keeps its
            // fraction until the final step.
            int l = Math.round(x);
            int t = Math.round(y);
            tip.layout(l, t, l + w, t + h);
        }
    }

}
