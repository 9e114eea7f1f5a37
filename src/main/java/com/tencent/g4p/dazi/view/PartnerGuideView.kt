/*
 * Draws a dimmed mask with two transparent cut-outs, each paired with a white rounded tip box that
 * holds a fixed text line and a small triangular pointer aimed at its cut-out. setMsg stores the
 * message and derives all four rectangles, and onDraw reads them; until a message is set, only the
 * mask is drawn. The single arrowPath is reset and rebuilt for each pointer on every draw.
 * dismissRunnable, if set, runs whenever the view is detached.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

class PartnerGuideView(context: Context) : View(context) {

    private val maskPaint = Paint()
    private val clearPaint = Paint()
    private val targetRect = RectF()
    private val targetRect2 = RectF()
    private val whitePaint = Paint()
    private val tipRect = RectF()
    private val tipRect2 = RectF()
    private val arrowPath = Path()
    private val textPaint = Paint()
    private val tipText = "点击查看消息及筛选等操作"
    private val tipText2 = "点击发送营地好友申请"

    private var msg: PartnerData.PartnerGuideMsg? = null
    private val radius = DeviceUtils.dp2px(context, 2f)
    /**
     * This padding is added on every side of both cut-outs, so each hole is larger than the target
     * it frames.
     */
    private val padding = DeviceUtils.dp2px(context, 4f)

    init {
        maskPaint.color = context.resources.getColor(R.color.Black_A65)
        maskPaint.style = Paint.Style.FILL

        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        whitePaint.color = context.resources.getColor(R.color.White)
        whitePaint.style = Paint.Style.FILL

        textPaint.color = resources.getColor(R.color.Black_A65)
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            14f,
            resources.displayMetrics
        )
        textPaint.typeface = Typeface.SANS_SERIF

        setBackgroundResource(R.color.Transparent)
        // The software layer gives the view its own buffer, so CLEAR erases the mask to
        // transparency inside the cut-outs.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    var dismissRunnable: Runnable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissRunnable?.run()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)

        if (msg == null) {
            return
        }

        canvas.drawRoundRect(targetRect, radius.toFloat(), radius.toFloat(), clearPaint)
        canvas.drawRoundRect(tipRect, radius.toFloat(), radius.toFloat(), whitePaint)
        // The text baseline sits 24dp below the tip's top and 12dp in from its left edge.
        canvas.drawText(
            tipText,
            tipRect.left + DeviceUtils.dp2px(context,12f).toFloat(),
            tipRect.top + DeviceUtils.dp2px(context,24f).toFloat(), textPaint
        )

        // This pointer sits on the first tip's top edge. Its base runs from 35dp to 23dp left of
        // the tip's right edge, and its apex is 6dp above at 29dp, so it points up toward the
        // cut-out.
        arrowPath.reset()
        arrowPath.moveTo(
            tipRect.right - DeviceUtils.dp2px(context,23f).toFloat(),
            tipRect.top
        )
        arrowPath.lineTo(
            tipRect.right - DeviceUtils.dp2px(context,29f).toFloat(),
            tipRect.top - DeviceUtils.dp2px(context,6f).toFloat()
        )
        arrowPath.lineTo(
            tipRect.right - DeviceUtils.dp2px(context,35f).toFloat(),
            tipRect.top
        )
        arrowPath.close()
        canvas.drawPath(arrowPath, whitePaint)

        canvas.drawRoundRect(targetRect2, radius.toFloat(), radius.toFloat(), clearPaint)
        canvas.drawRoundRect(tipRect2, radius.toFloat(), radius.toFloat(), whitePaint)
        canvas.drawText(
            tipText2,
            tipRect2.left + DeviceUtils.dp2px(context,12f).toFloat(),
            tipRect2.top + DeviceUtils.dp2px(context,24f).toFloat(), textPaint
        )
        // This pointer is centered on the second cut-out, with a 12dp base on the tip's bottom
        // edge and its apex 6dp below. Because the tip ends 9dp above the cut-out, the apex stops
        // 3dp short of it.
        val centerX = (targetRect2.right - targetRect2.left) / 2 + targetRect2.left
        arrowPath.reset()
        arrowPath.moveTo(centerX - DeviceUtils.dp2px(context,6f).toFloat(), tipRect2.bottom)
        arrowPath.lineTo(
            centerX,
            tipRect2.bottom + DeviceUtils.dp2px(context,6f).toFloat()
        )
        arrowPath.lineTo(centerX + DeviceUtils.dp2px(context,6f).toFloat(), tipRect2.bottom)
        arrowPath.close()
        canvas.drawPath(arrowPath, whitePaint)
    }

    fun setMsg(msg: PartnerData.PartnerGuideMsg) {
        this.msg = msg
        // The first cut-out frames a fixed 56dp by 20dp target at targetArray_1's x and y, grown
        // by padding on each side.
        targetRect.set(
            msg.targetArray_1[0] - padding.toFloat(),
            msg.targetArray_1[1] - padding.toFloat(),
            msg.targetArray_1[0].toFloat() + DeviceUtils.dp2px(context,56f) + padding,
            msg.targetArray_1[1].toFloat() + DeviceUtils.dp2px(context,20f) + padding
        )

        // The second cut-out takes its width from targetWidth_2 and a fixed 40dp height, also
        // grown by padding.
        targetRect2.set(
            msg.targetArray_2[0] - padding.toFloat(),
            msg.targetArray_2[1] - padding.toFloat(),
            msg.targetArray_2[0].toFloat() + msg.targetWidth_2 + padding,
            msg.targetArray_2[1].toFloat() + DeviceUtils.dp2px(context, 40f) + padding
        )

        // The first tip is 192dp wide and right-aligned with the cut-out. It is 38dp tall and
        // starts 15dp below the cut-out.
        tipRect.set(
            targetRect.right - DeviceUtils.dp2px(context,192f),
            targetRect.bottom + DeviceUtils.dp2px(context,15f),
            targetRect.right,
            targetRect.bottom + DeviceUtils.dp2px(context,53f)
        )

        val centerX = (targetRect2.right - targetRect2.left) / 2 + targetRect2.left
        // The second tip is 164dp wide, centered over the second cut-out, and spans from 47dp to
        // 9dp above its top.
        tipRect2.set(
            centerX - DeviceUtils.dp2px(context,82f),
            targetRect2.top - DeviceUtils.dp2px(context,47f),
            centerX + DeviceUtils.dp2px(context,82f),
            targetRect2.top - DeviceUtils.dp2px(context,9f)
        )
    }
}
