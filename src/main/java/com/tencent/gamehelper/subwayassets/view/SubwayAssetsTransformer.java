/*
 * Drives a card-stack page animation from each page's scroll position, where 0 is the centred page
 * and negative values lie to the left. A page between -1 and 0 slides at half speed while it
 * tilts, shrinks and fades. A page between 0 and 1 is shifted back by its full offset, shrinks and
 * fades faster without tilting. Pages beyond ±1 are only hidden and un-rotated; their translation
 * and scale keep whatever the last in-range call set.
 */
package com.tencent.gamehelper.subwayassets.view;

import android.view.View;

import androidx.annotation.NonNull;

public class SubwayAssetsTransformer implements SubwayAssetsViewPager.PageTransformer {

    /**
     * Tilt limit in degrees, the unit of View.setRotation; the left branch reaches it at half a
     * page, so with 3 a position of -0.25 gives 1.5 degrees.
     */
    private float mMaxRotate = 3;
    /**
     * Scale a page has at a distance of exactly one page; with 0.8 a page at ±0.5 is scaled to
     * 0.9.
     */
    private float mMinScale = 0.8f;

    public SubwayAssetsTransformer() {
    }

    public SubwayAssetsTransformer(float maxRotate, float minScale) {
        mMaxRotate = maxRotate;
        mMinScale = minScale;
    }
    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) { // [-Infinity, -1)
            // This page is way off-screen to the left.
            page.setAlpha(0);
            page.setRotation(0);

        } else if (position <= 0) { // [-1, 0]
            // 放慢本页左滑往右滑动的速度
            page.setTranslationX(pageWidth * position * 0.5f);
            float rotation = mMaxRotate * Math.abs(position) * 2;
            rotation = rotation > mMaxRotate ? mMaxRotate : rotation;
            rotation = rotation < 0 ? 0 : rotation;
            page.setRotation(rotation);
            float scaleFactor = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
            scaleFactor = scaleFactor > 1 ? 1 : scaleFactor;
            scaleFactor = scaleFactor < mMinScale ? mMinScale : scaleFactor;
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Reaches 0 once the page is two thirds of a page to the left; the clamps keep alpha
            // within 0 to 1.
            float targetAlpha = 1 - Math.abs(position) * 1.5f;
            targetAlpha = targetAlpha > 1 ? 1 : targetAlpha;
            targetAlpha = targetAlpha < 0 ? 0 : targetAlpha;
            page.setAlpha(targetAlpha);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            page.setTranslationX(pageWidth * -position);
            page.setRotation(0);
            float scaleFactor = mMinScale + (1 - mMinScale) * (1 - Math.abs(position));
            scaleFactor = scaleFactor > 1 ? 1 : scaleFactor;
            scaleFactor = scaleFactor < mMinScale ? mMinScale : scaleFactor;
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // The steeper 1.8 factor makes the incoming page invisible from about 0.56 onward,
            // sooner than the outgoing one.
            float targetAlpha = 1 - Math.abs(position) * 1.8f;
            targetAlpha = targetAlpha > 1 ? 1 : targetAlpha;
            targetAlpha = targetAlpha < 0 ? 0 : targetAlpha;
            page.setAlpha(targetAlpha);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
            page.setRotation(0);
        }
    }
}
