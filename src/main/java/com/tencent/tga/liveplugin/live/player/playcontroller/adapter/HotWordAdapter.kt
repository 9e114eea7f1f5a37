/*
 * Binds hot-word items into rows and tags each row with its item id. For hot items only, it also
 * fills a source tip view anchored to the adapter's view and sends a report once per id.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.view.TipsTextView
import com.tencent.tga.liveplugin.live.player.bean.HotWordBeanNewItem
import com.tencent.tga.liveplugin.report.ReportManager

class HotWordAdapter(mAnchor: View) :
    BaseQuickAdapter<HotWordBeanNewItem, BaseViewHolder>(R.layout.tga_hotword_item_view) {
    /**
     * Ids already reported; the set lives as long as this adapter.
     */
    private val dic = mutableSetOf<Int>()
    private val parent: View = mAnchor
    override fun convert(holder: BaseViewHolder, info: HotWordBeanNewItem) {
        holder.setText(R.id.hotword_item, info.text)
        holder.itemView.setTag(R.id.tga_hotword_tag, info.id)
        if (info.isHot) {
            (holder.getView<View>(R.id.tv_origin) as TipsTextView).setData(info.src, info.id, parent)
            // Rebinding the same id, for example when a row is recycled or scrolled back, does not
            // send behavior 1901 again.
            if (!dic.contains(info.id)) {
                dic.add(info.id)
                ReportManager.getInstance().report_UserBehaviorSingle(1901, "id", info.id)
            }
        }
        // Visibility is set on every bind, hot or not, because a recycled row may still show the
        // icon and tip from an earlier hot item.
        holder.getView<View>(R.id.iv_fire_icon).visibility = if (info.isHot) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.tv_origin).visibility = if (info.isHot) View.VISIBLE else View.GONE
    }
}
