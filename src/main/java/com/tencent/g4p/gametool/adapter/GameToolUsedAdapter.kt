package com.tencent.g4p.gametool.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.g4p.gametool.gameacc.GameAccManager
import com.tencent.g4p.gametool.model.GameToolListEntity
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.utils.GlideUtil

/**
 * Shows a flat list of tool rows with their names and icons. "misc" tools show a description.
 * Other tools show a checkbox, taking its state from GameAccManager for the tracked tool and from
 * GameToolListAdapter's shared map for the rest.
 */
class GameToolUsedAdapter :
    BaseQuickAdapter<GameToolListEntity, BaseViewHolder>(R.layout.gametool_item_used) {

    override fun convert(helper: BaseViewHolder, item: GameToolListEntity) {
        helper.setText(R.id.name, item.item!!.name)
        GlideUtil.with(mContext).load(item.item!!.icon)
            .into(helper.getView<ImageView>(R.id.icon))

        if (item.item!!.type == "misc") {
            helper.setGone(R.id.desc, true)
                .setGone(R.id.checkbox, false)
        } else {
            helper.setGone(R.id.desc, false)
                .setGone(R.id.checkbox, true)
            if (GameAccManager.getInstance().isToolId(item.item!!.id)) {
                helper.setChecked(R.id.checkbox, GameAccManager.getInstance().isAccRunning)
            } else {
                val checkedStates = GameToolListAdapter.getCheckedStates()
                // Ids missing from the map show as unchecked.
                helper.setChecked(R.id.checkbox, checkedStates[item.item!!.id] == true)
            }
        }
    }

    fun refreshItemsById(toolId: Int) {
        // Rows without an item are skipped, and every row holding the given tool id is redrawn.
        val indices = data.withIndex().filter {
            val item = it.value.item
            return@filter item != null && item.id == toolId
        }.map {
            return@map it.index
        }
        indices.forEach { notifyItemChanged(it) }
    }
}
