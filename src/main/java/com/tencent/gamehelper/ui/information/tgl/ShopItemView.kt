/*
 * Goods-picking row: it inflates its own layout, opens GoodsSelectActivity with the current
 * selection when tapped, and shows the selected count once the caller passes results into
 * updateView. The selection is kept both as a list and as a joined string for callers to read.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager

import java.util.ArrayList

class ShopItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var titleText: TextView
    private lateinit var descTextView : TextView
    private lateinit var arrow_right_text : TextView
    var selectId = ArrayList<String>()
    var selectIdString = ""
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_tglpublish_shop, this)
        titleText = rootView.findViewById(R.id.text_title)
        descTextView = rootView.findViewById(R.id.text_desc)
        arrow_right_text = rootView.findViewById(R.id.arrow_right_text)
        // The whole row is the tap target; the context is cast to Activity, so the view must be
        // built with an Activity context.
        rootView.setOnClickListener {
            GoodsSelectActivity.launch(context as Activity, selectId)
            DataReportManager.reportModuleLogData(101012, 200584, 2, 1, 33, null)
        }
    }

    fun updateView(name: ArrayList<String>, selectId: ArrayList<String>) {
        if(name.isNotEmpty()) {
            arrow_right_text.text = "已选择" + name.size + "件"
            arrow_right_text.visibility = View.VISIBLE
        } else {
            arrow_right_text.visibility = View.GONE
        }

        // Keeps the caller's list itself, so later changes to it reach the next launch.
        this.selectId = selectId
        selectIdString = ""
        if(this.selectId.isNotEmpty()){
            for( select in this.selectId){
                // Each id gets a trailing '#' and the last one is stripped: ["a","b","c"] gives
                // "a#b#c", and an empty list leaves the string empty.
                selectIdString += "$select#"
            }
            selectIdString = selectIdString.removeSuffix("#")
        }
    }
}
