/*
 * Scales ViewPager pages by their offset from the centre, so the current page is full size and its
 * neighbours shrink toward 0.85 and are nudged slightly inward.
 */
package com.tencent.tga.liveplugin.live.redpacket

import android.view.View

import androidx.viewpager.widget.ViewPager

class RedPagerPageTransformer : ViewPager.PageTransformer {
    val MAX_SCALE = 1.0f
    val MIN_SCALE = 0.85f

    public override fun transformPage(page: View, position: Float) {
        if (position <= 1) { // (-Infinity,1]
            // Position 0 gives 1.0 and 0.5 gives 0.925. Pages further left than -1 keep shrinking,
            // so -2 gives 0.7.
            val scaleFactor = (MIN_SCALE
                    + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE))
            // Pages on the right move left, and pages on the left move right, by twice the scale
            // in pixels. At exactly 0, translationX is left unchanged.
            if (position > 0) {
                page.translationX = -scaleFactor * 2
            } else if (position < 0) {
                page.translationX = scaleFactor * 2
            }
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
        } else { // (1,+Infinity]
            // Pages more than one width to the right stay at the minimum scale, and their
            // translationX is not touched.
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        }
    }
}
