/*
 * Shows a row of equal segments separated by fixed gaps, with a brighter slider laid over the
 * current segment. setData rebuilds the segments and the slider for a given count. setCurrentItem
 * moves the slider by its left margin and swaps segment backgrounds.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils

class PartnerLineIndicator(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    private val container = LinearLayout(context)
    private val slider = View(context)

    init {
        container.orientation = LinearLayout.HORIZONTAL
    }

    private fun addSlider(width: Int) {
        addView(slider, LayoutParams(width, -1))
        slider.setBackgroundResource(R.drawable.radius2_s_white_a85_bg)
    }

    private fun addSegment(index: Int, width: Int) {
        val segmentView = View(context)
        // Segment 0 has no background because the slider starts over it. Every later segment is
        // dimmed and offset by the gap.
        if (index != 0) {
            segmentView.setBackgroundResource(R.drawable.radius2_s_white_a30_bg)
        }

        val layoutParams = LinearLayout.LayoutParams(width, -1)
        if (index != 0) {
            layoutParams.leftMargin = gapWidth
        }
        container.addView(segmentView, layoutParams)
    }

    private val gapWidth = DeviceUtils.dp2px(context,8f)
    private var itemWidth = 0
    private var currentIndex = 0

    fun setCurrentItem(position: Int) {
        if (currentIndex == position) {
            return
        }
        val sliderParams = slider.layoutParams as LayoutParams
        // Each step moves the slider one segment width plus one gap: with 84px segments and a 24px
        // gap, position 2 puts it at 216px.
        sliderParams.leftMargin = position * (sliderParams.width + gapWidth)
        container.getChildAt(currentIndex)?.setBackgroundResource(R.drawable.radius2_s_white_a30_bg)
        container.getChildAt(position)?.apply {
            setBackgroundResource(0)
            setBackgroundColor(context.resources.getColor(R.color.Transparent))
        }
        currentIndex = position
    }

    fun setData(num: Int) {
        removeAllViews()
        container.removeAllViews()
        currentIndex = 0
        addView(container, LayoutParams(-1, -1))
        if (num <= 0) {
            return
        }
        // A width set through setWidgetWidth wins; otherwise the current view width is used, which
        // is 0 before layout.
        if (itemWidth == 0) {
            itemWidth = width
        }
        // For example, 300px across with 3 items and a 24px gap gives (300 - 48) / 3 = 84px;
        // integer division drops any remainder.
        val oneWidth = (itemWidth - (num - 1) * gapWidth) / num
        for (i in 0 until num) {
            addSegment(i, oneWidth)
        }
        // The slider is added after the container so it draws above the segments.
        addSlider(oneWidth)
    }

    fun setWidgetWidth(widgetWidth: Int) {
        this.itemWidth = widgetWidth
    }

}
