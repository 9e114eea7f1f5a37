/*
 * A centred text label that can draw a theme-coloured underline bar and a red-dot badge on top of
 * its text. The two setters store their flag and call invalidate, so the next onDraw picks up the
 * change. onDraw lets the text view draw its text first, then adds the bar and the dot over it.
 * The bar width is worked out once and cached in lineWidth.
 */
package com.tencent.tga.liveplugin.live.bottom

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.ResourcesUitls
import com.tencent.tga.plugin.R

class LiveTitleItem @JvmOverloads constructor(context:Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) : AppCompatTextView(context,attrs,defStyleAttr) {
    private var isShowBottomLine = false
    private var showRedDot = false
    private var textWidth = 0f
    private var lineWidth = 0f

    init {
        val paint = this.paint
        paint.color = ResourcesUitls.getColor(context, R.color.tga_live_theme_color)
        gravity = Gravity.CENTER
    }

    fun isShowBottomLine(): Boolean {
        return isShowBottomLine
    }

    /**
     * Only stores the flag and asks for a redraw; the bar itself is painted in onDraw.
     */
    fun setShowBottomLine(showBottomLine: Boolean) {
        isShowBottomLine = showBottomLine
        invalidate()
    }

    fun getShowRedDot(): Boolean {
        return showRedDot
    }

    fun setShowRedDot(showRedDot: Boolean) {
        this.showRedDot = showRedDot
        invalidate()
    }

    private fun drawableLine(canvas: Canvas) {
        // The cached width is 16dp converted to pixels, computed on the first draw only.
        if (lineWidth == 0f) {
            lineWidth = DeviceUtils.dip2pxF(context, 16f)
        }
        val paint = this.paint
        // super.onDraw sets the shared text paint back to the text colour, so the theme colour is
        // applied again here before the bar is drawn.
        paint.color = ResourcesUitls.getColor(context, R.color.tga_live_theme_color)
        gravity = Gravity.CENTER
        var top = height.toFloat() - DeviceUtils.dip2px(context, 13.5f)
        var bottom = top + DeviceUtils.dip2px(context, 3f)
        // The bar is centred horizontally; for a 200px-wide view and a 48px line, left = 76 and
        // right = 124.
        val left = (width - lineWidth) / 2
        val right = width - (width - lineWidth) / 2
        canvas.drawRect(left, top, right, bottom, paint)
    }

    private fun drawableDot(canvas: Canvas) {
        // The bitmap is decoded on every draw call and recycled once it has been drawn.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.red_pot_icon)
        val left = width - bitmap.width
        // The dot is right-aligned; with height 100, textSize 40 and a 20px bitmap, top = 30 - 10
        // = 20 and bottom = 40.
        val top = (height - textSize.toInt()) / 2 - bitmap.height / 2
        val right = width
        val bottom = (height - textSize.toInt()) / 2 - bitmap.height / 2 + bitmap.height
        val dst = Rect(left, top, right, bottom)
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        //画上去显示
        canvas.drawBitmap(bitmap, src, dst, paint)
        //调用recycle()方法立刻释放内存
        bitmap.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing the text first makes the bar and the dot appear on top of it.
        super.onDraw(canvas)
        if (isShowBottomLine) drawableLine(canvas)
        if (showRedDot) drawableDot(canvas)
    }
}
