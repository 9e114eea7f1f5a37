/*
 * Keeps the tab strip in step with the pager and, each time a page is selected, tells the
 * choose-gift listener which gift that page currently has chosen.
 */
package com.tencent.tga.liveplugin.live.support.view

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(val giftView: LiveSupportGiftView) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        giftView.gift_indicator.switchSegment(position, false)
        // The listener gets null when getTargetView finds no page for this position.
        giftView.mChooseGiftListener?.onChoose(
            giftView.mPageAdapter.getTargetView(position)?.getChooseGift())
    }
}
