/*
 * Shrinks each ViewPager page by fixed X and Y factors, whatever its scroll position; the factors
 * default to 0.8 or come from the two-argument constructor.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ScaleTransformer.java ,view pager 的页面转换效果，默认缩放画面至原来的 0.8 倍
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private float mScaleX = SCALE_FACTOR;
    private float mScaleY = SCALE_FACTOR;
    private static final float SCALE_FACTOR = 0.8f;

    public ScaleTransformer() {
    }

    @Override
    public void transformPage( View page, float position ) {
        // 缩放页面, 与 position 无关
        page.setScaleX( mScaleX );
        // The same scale is set on every call, so centre and side pages look alike.
        page.setScaleY( mScaleY );
    }

    /**
     *
     * @param scaleX
     *            画面的横向缩放比例
     * @param scaleY
     *            画面的纵向缩放比例
     */
    public ScaleTransformer( float scaleX, float scaleY ) {
        // Values are used unchecked; 1 keeps full size.
        mScaleX = scaleX;
        mScaleY = scaleY;
    }
}
