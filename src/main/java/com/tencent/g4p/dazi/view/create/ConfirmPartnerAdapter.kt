/*
 * Extends the multi-select mode list so that the order in which modes are picked becomes a
 * priority, and tags only the top-priority mode. A tap first updates the ordered set, then lets
 * the parent flip its own selection, check mark and callback, then rebinds every row so the tag
 * can move.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.gamehelper.R

class ConfirmPartnerAdapter(context: Context) : PartnerSelectAdapter(context) {
    // 有序的prefer mode 集合
    private val preferredModes = linkedSetOf<Int>() // 选中顺序代表优先级

    // 按选中顺序获取模式列表
    fun getPreferredModes() = preferredModes.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_partner_card_confirm_item, parent, false)
        return IconViewHolder(view)
    }

    // 点击切换后刷新优先标签
    override fun toggleItem(holder: IconViewHolder, position: Int) {
        if (position < 0 || position >= iconList.size) {
            return
        }
        val item = iconList[position]
        val modePreferVal = item.modePreferVal
        // Adds or removes the mode here before the parent flips the same value in its own set.
        if (preferredModes.contains(modePreferVal)) {
            preferredModes.remove(modePreferVal)
        } else {
            preferredModes.add(modePreferVal)
        }
        super.toggleItem(holder, position)
        // A full rebind is needed because the tag can jump rows, e.g. removing the first pick
        // moves it to the second.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // 仅第一个选中的模式显示标签
        val item = iconList[position]
        val modePreferVal = item.modePreferVal
        holder.itemView.findViewById<TextView>(R.id.tv_pri_show_tag)?.apply {
            // Every row whose value equals the first pick shows the tag; INVISIBLE keeps its space
            // so rows don't shift.
            visibility = if (preferredModes.isEmpty() || preferredModes.first() != modePreferVal) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }
}
