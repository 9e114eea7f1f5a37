/*
 * Scales each ViewPager page vertically by its distance from the centre and puts the centre page
 * in front of its neighbours. The pager calls transformPage with a position, and reapplyTo can be
 * called directly once the pager has a width. reapplyTo works out each child's position from its
 * left edge, the scroll offset and the width inside the padding, then passes it through the same
 * transform.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 放映厅视频轮播页变换器：页面越靠近中心纵向越大，远离中心越缩小。
 * 同时调整 translationZ，让中心页浮在两侧页之上，不被相邻页的图层遮住。
 */
public class CarouselPageTransformer implements ViewPager.PageTransformer {

    private static final float CAROUSEL_MIN_SCALE = 0.81f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position: -1=上一页, 0=当前页, 1=下一页
        float absPos = Math.abs(position);
        // Pages a full page width or more away, such as -1 or 2.3, stay at the minimum scale.
        if (absPos >= 1f) {
            page.setScaleY(CAROUSEL_MIN_SCALE);
        } else {
            // Scale grows linearly from 0.81 at the edge to 1 at the centre. For example, absPos
            // 0.5 gives 0.81 + 0.19 * 0.5 = 0.905.
            page.setScaleY(CAROUSEL_MIN_SCALE + (1f - CAROUSEL_MIN_SCALE) * (1f - absPos));
        }
        // 中心页 translationZ=0（浮在最上），两侧页 translationZ=-1
        page.setTranslationZ(absPos < 0.5f ? 0f : -1f);
    }

    /**
     * 强制重新触发所有页面的 transformPage，用于视图宽度确定后重算缩放。
     */
    public static void reapplyTo(@NonNull androidx.viewpager.widget.ViewPager viewPager) {
        int width = viewPager.getWidth();
        int paddingLeft = viewPager.getPaddingLeft();
        int paddingRight = viewPager.getPaddingRight();
        int availableWidth = width - paddingLeft - paddingRight;
        // Before layout the width is zero. Returning here avoids a divide by zero and a position
        // of Infinity or NaN.
        if (availableWidth <= 0) return;
        int scrollX = viewPager.getScrollX();
        CarouselPageTransformer transformer = new CarouselPageTransformer();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            androidx.viewpager.widget.ViewPager.LayoutParams lp =
                    (androidx.viewpager.widget.ViewPager.LayoutParams) child.getLayoutParams();
            // Decor views such as tab strips are not pages, so they are left unscaled.
            if (lp != null && lp.isDecor) continue;
            int childOffset = child.getLeft() - scrollX;
            // With a width of 1000 inside the padding, a child at left 1500 and scrollX 1000 gets
            // 500 / 1000 = 0.5. That scales it to 0.905 and puts it behind, because 0.5 is not
            // below 0.5.
            float position = (float) childOffset / availableWidth;
            transformer.transformPage(child, position);
        }
    }
}
