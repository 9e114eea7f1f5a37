/*
 * Draws a configurable guide image centred horizontally on a target, either above or below it. The
 * constructor fixes the drawable, its size in dp, the above/below choice and the dp offsets, and
 * decodes the bitmap once. setMsg converts the target's window rectangle into the image's pixel
 * rectangle, which onDraw fills with the bitmap. Detaching runs the optional dismiss callback and
 * drops the bitmap, after which onDraw draws nothing.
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

class CenterGuidePageView : View {
    private var mDismissRunnable: Runnable? = null
    private val rect = RectF()
    private var bitmapTab: Bitmap? = null
    /**
     * Resource id of the guide image; it is only read when the constructor decodes the bitmap, so
     * changing it later has no visible effect.
     */
    var drawable:Int
    var isTop: Boolean

    private var guidePageViewTab: Rect? = null
    var guidePageViewWidthDp : Float
    var guidePageViewHeightDp : Float
    var offsetXDp : Float // 相对对象的X方向偏移距离
    var offsetYDp : Float // 相对对象的Y方向偏移距离

    fun setDismissRunnable(dismissRunnable: Runnable?) {
        mDismissRunnable = dismissRunnable
    }
    /**
     * isTop and the offsets have defaults, so callers must name the size arguments that follow
     * isTop when they skip it.
     */
    constructor(context:Context, drawable:Int, isTop: Boolean = false, guidePageViewWidthDp : Float,
                guidePageViewHeightDp : Float, offsetXDp : Float = 0f, offsetYDp : Float = 0f) : super(context){
        this.drawable = drawable
        this.isTop = isTop
        this.guidePageViewWidthDp = guidePageViewWidthDp
        this.guidePageViewHeightDp = guidePageViewHeightDp
        this.offsetXDp = offsetXDp
        this.offsetYDp = offsetYDp

        setBackgroundResource(R.color.Transparent)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        bitmapTab = BitmapFactory.decodeResource(resources, drawable)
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
            // Both null checks let the view be attached before setMsg, or drawn after detaching,
            // without drawing anything.
            if (bitmapTab != null && guidePageViewTab != null) {
                canvas.drawBitmap(bitmapTab!!, null, guidePageViewTab!!, null)
            }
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

        // targetArray_1 is read as left, top, width and height. The top is padded by 4dp, so an
        // image shown above the target sits over that padding, while an image shown below uses the
        // unpadded bottom.
        rect[(left - DeviceUtils.dp2px(context, 4f)).toFloat(), (top - DeviceUtils.dp2px(context, 4f)).toFloat(), (left + width).toFloat()] =
            (top + height).toFloat()
        // tab
        // 特殊处理tab位置
        val drawableWidthPx = DeviceUtils.dp2px(context, guidePageViewWidthDp)
        val drawableHeightPx = DeviceUtils.dp2px(context, guidePageViewHeightDp)

        // Offsets are converted once here. offsetX moves both horizontal edges, and offsetY always
        // pushes the image further away from the target.
        val offsetXPx = DeviceUtils.dp2px(context, offsetXDp)
        val offsetYPx = DeviceUtils.dp2px(context, offsetYDp)

        // The image is centred horizontally on the target rect, then shifted by offsetX.
        // With no offsets, a target centre of 500px and width = 600px give right 800 and left 200.
        val rightPx = rect.centerX() + drawableWidthPx / 2f + offsetXPx
        val leftPx = rightPx - drawableWidthPx
        // Example: with rect.top 400, rect.bottom 450, an image height of 104px and offsetY 10px,
        // an image above gets top 286 and bottom 390, and an image below gets top 460 and bottom
        // 564.
        val topPx = if (isTop) {
            rect.top - drawableHeightPx - offsetYPx // 指示距离
        } else {
            rect.bottom + offsetYPx
        }
        val bottomPx = if (isTop) {
            rect.top - offsetYPx
        } else {
            (rect.bottom + drawableHeightPx) + offsetYPx
        }
        guidePageViewTab = Rect(leftPx.toInt(), topPx.toInt(), rightPx.toInt(), bottomPx.toInt())
    }
}
