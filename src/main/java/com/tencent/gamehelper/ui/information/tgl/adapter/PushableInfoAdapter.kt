/*
 * Binds each author-center info entry to a list row with its cover image, a video or image badge,
 * title, release time and a push button. Tapping the row opens a video list when sIsVideo is 1 and
 * the article view otherwise. The push button shows a disabled "already boosted" state when the
 * item is flagged pushed or its iDocId is in TglManager.pushedList. Otherwise a tap passes the
 * item to adapterListener and then sends a report. A host that never sets the listener still gets
 * the report but no callback.
 */
package com.tencent.gamehelper.ui.information.tgl.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglManager
import com.tencent.gamehelper.ui.information.tgl.TglUtils
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.netlib.model.GetAuthorCenterHome

import java.util.HashMap

class PushableInfoAdapter(val context: Context) :
    b<GetAuthorCenterHome.Info, e>(R.layout.tgl_item_pushable_list_info) {

    /**
     * Callback for a push tap; the info may be null because convert passes its nullable item
     * straight through.
     */
    interface IAdapterListener {
        fun onPushBtnClick(info: GetAuthorCenterHome.Info?)
    }

    var adapterListener: IAdapterListener? = null
    var pushableType = false

    fun setIAdapterListener(listener: IAdapterListener?) {
        adapterListener = listener
    }

    /**
     * Every view and both click handlers are set again on each call, so nothing from an earlier
     * binding of the same row carries over. helper is force-unwrapped after the first line, so a
     * null helper throws there.
     */
    override fun convert(helper: e?, item: GetAuthorCenterHome.Info?) {
        helper?.getView<TextView?>(R.id.info_btn)?.visibility = View.VISIBLE
        GlideUtil.with(context).load(item?.sImageAbbrAddrMiddle)
            .apply(OptionsUtil.sDefault3x4Options)
            .into(helper!!.getView<ImageView>(R.id.info_icon))
        if (item != null && item.sIsVideo == 1) {
            helper.getView<ImageView>(R.id.info_video).background =
                context.resources.getDrawable(R.drawable.info_feedsvideo)
        } else {
            helper.getView<ImageView>(R.id.info_video).background =
                context.resources.getDrawable(R.drawable.info_feedsimage)
        }

        helper.getView<TextView>(R.id.info_title).text =
            item?.sTitle
        // The prefix reads "release time:". dtRawReleaseTime is in seconds and is scaled to
        // milliseconds, so 1700000000 becomes 1700000000000. A null item or time falls back to 0.
        helper.getView<TextView>(R.id.info_time).text = "发布时间：" +
                TimeUtil.format2(
                    (item?.dtRawReleaseTime ?: 0L) * 1000L,
                    "yyyy-MM-dd HH:mm"
                )

        helper.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (item != null && item.sIsVideo == 1) {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(
                        context, TglUtils.buildInformationBean(item), false, "105026"
                    )
                } else {
                    PGProtocol.getInfoFeedsProtocol().launch(context, item?.iInfoId ?: 0L, "", 0)
                }
            }
        })

        // Either source marks the item as boosted: its own pushed field, or its iDocId in the
        // shared TglManager.pushedList. A push recorded there shows on this row without the item
        // itself changing.
        if ((item != null && item.pushed) || TglManager.pushedList.contains(item?.iDocId)) {
            helper.setText(R.id.info_btn, "已助推")
            helper.setBackgroundRes(R.id.info_btn, R.drawable.radius2_black_a4_bg)
            helper.setTextColor(R.id.info_btn, context.resources.getColor(R.color.Black_A25))
            helper.getView<TextView>(R.id.info_btn)?.isClickable = false
            // Removing the handler stops a push action set by an earlier binding from firing on
            // this row.
            helper.getView<TextView>(R.id.info_btn)?.setOnClickListener(null)
        } else {
            helper.setText(R.id.info_btn, "推广")
            helper.setBackgroundRes(R.id.info_btn, R.drawable.radius2_g_brand_bg)
            helper.setTextColor(R.id.info_btn, context.resources.getColor(R.color.Black_A85))
            helper.getView<TextView>(R.id.info_btn)?.isClickable = true
            helper.getView<TextView>(R.id.info_btn)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The listener is called before the report is built. Each extra value goes
                        // through toString, so a null item or field is sent as the text "null".
                        adapterListener?.onPushBtnClick(item)
                        val map = HashMap<String, String>()
                        map["ext2"] = "1"
                        map["ext3"] = item?.sInfoType.toString()
                        map["ext4"] = item?.iInfoId.toString()
                        map["ext5"] = item?.iDocId.toString()
                        map["ext6"] = item?.sUserCreatorID.toString()
                        DataReportManager.reportModuleLogData(
                            101035,
                            200581,
                            2, 1, 33, map
                        )
                    }
                })
        }
    }
}
