/*
 * Feeds a one-column wheel picker with the icon names from an update card config. The picker
 * starts on the entry matching the current value.
 */
package com.tencent.g4p.dazi

import com.tencent.common.ui.WheelDataPickerView
import com.tencent.gamehelper.model.PartnerData

class WheelIconAdapter(private val data: PartnerData.UpdateMatchUserConfigCard, private val curSelectValue: CharSequence) : WheelDataPickerView.WheelDataAdapter() {

    override fun getColumnCount() = 1

    // 获取默认图标位置
    override fun getDefaultPos(column: Int, prevData: String): Int {
        data.iconList.forEachIndexed { index, icon ->
            if (icon.iconName == curSelectValue) return index
        }
        return 0
    }

    /**
     * Returns the names in icon-list order. firstPos is unused because there is only one column.
     */
    override fun getFirstColumnData(firstPos: Int): ArrayList<String> {
        val iconValues = ArrayList<String>()
        data.iconList.forEachIndexed { _, icon ->
            iconValues.add(icon.iconName)
        }
        return iconValues
    }

}
