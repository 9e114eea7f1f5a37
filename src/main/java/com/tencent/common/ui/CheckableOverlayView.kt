/*
 * Shows a transparent overlay that lets touches through. When checked, it draws a rounded-rect
 * stroke around its bounds and a check icon at its top-left corner. When unchecked, it is GONE and
 * draws nothing. Stroke colour, width, corner radius and icon come from XML attributes; the
 * defaults are the brand colour, 2dp, 12dp and a tick drawable. The clip path that onDraw uses is
 * rebuilt in onSizeChanged to follow the current size.
 */
package com.tencent.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.core.R

class CheckableOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val rect = RectF()
    private val path = Path()

    private var cornerRadius: Float = 0f
    private var checkIcon: Drawable? = null
    private var checked: Boolean = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CheckableOverlayView)
        val strokeColor = ta.getColor(
            R.styleable.CheckableOverlayView_cov_strokeColor,
            ContextCompat.getColor(context, R.color.CgBrand_600)
        )
        val strokeWidth = ta.getDimension(
            R.styleable.CheckableOverlayView_cov_strokeWidth,
            DeviceUtils.dp2px(context, 2f).toFloat()
        )
        cornerRadius = ta.getDimension(
            R.styleable.CheckableOverlayView_cov_cornerRadius,
            DeviceUtils.dp2px(context, 12f).toFloat()
        )
        checkIcon =
            ta.getDrawable(R.styleable.CheckableOverlayView_cov_checkIcon) ?: ContextCompat.getDrawable(
                context,
                R.drawable.cg_icon_checbox_tick
            )
        ta.recycle()

        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        // 关键：不要画底色
        setBackgroundColor(Color.TRANSPARENT)
        // 关键：不拦截点击
        isClickable = false
        isFocusable = false
    }

    /**
     * Keeps rect equal to the full view bounds and path the matching rounded rectangle; onDraw
     * reuses both without allocating.
     */
    private fun updatePath(w: Int, h: Int) {
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // 未选中：完全透明不绘制
        if (!checked) return
        // Saved so that restore undoes the clip and it does not affect later drawing on the same
        // canvas.
        canvas.save()
        // 选中：画描边
        canvas.clipPath(path)
        // The stroke is centred on the rect edge, so clipping to the same rounded path hides its
        // outer half. A 2dp stroke shows about 1dp inside the bounds.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
        // 画左上角 check 图标
        checkIcon?.let {
            val iconSizeW = it.intrinsicWidth
            val iconSizeH = it.intrinsicHeight
            // Drawables with no intrinsic size report -1 or 0 and are skipped rather than drawn
            // with empty bounds.
            if (iconSizeW > 0 && iconSizeH > 0) {
                it.setBounds(0, 0, iconSizeW, iconSizeH)
                it.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath(w, h)
    }

    fun setChecked(checked: Boolean) {
        // Calls with the current state return early, so visibility and redraw change only on a
        // real toggle.
        if (this.checked == checked) return
        this.checked = checked
        visibility = if (checked) VISIBLE else GONE
        invalidate()
    }

}
