/*
 * A full-size overlay that swallows touches except those starting on a chosen pass-through view,
 * which fall through to the views below. While it holds a gesture, it asks a ParentViewPager
 * parent to swallow horizontal touch. It releases that on up or cancel.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.tencent.gamehelper.view.ParentViewPager

class PartnerOverlayView : FrameLayout {
    private val overlayLocation: IntArray = IntArray(2)

    private var parentViewPager: ViewPager? = null

    private var passThroughTarget: View? = null
    private val targetLocation: IntArray = IntArray(2)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Compares in screen coordinates. For example, an overlay at y 200 with event.y 50 gives 250,
     * which lies inside a target at top 240 with height 40. A missing or hidden target never
     * passes through.
     */
    private fun isTouchInTarget(event: MotionEvent): Boolean {
        val target = passThroughTarget
        if (target == null || target.visibility != VISIBLE) {
            return false
        }
        target.getLocationOnScreen(targetLocation)
        val left = targetLocation[0]
        val top = targetLocation[1]
        val right = left + target.width
        val bottom = top + target.height
        getLocationOnScreen(overlayLocation)
        val x = overlayLocation[0] + event.x
        val y = overlayLocation[1] + event.y
        return x >= left && x <= right && y >= top && y <= bottom
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 点到透传目标区域则穿透，交由下层处理
            if (isTouchInTarget(event)) {
                // Returning false on down keeps this view out of the rest of the gesture, so later
                // events go to the views underneath.
                return false
            }
        }
        // super is never called, so children of this layout receive no touches.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val pager = parentViewPager
                if (pager is ParentViewPager) {
                    pager.setSwallowHorizontalTouch(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pager = parentViewPager
                if (pager is ParentViewPager) {
                    pager.setSwallowHorizontalTouch(false)
                }
            }
        }
        // 允许自己消费其他区域事件
        return true
    }

    fun setParentViewPager(pager: ViewPager?) {
        parentViewPager = pager
    }

    fun setPassThroughTarget(target: View?) {
        passThroughTarget = target
    }
}
