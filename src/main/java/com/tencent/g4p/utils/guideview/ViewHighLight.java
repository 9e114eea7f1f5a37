/*
 * Highlights one target view inside the guide overlay. getRectInParent finds the target's bounds
 * relative to the guide view by walking up its ancestors and adding their hit-rect positions. It
 * adjusts for scroll views and view pagers along the way. getHighLightRect grows those bounds by
 * offset, and drawHighLight draws the chosen shape into them.
 */
package com.tencent.g4p.utils.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class ViewHighLight extends HighLight {
    private View targetView;
    /**
     * Pixels added on every side; target bounds (10,20)-(110,70) with offset 5 become
     * (5,15)-(115,75).
     */
    public int offset=0;

    public ViewHighLight(@NonNull View targetView, @NonNull Shape shape) {
        super(shape);
        this.targetView =targetView;
    }

    @Override
    public RectF drawHighLight(Canvas canvas, Paint paint, View guideView) {
        RectF rectF=getHighLightRect(guideView);
        switch (shape) {
            case OVAL:
                canvas.drawOval(rectF, paint);
                break;
            case CIRCLE:
                // CIRCLE uses the inherited radius field, not the rect size; a shape not listed
                // draws nothing but still returns the rect.
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
                break;
            case RECTANGLE:
                canvas.drawRect(rectF, paint);
                break;
            case ROUND_RECTANGLE:
                canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,paint);
                break;
        }
        return rectF;
    }

    @Override
    public RectF getHighLightRect(View guideView) {
        RectF rectF = new RectF();
        Rect rect =ViewHighLight.getRectInParent(guideView, targetView);

        rectF.left = rect.left-offset;
        rectF.top =rect.top-offset;
        rectF.right = rect.right+offset;
        rectF.bottom = rect.bottom+offset;
        return rectF;
    }

    /**
     * This method will only calculate the top-level position of parent
     * @param parent parent view or decor view or screen view
     * @param view view to be calculated
     * @return rect of view relative to parent
     */

    public static Rect getRectInParent(View parent,View view){
        if (view == null ||parent==null)
            throw new IllegalArgumentException("parent and child can not be null .");

        Context context=view.getContext();
        View decorView;
        // When the context is an Activity, the walk stops at its decor view. Otherwise it stops
        // only at parent or at a null ancestor.
        if (context instanceof Activity){
            Activity activity=(Activity)context;
            decorView=activity.getWindow().getDecorView();
        }else {
            decorView=null;
        }

        Rect rect = new Rect();
        Rect tempRect = new Rect();
        if (view!=parent) {
            View target = view;
            while (target != decorView && target != parent) {
                // getHitRect gives the view's position in its own parent, translation included, so
                // summing left/top over the chain yields coordinates relative to the stopping
                // ancestor.
                target.getHitRect(tempRect);
                // Frames whose class simple name is "NoSaveStateFrameLayout" add no offset.
                if (!target.getClass().getSimpleName().equals("NoSaveStateFrameLayout")) {
                    rect.left += tempRect.left;
                    rect.top += tempRect.top;
                }

                target = (View) target.getParent();
                if (target == null)
                    break;

                // Content scrolled away must be subtracted. A child at top 300 under a ScrollView
                // with scrollY 100 ends at 200.
                if (target.getParent() instanceof ScrollView) {
                    int offset = ((ScrollView) target.getParent()).getScrollY();
                    rect.top -= offset;
                }
                if (target.getParent() instanceof HorizontalScrollView) {
                    int offset = ((HorizontalScrollView) target.getParent()).getScrollX();
                    rect.left -= offset;
                }
                // Jumping straight to the ViewPager skips the page's own offset, so the next step
                // adds the pager's position instead.
                if (target.getParent() != null) {
                    if (target.getParent() instanceof ViewPager)
                        target = (View) target.getParent();
                }
            }

            // Size comes from the measured width and height, not the hit rect, so only the origin
            // is shifted.
            rect.right = rect.left + view.getMeasuredWidth();
            rect.bottom = rect.top + view.getMeasuredHeight();
        }else {
            // When view is parent, the result is its own hit rect, i.e. its position within its
            // own parent.
            view.getHitRect(rect);
        }
        return rect;
    }

}
