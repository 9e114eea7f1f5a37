/*
 * A toolbar layout that inflates its children from view_column_toolbar in every constructor, then
 * lets callers set the detail text, background color, click listeners, nper text and a scroll
 * progress. The progress is clamped to 0..1 and sets the background view's alpha directly. The
 * detail text and the nper block fade in only when the progress reaches exactly 1, and fade out as
 * soon as it leaves 1. setBgAlpha changes the same background alpha without touching the stored
 * progress, so the two can differ until the next setProcess.
 */
package com.tencent.gamehelper.ui.column.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.gamehelper.R

class ToolbarView : ConstraintLayout {
    private lateinit var tvDetail: TextView           //详情
    private lateinit var nperLayout: View
    private lateinit var nperTextView: TextView       //期数
    private lateinit var bgView: View
    private lateinit var ivBack: View
    private lateinit var ivMore: View
    /**
     * Holds the last value passed to setProcess and starts at 1, so the detail and nper views
     * begin fully shown and the first setProcess below 1 fades them out.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private var processField: Float = 1f

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_column_toolbar, this)
        bgView = findViewById(R.id.bg_view)
        ivBack = findViewById(R.id.iv_back)
        ivMore = findViewById(R.id.iv_more)
        tvDetail = findViewById(R.id.tv_detail)
        nperLayout = findViewById(R.id.nper_layout)
        nperTextView = findViewById(R.id.nper)
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Returns this so callers can chain further setup calls on the same toolbar.
     */
    fun setup(detail: CharSequence?, bgColor: String):ToolbarView{
        tvDetail.text = detail
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color string fails here instead of being ignored.
        bgView.setBackgroundColor(Color.parseColor(bgColor))
        return this
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)
    }

    private fun updateProcess(v: Float) {
        bgView.alpha = v
        // Compares the new value against the previous progress, so each fade starts only on a
        // crossing: 0.4 then 0.7 starts nothing, while 0.7 then 1 fades both views in over 100 ms.
        if ((processField != 1f && v == 1f)) {
            nperLayout.animate().alpha(1f).setDuration(100).start()
            tvDetail.animate().alpha(1f).setDuration(100).start()
        } else if (processField == 1f && v != 1f) {
            nperLayout.animate().alpha(0f).setDuration(100).start()
            tvDetail.animate().alpha(0f).setDuration(100).start()
        }
    }

    fun getProcess() = processField

    fun setBgAlpha(alpha: Float) {
        bgView.alpha = alpha
    }

    fun setListeners(clickBack: OnClickListener?, clickMore: OnClickListener?,clickNper: OnClickListener?) {
        ivBack.setOnClickListener(clickBack)
        ivMore.setOnClickListener(clickMore)
        nperLayout.setOnClickListener(clickNper)
    }

    fun setNper(nper: String){
        nperTextView.text = nper
    }

    fun showNper(nper: Boolean){
        nperLayout.visibility = if(nper) View.VISIBLE else View.GONE
    }

    fun setProcess(@FloatRange(from = 0.0, to = 1.0) value: Float) {
        // Clamps out-of-range input, for example 1.5 becomes 1 and -0.2 becomes 0, so the exact
        // comparisons with 1f in updateProcess still match.
        val v = when {
            value < 0 -> 0f
            value > 1 -> 1f
            else -> value
        }
        // processField must still hold the old value while updateProcess runs; assigning it first
        // would make both crossing checks fail and no fade would start.
        updateProcess(v)
        processField = v
    }
}
