/*
 * Shows a mode-choice card where the user can tick several match modes at once and have them saved
 * as one card entry. bind hands the confirm listener to MatchModeAdapter. The adapter then keeps
 * the ticked icons in a set and reports after each tap whether confirm should be enabled. Reads go
 * through the adapter: getSelectedModeIcons and getData both order the selection by modePreferVal,
 * and selectModes restores a saved selection from mode IDs. Taps only reach the confirm listener
 * after bind has run.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity.CardData
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity.PartnerCardListener
import com.tencent.g4p.dazi.view.create.CreatePartnerView_1.CardViewAdapter
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard
import com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon

/**
 * 模式选择卡片
 */
class CreatePartnerView_8(context: Context) : CreatePartnerView_1(context) {

    /**
     * Kept from bind so reset and selectModes can update the confirm state themselves; while it is
     * still null those calls only change the adapter.
     */
    private var listener: PartnerCardListener? = null

    /**
     * Clears every tick and disables confirm, because an empty selection has nothing to submit.
     */
    override fun reset() {
        (mAdapter as? MatchModeAdapter)?.clearSelection()
        listener?.onConfirmEnabledChanged(false)
    }

    override fun createAdapter(): CardViewAdapter = MatchModeAdapter(context)

    override fun bind(priShowRatio: Float, data: MatchUserConfigCard, roleId: String, listener: PartnerCardListener) {
        this.listener = listener
        (mAdapter as? MatchModeAdapter)?.setCardListener(listener)
        super.bind(priShowRatio, data, roleId, listener)
    }

    /**
     * 获取当前所有可选的 ModePrefer 列表
     */
    fun getAllModeIcons(): List<MatchUserConfigCardIcon> {
        // Falls back to an empty list when no card data has been bound yet.
        return (mData?.iconList ?: arrayListOf())
    }

    /**
     * 获取当前已选的模式
     */
    fun getSelectedModeIcons(): List<MatchUserConfigCardIcon> {
        // Sorted ascending by modePreferVal, and empty when nothing is ticked or the adapter is of
        // another type.
        return (mAdapter as? MatchModeAdapter)?.getSortedSelectedIcons() ?: emptyList()
    }

    /**
     * 根据传入的 ModePrefer ID 列表设置已选状态
     */
    fun selectModes(modeIds: List<Int>) {
        (mAdapter as? MatchModeAdapter)?.selectByModeIds(modeIds)
        // selectByModeIds does not notify the listener, so confirm is synced here from the
        // restored selection.
        listener?.onConfirmEnabledChanged(hasSelection())
    }

    override fun getData(): CardData {
        // An empty selection yields a default CardData, as buildConfigData returns for that case.
        return (mAdapter as? MatchModeAdapter)?.buildConfigData() ?: CardData()
    }

    fun hasSelection(): Boolean {
        return (mAdapter as? MatchModeAdapter)?.hasSelected() ?: false
    }

    protected class MatchModeAdapter(context: Context) : CardViewAdapter(context) {
        /**
         * Icons ticked by the user; the membership check in isSelected matches on modePreferVal,
         * not on object identity.
         */
        private val selectedIcons = mutableSetOf<MatchUserConfigCardIcon>()
        private var cardListener: PartnerCardListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            // Mode images are widened to 170 dp and cropped to fill that width.
            holder.descImage.layoutParams.width = DeviceUtils.dp2px(context, 170f)
            holder.descImage.scaleType = ImageView.ScaleType.CENTER_CROP
            return holder
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val icon = iconList[position]
            // Ticks are redrawn from the set on every bind, so recycled rows show the right state
            // after scrolling or notifyDataSetChanged.
            holder.checkOverlay.setChecked(isSelected(icon))
        }

        override fun selectItem(holder: IconViewHolder, pos: Int) {
            val icon = iconList[pos]
            if (isSelected(icon)) {
                selectedIcons.remove(icon)
                holder.checkOverlay.setChecked(false)
            } else {
                selectedIcons.add(icon)
                holder.checkOverlay.setChecked(true)
            }
            // Reported after each toggle: ticking the first icon sends true, and unticking the
            // last one sends false.
            cardListener?.onConfirmEnabledChanged(selectedIcons.isNotEmpty())
        }

        private fun isSelected(icon: MatchUserConfigCardIcon): Boolean {
            return selectedIcons.any { it.modePreferVal == icon.modePreferVal }
        }

        fun buildConfigData(): CardData {
            if (selectedIcons.isEmpty()) {
                return CardData()
            }
            val valueMap = HashMap<String, Any>().apply {
                // Example: ticking icons with modePreferVal 3 and then 1 stores [1, 3] under
                // modePrefers.
                this["modePrefers"] = getSortedSelectedIcons().map { icon -> icon.modePreferVal }
            }
            // The card id falls back to an empty string when no card is bound.
            return CardData(
                PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id,
                card?.id ?: "",
                valueMap
            )
        }

        fun getSortedSelectedIcons(): List<MatchUserConfigCardIcon> {
            return selectedIcons.sortedWith(ModePreferComparator())
        }

        fun hasSelected(): Boolean = selectedIcons.isNotEmpty()

        override fun clearSelection() {
            selectedIcons.clear()
            // Also clears the inherited selectedPosition, then redraws all rows so no tick stays
            // visible.
            selectedPosition = -1
            notifyDataSetChanged()
        }

        fun setCardListener(listener: PartnerCardListener) {
            this.cardListener = listener
        }

        fun selectByModeIds(modeIds: List<Int>) {
            // Replaces the selection rather than adding to it; IDs with no matching icon in
            // iconList are ignored, and an empty list clears everything.
            selectedIcons.clear()
            iconList.forEach { icon ->
                if (modeIds.contains(icon.modePreferVal)) {
                    selectedIcons.add(icon)
                }
            }
            notifyDataSetChanged()
        }

        class ModePreferComparator : Comparator<MatchUserConfigCardIcon> {
            override fun compare(icon1: MatchUserConfigCardIcon?, icon2: MatchUserConfigCardIcon?): Int {
                // compareValues places a null icon or null value before any number.
                return compareValues(icon1?.modePreferVal, icon2?.modePreferVal)
            }
        }
    }
}
