/*
 * Shows the category sidebar for a sectioned tool list and keeps one category highlighted.
 * setNewData records where each category's header row sits in the flattened list: each category
 * takes one header row plus one row per tool. selectCategoryForPosition maps a row position in
 * that list back to a category index. setSelectedPosition stores the index and redraws every row
 * so that convert can style it.
 */
package com.tencent.g4p.gametool.adapter

import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.g4p.gametool.model.GameToolCategory
import com.tencent.gamehelper.module_externally.R

class GameToolCategoryAdapter : BaseQuickAdapter<GameToolCategory, BaseViewHolder>(R.layout.gametool_category_item) {

    /**
     * Index into data of the highlighted category; it starts at the first category.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full refresh is needed because both the old and the new selected rows change look.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: GameToolCategory) {
        // The indicator is shown only on the row whose adapter position equals the selected index.
        helper.setVisible(R.id.indicator, this.selectedPosition == helper.adapterPosition)

        val name = helper.getView<TextView>(R.id.name)
        name.text = item.classificationName

        // The selected row gets darker, 14dp fake-bold text; every other row gets lighter, 12dp
        // regular text.
        when (this.selectedPosition) {
            helper.adapterPosition -> {
                name.setTextColor(ContextCompat.getColor(mContext, R.color.Black_A65))
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                name.paint.isFakeBoldText = true
            }

            else -> {
                name.setTextColor(ContextCompat.getColor(mContext, R.color.Black_A45))
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                name.paint.isFakeBoldText = false
            }
        }
    }

    /**
     * Start row of each category's header in the flattened list, one entry per category, rebuilt
     * by setNewData.
     */
    private val groupOffsets = mutableListOf<Int>()

    fun getGroupOffset(index: Int) = groupOffsets[index]

    fun selectCategoryForPosition(position: Int) {
        if (data.isEmpty()) {
            return
        }
        // The category is the one before the first group that starts after the position
        var selectIndex = groupOffsets.size - 1
        for ((index, offset) in groupOffsets.withIndex()) {
            if (position < offset) {
                // With offsets [0, 4], position 2 stops at index 1 and selects category 0.
                selectIndex = (index - 1).coerceIn(0, data.size - 1)
                break
            }
        }
        // Skipping an unchanged selection avoids a full redraw on every call.
        if (selectIndex != selectedPosition) {
            setSelectedPosition(selectIndex)
        }
    }

    override fun setNewData(data: MutableList<GameToolCategory>?) {
        super.setNewData(data)
        groupOffsets.clear()
        // The fold only counts indices and its result is not used. With 3 tools in the first
        // category, the offsets become [0, 4].
        data?.fold(0) { index, _ ->
            if (index == 0) {
                groupOffsets.add(0)
            } else {
                groupOffsets.add(data[index - 1].tools.size + 1 + groupOffsets[index - 1])
            }
            return@fold index + 1
        }
    }
}
