/*
 * Binds boost records to list rows. Each row hides the action button and shows the cover image, a
 * video or image badge, the title and the boost time. Tapping a row opens the push detail screen
 * for that record and sends a module log event carrying its identifiers.
 */
package com.tencent.gamehelper.ui.information.tgl.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.PushDetailActivity
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.netlib.model.GetInfoboostRecords

/**
 * 助推记录列表
 */
class PushLogAdapter(val context: Context) : BaseQuickAdapter<GetInfoboostRecords.PushRecord, BaseViewHolder>(R.layout.tgl_item_pushable_list_info) {
    override fun convert(helper: BaseViewHolder?, item: GetInfoboostRecords.PushRecord?) {
        helper?.getView<TextView>(R.id.info_btn)?.visibility = View.GONE
        // helper!! throws here on a null holder, because the safe call on the line above does not
        // guard the rest of the method.
        GlideUtil.with(context).load(item?.sImageAbbrAddrMiddle).apply(OptionsUtil.sDefault3x4Options).into(helper!!.getView<ImageView>(R.id.info_icon))
        if (item?.sIsVideo == 1) {
            helper.getView<ImageView>(R.id.info_video).background = context.resources.getDrawable(R.drawable.info_feedsvideo)
        } else {
            helper.getView<ImageView>(R.id.info_video).background = context.resources.getDrawable(R.drawable.info_feedsimage)
        }
        helper.getView<TextView>(R.id.info_title).text = item?.sTitle
        // boostTime is treated as seconds and multiplied by 1000 to give milliseconds, so 60
        // becomes 60000. A null time formats as 0.
        helper.getView<TextView>(R.id.info_time).text = "助推时间：" + TimeUtil.format2((item?.boostTime
                ?: 0L) * 1000, "yyyy-MM-dd HH:mm")

        // Each bind replaces the row's previous listener. The ext values call toString on nullable
        // fields, so a missing field is sent as the text "null".
        helper.itemView?.setOnClickListener {
            PushDetailActivity.launch(context, item?.iDocId, item?.ticketId)
            val map = HashMap<String, String>()
            map["ext2"] = "1"
            map["ext3"] = item?.sInfoType.toString()
            map["ext4"] = item?.iInfoId.toString()
            map["ext5"] = item?.iDocId.toString()
            map["ext6"] = item?.sUserCreatorID.toString()
            map["ext10"] = item?.ticketId.toString()
            DataReportManager.reportModuleLogData(101036, 200054, 2, 1, 35, map)
        }
    }
}
