/*
 * Draws a full-view dimmed mask with a rounded, outlined cut-out around one target, plus three
 * guide images placed relative to the coordinates in a PartnerGuideMsg. setMsg computes every
 * rectangle, and onDraw only reads the stored geometry, so the images appear only after setMsg has
 * run. When the view leaves the window it runs dismissRunnable and drops its bitmap references.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.subway_assets.R

class AssetGuideView(context: Context) : View(context) {

    private val maskPaint = Paint()
    private val clearPaint = Paint()
    private val highlightRect = RectF()
    private val strokePaint = Paint()
    private val radius = DeviceUtils.dp2px(context,2.0f)

    private var tabRect: Rect? = null
    private var shareRect: Rect? = null
    private var fixedShareRect: Rect? = null

    private var tabBitmap: Bitmap? = null
    private var shareBitmap: Bitmap? = null
    private var fixedShareBitmap: Bitmap? = null

    init {
        maskPaint.color = context.resources.getColor(R.color.Black_A65)
        maskPaint.style = Paint.Style.FILL

        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = resources.getColor(R.color.CgBrand_600)
        strokePaint.strokeWidth = DeviceUtils.dp2px(context,1f).toFloat()
        strokePaint.isAntiAlias = true

        setBackgroundResource(R.color.Transparent)
        // The software layer gives the view its own buffer, so the CLEAR paint erases the mask to
        // transparency and whatever lies beneath shows through the cut-out.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        tabBitmap = BitmapFactory.decodeResource(resources, R.drawable.cg_guide_metro_booty_tab)
        shareBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.cg_guide_metro_booty_share)
        fixedShareBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.cg_icon_fixed_share)
    }

    var dismissRunnable: Runnable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissRunnable?.run()

        tabBitmap = null
        shareBitmap = null
        fixedShareBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        // Order matters: the mask comes first, the CLEAR round rect punches the hole, and the
        // stroke is drawn last so the hole's outline is not erased.
        canvas.drawRoundRect(highlightRect, radius.toFloat(),radius.toFloat(), clearPaint)
        canvas.drawRoundRect(highlightRect, radius.toFloat(),radius.toFloat(), strokePaint)
        // If setMsg has not run, or the bitmaps were dropped on detach, a !! throws and the catch
        // skips the remaining images while the mask still shows.
        try {
            canvas.drawBitmap(tabBitmap!!, null, tabRect!!, null)
            canvas.drawBitmap(shareBitmap!!, null, shareRect!!, null)
            canvas.drawBitmap(fixedShareBitmap!!, null, fixedShareRect!!, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setMsg(msg: PartnerData.PartnerGuideMsg) {
        // Elements 0 and 1 of targetArray_1 are the target's x and y. The cut-out reaches 6dp
        // left, 4dp up, 254dp right and 44dp down, so it is 260dp by 48dp.
        val targetX = msg.targetArray_1[0].toFloat()
        val targetY = msg.targetArray_1[1].toFloat()
        highlightRect.set(
            targetX - DeviceUtils.dp2px(context,6f),
            targetY - DeviceUtils.dp2px(context,4f),
            targetX + DeviceUtils.dp2px(context,254f),
            targetY + DeviceUtils.dp2px(context,44f)
        )

        val centerX = (highlightRect.right - highlightRect.left) / 2 + highlightRect.left
        // The tab image is 180dp wide, centered under the cut-out, and 55dp tall, starting at the
        // cut-out's bottom edge.
        val tabX = centerX - DeviceUtils.dp2px(context,90f)
        val tabY = highlightRect.bottom
        val tabX1 = centerX + DeviceUtils.dp2px(context,90f)
        val tabY1 = highlightRect.bottom + DeviceUtils.dp2px(context,55f)
        tabRect = Rect(tabX.toInt(), tabY.toInt(), tabX1.toInt(), tabY1.toInt())

        val shareX = msg.targetArray_2[0].toFloat()
        val shareY = msg.targetArray_2[1].toFloat()
        // targetArray_2 gives the top-left corner of a 64dp square for the fixed share icon.
        val shareX1 = shareX + DeviceUtils.dp2px(context,64f)
        val shareY1 = shareY + DeviceUtils.dp2px(context,64f)
        fixedShareRect = Rect(shareX.toInt(), shareY.toInt(), shareX1.toInt(), shareY1.toInt())

        // The share tip is 236dp wide and 55dp tall and sits directly above the icon, with its
        // right edge aligned to the icon's right edge.
        val shareTipX = shareX1 - DeviceUtils.dp2px(context,236f)
        val shareTipY = shareY - DeviceUtils.dp2px(context,55f)
        shareRect = Rect(shareTipX.toInt(), shareTipY.toInt(), shareX1.toInt(), shareY.toInt())
    }
}
