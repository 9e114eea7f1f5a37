/*
 * Turns card rows into a multi-select of mode values. setModes fills both the starting set and the
 * current set, and tapping a row's background flips that row's value in the current set.
 * onSelectionChanged then reports whether anything is selected and whether the set now differs
 * from the start. Selection is kept by value, not by row, so rows sharing a value are checked
 * together.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context

open class PartnerSelectAdapter(context: Context): PartnerCardAdapter(context) {

    // 初始集合，用于判断是否改变
    private val originalModes = mutableSetOf<Int>()

    // 选中的集合
    private val selectedModes = mutableSetOf<Int>()


    // 判断是否改变了选项
    fun isChanged(): Boolean = selectedModes != originalModes

    // 判断是否有选项
    fun hasSelection() = selectedModes.isNotEmpty()

    /**
     * The first argument is hasSelection() and the second is isChanged(); it is fired only from
     * toggleItem, never from setModes.
     */
    var onSelectionChanged: ((Boolean, Boolean) -> Unit)? = null

    // 设置模式项
    fun setModes(modes: List<Int>) {
        // Both sets receive the same modes, so isChanged() is false right after this call.
        originalModes.clear()
        originalModes.addAll(modes)
        selectedModes.clear()
        selectedModes.addAll(modes)
        notifyDataSetChanged()
    }

    // 获取当前选择的模式（排序后）
    fun getSelectedModes() = selectedModes.toList().sorted()

    open fun toggleItem(holder: IconViewHolder, position: Int) {
        // adapterPosition can be -1 while a holder is being removed, and this guard ignores such
        // taps.
        if (position < 0 || position >= iconList.size) {
            return
        }
        val item = iconList[position]
        val modePreferVal = item.modePreferVal
        if (selectedModes.contains(modePreferVal)) {
            selectedModes.remove(modePreferVal)
            // The tapped row's overlay is updated directly so it needs no rebind.
            holder.checkOverlay.setChecked(false)
        } else {
            selectedModes.add(modePreferVal)
            holder.checkOverlay.setChecked(true)
        }
        // Other rows with the same value are rebound so they show the same check state.
        iconList.forEachIndexed { index, icon ->
            if (index != position && icon.modePreferVal == modePreferVal) notifyItemChanged(index)
        }
        // Sets compare by content: starting from {1, 2}, removing 2 reports (true, true), and
        // adding it back reports (true, false).
        onSelectionChanged?.invoke(selectedModes.isNotEmpty(), isChanged())
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = iconList[position]
        val modePreferVal = item.modePreferVal
        holder.checkOverlay.setChecked(selectedModes.contains(modePreferVal))
        // The listener is set again on every bind and reads adapterPosition at tap time, so a row
        // that moved after binding still toggles its current item.
        holder.contentBg.setOnClickListener {
            toggleItem(holder, holder.adapterPosition)
        }
    }
}
