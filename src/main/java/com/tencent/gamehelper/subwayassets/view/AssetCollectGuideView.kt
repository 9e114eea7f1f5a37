/*
 * Draws one fixed guide image next to a target on a transparent, software-rendered view. The
 * bitmap is decoded once when the view is built. setMsg turns the target's window rectangle into
 * the image's destination rectangle, and onDraw stretches the bitmap into that rectangle.
 * Detaching from the window runs the optional dismiss callback and drops the bitmap.
 */
package com.tencent.gamehelper.subwayassets.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.subway_assets.R

class AssetCollectGuideView(context: Context) : View(context) {
    private var mDismissRunnable: Runnable? = null
    private val rect = RectF()
    private var bitmapTab: Bitmap? = null
    private var dstRectTab: Rect? = null
    fun setDismissRunnable(dismissRunnable: Runnable?) {
        mDismissRunnable = dismissRunnable
    }

    init {
        setBackgroundResource(R.color.Transparent)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        bitmapTab = BitmapFactory.decodeResource(resources, R.drawable.cg_guide_tips)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mDismissRunnable != null) {
            mDismissRunnable!!.run()
        }
        bitmapTab = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // Until setMsg has run, dstRectTab is null, and after detaching bitmapTab is null. The
            // resulting exception is caught and logged, so nothing is drawn.
            canvas.drawBitmap(bitmapTab!!, null, dstRectTab!!, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setMsg(msg: PartnerData.PartnerGuideMsg) {

        // rect
        val left = msg.targetArray_1[0]
        val top = msg.targetArray_1[1]
        val width = msg.targetArray_1[2]
        val height = msg.targetArray_1[3]
        // targetArray_1 is read as left, top, width and height. The indexed assignment is
        // RectF.set, which pads the target by 6dp on the left and 4dp on top.
        rect[(left - DeviceUtils.dp2px(context, 6f)).toFloat(), (top - DeviceUtils.dp2px(context, 4f)).toFloat(), (left + width).toFloat()] =
            (top + height).toFloat()
        // tab
        // 特殊处理tab位置，往左移位
        var leftTab = rect.right - DeviceUtils.dp2px(context, 250f)
        // Only rect.right and rect.bottom are used here, so the padding does not move the image.
        // The image sits directly under the target, is 55dp tall, shares the target's right edge
        // and reaches 250dp to the left.
        val topTab = rect.bottom
        val rightTab = rect.right
        val bottomTab = topTab + DeviceUtils.dp2px(context, 55f)
        dstRectTab = Rect(leftTab.toInt(), topTab.toInt(), rightTab.toInt(), bottomTab.toInt())
    }
}
