/*
 * Shows a flattened list of title rows and tool rows built from tool categories. setData turns
 * each category into one title row followed by one row per tool, matching the header-plus-tools
 * layout GameToolCategoryAdapter counts offsets from. setData also reloads a companion-level map
 * of checkbox states that GameToolUsedAdapter reads too. convert fills tool rows from the tool's
 * game modes, description, corner badge and type, and asks an optional NameMatchListener whether
 * the badge may show. refreshItemsById redraws only the rows of one tool.
 */
package com.tencent.g4p.gametool.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.g4p.gametool.gameacc.GameAccManager
import com.tencent.g4p.gametool.model.GameToolCategory
import com.tencent.g4p.gametool.model.GameToolListEntity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.utils.GlideUtil

class GameToolListAdapter(data: MutableList<GameToolListEntity>) :
    BaseMultiItemQuickAdapter<GameToolListEntity, BaseViewHolder>(data) {

    /**
     * When unset, no corner badge is ever shown.
     */
    private var listener: NameMatchListener? = null

    companion object {
        /**
         * Tool id to checked flag. It lives in the companion object, so it is shared by every
         * instance and with GameToolUsedAdapter, and the most recent setData call replaces its
         * contents.
         */
        private val checkedStates = mutableMapOf<Int, Boolean>()
        fun getCheckedStates(): MutableMap<Int, Boolean> {
            return checkedStates
        }
    }

    init {
        // View type 0 is a category title and type 1 is a tool row.
        addItemType(0, R.layout.gametool_adatper_title)
        addItemType(1, R.layout.gametool_adatper_item)
    }

    override fun convert(helper: BaseViewHolder, item: GameToolListEntity) {
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_title, item.title)
            }

            1 -> {
                helper.setText(R.id.tv_name, item.item!!.name)
                GlideUtil.with(mContext).load(item.item!!.icon)
                    .into(helper.getView<ImageView>(R.id.iv_icon))
                // A tool row shows either a row of game mode icons, or else its description if
                // that is not empty, or neither.
                if (item.item!!.gameMode?.isNotEmpty() == true) {
                    helper.setGone(R.id.mode_list, true)
                        .setGone(R.id.tv_desc, false)
                    val modeList = helper.getView<LinearLayout>(R.id.mode_list)
                    // Rows are recycled, so icons from an earlier binding must be removed before
                    // new ones are added.
                    modeList.removeAllViews()
                    item.item!!.gameMode!!.forEach {
                        val imageView = ImageView(mContext)
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            DeviceUtils.dp2px(mContext, 16F)
                        )
                        // Each mode icon is 16dp high with a 3dp gap after it.
                        layoutParams.marginEnd = DeviceUtils.dp2px(mContext, 3f)
                        imageView.layoutParams = layoutParams
                        GlideUtil.with(mContext).load(it.icon).into(imageView)
                        modeList.addView(imageView)
                    }
                } else if (!TextUtils.isEmpty(item.item!!.desc)) {
                    helper.setText(R.id.tv_desc, item.item!!.desc)
                        .setGone(R.id.tv_desc, true)
                        .setGone(R.id.mode_list, false)
                } else {
                    helper.setGone(R.id.mode_list, false)
                        .setGone(R.id.tv_desc, false)
                }
                if (TextUtils.isEmpty(item.item!!.corner)) {
                    helper.setGone(R.id.iv_corner, false)
                        .setGone(R.id.iv_border, false)
                } else {
                    // The badge and its border show only when the tool has a corner image and the
                    // listener accepts the tool's name.
                    if (listener?.matches(item.item!!.name) == true) {
                        helper.setGone(R.id.iv_corner, true)
                            .setGone(R.id.iv_border, true)
                        GlideUtil.with(mContext).load(item.item!!.corner)
                            .into(helper.getView<ImageView>(R.id.iv_corner))
                    } else {
                        helper.setGone(R.id.iv_corner, false)
                            .setGone(R.id.iv_border, false)
                    }
                }
                // Only "battle" tools get a clickable checkbox and a question icon; other tools
                // show an enter label.
                if (item.item!!.type == "battle") {
                    helper.setGone(R.id.checkbox_layout, true)
                        .setGone(R.id.tv_enter, false)
                        .setGone(R.id.iv_question, true)
                    helper.addOnClickListener(R.id.checkbox)
                    // For the tool id GameAccManager tracks, the checkbox follows whether
                    // acceleration is running rather than the stored state.
                    if (GameAccManager.getInstance().isToolId(item.item!!.id)) {
                        helper.setChecked(R.id.checkbox, GameAccManager.getInstance().isAccRunning)
                    } else {
                        helper.setChecked(
                            R.id.checkbox,
                            checkedStates[item.item!!.id] == true
                        )
                    }
                } else {
                    helper.setGone(R.id.checkbox_layout, false)
                        .setGone(R.id.tv_enter, true)
                        .setGone(R.id.iv_question, false)
                }
                // A report is sent each time a tool row is bound, including after scrolling or
                // refreshing, with the tool id in ext10.
                DataReportManager.reportModuleLogData(
                    114001,
                    300021, 3, 14, 27, hashMapOf("ext9" to "1", "ext10" to item.item!!.id.toString())
                )
            }
        }
    }

    fun refreshItemsById(toolId: Int) {
        // Title rows have no item and never match. Several rows match if the same tool id appears
        // more than once.
        val indices = data.withIndex().filter { item -> item.value.item?.id == toolId }
            .mapNotNull { it.index }
        indices.forEach { notifyItemChanged(it) }
    }

    fun setNameMatchListener(listener: NameMatchListener) {
        this.listener = listener
    }

    fun setData(data: List<GameToolCategory>) {
        // States are cleared first so ids from a previous list do not linger.
        checkedStates.clear()
        val newData = arrayListOf<GameToolListEntity>()
        data.forEach {
            newData.add(GameToolListEntity(it.classificationName))
            it.tools.forEach { tool ->
                newData.add(GameToolListEntity(tool))
                // A tool starts checked only when its status is 1.
                checkedStates[tool.id] = tool.status == 1
            }
        }
        super.setNewData(newData)
    }

    interface NameMatchListener {
        fun matches(name: String): Boolean
    }
}
