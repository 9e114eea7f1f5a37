/*
 * List adapter for contribution activities that draws each row's name and a radio box. A row is
 * checked when its activityId equals that of the selected bean. The selection is only stored here,
 * so the caller has to refresh the rows after setSelectedBean.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.R

class ContributionActivityAdapter : BaseQuickAdapter<ContributionActivityBean?, BaseViewHolder> {
    private var selectedBean: ContributionActivityBean? = null
    constructor(layoutResId: Int, data: MutableList<ContributionActivityBean?>? = null) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder?, item: ContributionActivityBean?) {
        helper?.getView<TextView>(R.id.title)?.text = item?.activityName
        // With no selection the left side is null, so a row whose item or activityId is null also
        // counts as selected.
        val selected = selectedBean?.activityId == item?.activityId
        helper?.getView<ImageView>(R.id.select_checkbox)?.setImageResource(if(selected) R.drawable.cg_radiobox_on else R.drawable.cg_radiobox)
    }

    fun getSelectedBean(): ContributionActivityBean? {
        return selectedBean
    }

    fun setSelectedBean(bean: ContributionActivityBean?) {
        selectedBean = bean
    }
}
