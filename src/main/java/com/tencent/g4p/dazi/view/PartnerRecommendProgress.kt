/*
 * Draws a five-segment horizontal meter: the leftmost segment has rounded left corners, the
 * rightmost has rounded right corners, and the three between are parallelograms whose sides slant
 * by one gap width from top to bottom. setPriority clamps the value and requests a redraw. onDraw
 * then fills each segment whose index is at most the stored priority with that priority's color,
 * and the rest with a translucent inactive color. All segment drawers share one Paint, and each
 * sets its color before drawing its own Path.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

/**
 * 组队推荐进度条
 */
class PartnerRecommendProgress : View {

    companion object {
        val redColor = "#E53935"
        val orangeColor = "#FB8C00"
        val yellowColor = "#FFBA00"
        val lightGreenColor = "#7DC931"
        val greenColor = "#43A047"

        /**
         * Any id outside the five known priorities falls back to red, the same color as the lowest
         * priority.
         */
        fun getColorForPriority(priority: Int): String {
            return when (priority) {
                PartnerData.RECO_PRIORITY.RECO_PRIORITY_HIGH.id -> greenColor
                PartnerData.RECO_PRIORITY.RECO_PRIORITY_HIGHER.id -> lightGreenColor
                PartnerData.RECO_PRIORITY.RECO_PRIORITY_MEDIUM.id -> yellowColor
                PartnerData.RECO_PRIORITY.RECO_PRIORITY_LOWER.id -> orangeColor
                PartnerData.RECO_PRIORITY.RECO_PRIORITY_LOW.id -> redColor
                else -> redColor
            }
        }

        /**
         * Unknown ids get the same label as the lowest priority, matching the color fallback
         * above.
         */
        fun getPriorityLabel(priority: Int): String {
            return if (priority == PartnerData.RECO_PRIORITY.RECO_PRIORITY_HIGH.id){
                "高"
            }else if (priority == PartnerData.RECO_PRIORITY.RECO_PRIORITY_HIGHER.id){
                "较高"
            }else if (priority == PartnerData.RECO_PRIORITY.RECO_PRIORITY_MEDIUM.id){
                "中"
            }else if (priority == PartnerData.RECO_PRIORITY.RECO_PRIORITY_LOWER.id){
                "较低"
            }else if (priority == PartnerData.RECO_PRIORITY.RECO_PRIORITY_LOW.id){
                "低"
            }else {
                "低"
            }
        }
    }

    /**
     * Compared against segment indices 0 to 4 in onDraw, so before setPriority is first called the
     * value 0 lights only the leftmost segment.
     */
    private var priority: Int = 0

    private val segmentCount: Int = 5

    /**
     * dp2px rounds these sizes to whole pixels, and the view's context is read when the view is
     * constructed.
     */
    private val cornerRadius: Int = DeviceUtils.dp2px(context, 2f)

    private val gapWidth: Int = DeviceUtils.dp2px(context, 1f)

