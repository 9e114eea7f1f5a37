/*
 * A LinearLayout tab that inflates its own content, reads a title and a starting selection from
 * XML attributes, and restyles itself whenever its selection changes. Both the starting state and
 * later clicks go through setSelected, so the two always look the same.
 */
package com.tencent.tga.liveplugin.live.functioncenter.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.UiUtils

class PredictionTabItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These defaults apply when there are no attrs or an attribute is missing: an empty title and
     * not selected.
     */
    private var title: String = ""
    private var isSelect: Boolean = false
    /**
     * selectColor is used when the tab is selected, and textColor when it is not.
     */
    private var selectColor: Int = ContextCompat.getColor(context, R.color.Black_A85)
    private var textColor: Int = ContextCompat.getColor(context, R.color.Black_A65)

    init {
        LayoutInflater.from(context).inflate(
            R.layout.tga_predict_record_tab_item_layout,
            this
        )
        attrs?.let {
            val typed = getContext().obtainStyledAttributes(
                it,
                R.styleable.PredictionTabItemLayout
            )
            title = typed.getString(R.styleable.PredictionTabItemLayout_title) ?: ""
            isSelect =
                typed.getBoolean(R.styleable.PredictionTabItemLayout_isSelect, false)

            // The TypedArray must be recycled after reading so it can be reused.
            typed.recycle()
        }

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = title
        // This assignment calls the overridden setSelected, so the starting look is applied the
        // same way as a click.
        isSelected = isSelect
    }

    /**
     * Selected gives a bold title in selectColor with v_line visible. Not selected gives a normal
     * title in textColor with v_line hidden. isSelect is kept in step with the state.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        isSelect = selected
        findViewById<TextView>(R.id.tv_title).typeface = if(selected){
            Typeface.defaultFromStyle(Typeface.BOLD);
        }else{
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        findViewById<TextView>(R.id.tv_title).setTextColor(if(selected){
            selectColor
        }else{
            textColor
        })
        UiUtils.setVisible(selected, findViewById<View>(R.id.v_line))
    }

}