    /**
     * Horizontal distance between neighbouring segments, 1.5 gap widths; with gapWidth 2 px it is
     * 3 px.
     */
    private val slantWidth: Float = (gapWidth/2f) + gapWidth

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val inactiveColor: Int = Color.parseColor("#2600050A")

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * Values below the lowest id or above the highest are pinned to that bound, then a redraw is
     * requested.
     */
    fun setPriority(value: Int){
        this.priority = when {
            value < PartnerData.RECO_PRIORITY.RECO_PRIORITY_LOW.id -> PartnerData.RECO_PRIORITY.RECO_PRIORITY_LOW.id
            value > PartnerData.RECO_PRIORITY.RECO_PRIORITY_HIGH.id -> PartnerData.RECO_PRIORITY.RECO_PRIORITY_HIGH.id
            else -> {
                value
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Width left for the segment bodies after subtracting four slant gaps and three gap
        // widths. For example, width 300, gapWidth 2 and slantWidth 3 give 300 - 12 - 6 = 282, so
        // itemWidth is 56.4.
        val maxWidth = width - (slantWidth * (segmentCount-1)) - (gapWidth * (segmentCount-2))
        val itemWidth = maxWidth / segmentCount

        val color = Color.parseColor(getColorForPriority(priority))


        for (i in 0 until segmentCount) {
            val renderColor = if (i <= priority) color else inactiveColor
            when (i) {
                0 -> {
                    drawLeftSegment(canvas, itemWidth, renderColor)
                }
                1 -> {
                    // Middle segments get one extra gap width, which offsets the gap that
                    // drawMiddleSegment subtracts from its start. offset is the one-based segment
                    // position.
                    drawMiddleSegment(canvas, itemWidth + gapWidth, renderColor, 2)
                }
                2 -> {
                    drawMiddleSegment(canvas, itemWidth + gapWidth, renderColor, 3)
                }
                3 -> {
                    drawMiddleSegment(canvas, itemWidth + gapWidth, renderColor, 4)
                }
                4 -> {
                    drawRightSegment(canvas, itemWidth, renderColor)
                }
            }
        }
    }

    private fun drawMiddleSegment(canvas: Canvas, itemWidth: Float, color: Int, offset: Int){
        val path = Path()
        paint.color = color
        // With the numbers above, itemWidth arrives as 58.4, so offset 2 starts at 58.4 - 2 + 3 =
        // 59.4. That is exactly slantWidth past the left segment's top-right corner at 56.4.
        val offsetStart = (itemWidth * (offset-1)) - gapWidth + slantWidth * (offset-1)
        path.reset()
        path.moveTo(offsetStart, 0f) // 左上角开始
        path.lineTo(offsetStart + itemWidth, 0f) // 右上角
        path.lineTo(offsetStart + itemWidth - gapWidth, height.toFloat()) // 右下角
        path.lineTo(offsetStart - gapWidth, height.toFloat()) // 左下角
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun drawLeftSegment(canvas: Canvas, itemWidth: Float, color: Int) {
        paint.color = color
        val path = Path()
        path.reset()

        // The path runs clockwise from the top-right: slanted right edge, bottom edge, then two
        // quarter arcs on the left corners. close draws the top edge.
        path.moveTo(itemWidth, 0f) // 右上角开始
        path.lineTo(itemWidth - gapWidth, height.toFloat()) // 右下角
        path.lineTo(cornerRadius.toFloat(), height.toFloat()) // 底部左侧圆角处
        path.arcTo(RectF(0f, height - cornerRadius * 2f, cornerRadius * 2f, height.toFloat()), 90f, 90f, false) // 左下角圆角
        path.lineTo(0f, cornerRadius.toFloat()) // 回到左上角圆角底部
        path.arcTo(RectF(0f, 0f, cornerRadius * 2f, cornerRadius * 2f), 180f, 90f, false) // 左上角圆角

        path.close()
        canvas.drawPath(path, paint)
    }

    private fun drawRightSegment(canvas: Canvas, itemWidth: Float, color: Int) {
        paint.color = color

        // With the numbers above this is 56.4*4 + 3*2 + 4*3 = 243.6, so the segment ends at 300,
        // the full view width.
        val offsetStart = (itemWidth * (segmentCount-1)) + ((segmentCount-2) * gapWidth) + ((segmentCount-1) * slantWidth)
        val path = Path()

        path.reset()
        path.moveTo(offsetStart, 0f) // 左上角开始
        path.lineTo(offsetStart + itemWidth - cornerRadius, 0f) // 上边界
        path.arcTo(RectF(offsetStart + itemWidth - cornerRadius.toFloat() * 2, 0f, offsetStart + itemWidth, cornerRadius.toFloat() * 2), 270f, 90f, false) // 右上角圆角
        path.lineTo(offsetStart + itemWidth, height.toFloat() - cornerRadius) // 右侧边界
        path.arcTo(RectF(offsetStart + itemWidth - cornerRadius.toFloat() * 2, height - cornerRadius.toFloat() * 2, offsetStart + itemWidth, height.toFloat()), 0f, 90f, false) // 右下角圆角
        // The bottom-left corner sits gapWidth left of the top-left, so this edge matches the
        // slant of the middle segments.
        path.lineTo(offsetStart - gapWidth, height.toFloat()) // 底边界
        path.close()
        canvas.drawPath(path, paint)
    }
}
