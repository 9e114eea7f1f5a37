/*
 * A horizontal card that shows up to five pushable items, or an empty state with a publish button
 * when there are none. initView inflates the layout, attaches an InfoAdapter to a horizontal
 * recycler and registers that recycler with a TglEmptyView, which then switches between the list
 * and the empty message. The owner supplies data through updateCard and calls onResume so rows
 * pick up push state that changed elsewhere. Each row opens the item, and it either offers a push
 * button that opens PushSelectionDialog or shows an already-pushed button.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.PushableListActivity
import com.tencent.gamehelper.ui.information.tgl.TglManager
import com.tencent.gamehelper.ui.information.tgl.TglUtils
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.STRecyclerView
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetBoostticketHome

class PushableInfoCard : LinearLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors delegate here, so initView runs exactly once whichever way the
     * card is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mRecyclerView: STRecyclerView
    private lateinit var tglEmptyView: TglEmptyView
    private lateinit var mAdapter: InfoAdapter

    fun initView(context: Context) {

        // attachToRoot is true, so the inflated children become direct children of this card and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.tgl_recommendinfocard, this, true)

        mRecyclerView = findViewById(R.id.recommendinfo_layout)
        mLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRecyclerView.layoutManager = mLayoutManager

        mAdapter = InfoAdapter(context)
        mRecyclerView.adapter = mAdapter

        tglEmptyView = findViewById(R.id.recommendinfo_empty)
        // The empty view gets the recycler so that its showEmpty and showResult calls can hide or
        // reveal the list.
        tglEmptyView.setContent(mRecyclerView)
        // The empty view uses this pageId when it logs a tap on its upload button.
        tglEmptyView.pageId = 101033

        // The link text and the arrow do the same thing.
        findViewById<TextView>(R.id.recommendinfo_link).setOnClickListener {
            gotoMore()
        }

        findViewById<ImageView>(R.id.recommendinfo_arrow).setOnClickListener {
            gotoMore()
        }
    }

    /**
     * Opens the full list screen and then logs the tap with no extra fields.
     */
    private fun gotoMore() {
        PushableListActivity.launch(context)

        DataReportManager.reportModuleLogData(
            101033,
            200210,
            2,
            1,
            33,
            null)
    }

    /**
     * Rebinds every row so that convert re-reads TglManager.pushedList, in case items were pushed
     * while this screen was away.
     */
    fun onResume() {
        mAdapter.notifyDataSetChanged()
    }
    /**
     * For example, a list of 8 shows its first 5 and returns early. A null usableInfos, a null
     * list or an empty list all fall through to showEmpty, with the upload button visible.
     */
    fun updateCard(usableInfos: GetBoostticketHome.UsableInfo?) {

        usableInfos?.list?.let {
            if (it.isNotEmpty()) {
                tglEmptyView.showResult()
                mAdapter.setNewData(it.take(5))
                return
            }
        }
        tglEmptyView.showEmpty("暂无可助推内容，去发布新作品吧", true)
    }

    class InfoAdapter(val context: Context) :
        BaseQuickAdapter<GetAuthorCenterHome.Info, BaseViewHolder>(R.layout.tgl_item_pushablecard_info) {

        /**
         * After a successful push, every row is rebound so the pushed item can switch to its
         * pushed button. The success is logged with the item's fields and the ticket's instId; a
         * null value is written as the string "null" by Kotlin's nullable toString.
         */
        private fun showTicketsDialog(info: GetAuthorCenterHome.Info?) {
            val dialog = PushSelectionDialog(context, info)
            dialog.pageId = 101033
            dialog.dialogListener = (object : PushSelectionDialog.IDialogListener {
                override fun onPushSuccess(ticket: GetBoostticketHome.Ticket?, info: GetAuthorCenterHome.Info?) {
                    notifyDataSetChanged()

                    val map = HashMap<String, String>().apply {
                        put("ext2", "1")
                        put("ext3", info?.sInfoType.toString())
                        put("ext4", info?.iInfoId.toString())
                        put("ext5", info?.iDocId.toString())
                        put("ext6", info?.sUserCreatorID.toString())
                        put("ext10", ticket?.instId.toString())
                    }

                    DataReportManager.reportModuleLogData(
                        101033,
                        400102,
                        4,
                        1,
                        38,
                        map)
                }
            })
            dialog.showDialog()
        }

        /**
         * The holder is asserted non-null. A null item still binds, with a null image, a null
         * title and the non-video badge.
         */
        override fun convert(helper: BaseViewHolder?, item: GetAuthorCenterHome.Info?) {
            GlideUtil.with(context).load(item?.sImageAbbrAddrMiddle)
                .apply(OptionsUtil.sDefault3x4Options)
                .into(helper!!.getView<View>(R.id.info_icon) as ImageView)

            // Only sIsVideo == 1 selects the video badge; any other value, or a null item, selects
            // the image badge.
            if (item?.sIsVideo == 1) {
                (helper.getView<View>(R.id.info_video) as ImageView).background = context.resources.getDrawable(R.drawable.info_feedsvideo)
            } else {
                (helper.getView<View>(R.id.info_video) as ImageView).background = context.resources.getDrawable(R.drawable.info_feedsimage)
            }

            helper.getView<TextView>(R.id.info_title).text = item?.sTitle
            helper.itemView.setOnClickListener {
                // The click is routed by the same flag: videos open the video list with a bean
                // built by TglUtils, and other items open the info page by iInfoId, which falls
                // back to 0 when absent.
                if (item?.sIsVideo == 1) {
                    val info = TglUtils.buildInformationBean(item)
                    val protocol = PGProtocol.getInfoFeedsProtocol()
                    protocol.launchVideoListActivity(context, info, false, "105026")
                } else {
                    val protocol = PGProtocol.getInfoFeedsProtocol()
                    protocol.launch(context, item?.iInfoId ?: 0L, "", 0)
                }
            }

            // An item counts as pushed if its own flag is true or its iDocId is in the shared
            // TglManager.pushedList. Both buttons are set on every bind because row views are
            // recycled.
            if (item?.pushed == true || TglManager.pushedList.contains(item?.iDocId)) {
                helper.getView<TextView>(R.id.info_btn1).visibility = View.GONE
                helper.getView<TextView>(R.id.info_btn2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.info_btn2).setOnClickListener(null)
            } else {
                helper.getView<TextView>(R.id.info_btn2).visibility = View.GONE
                helper.getView<TextView>(R.id.info_btn1).visibility = View.VISIBLE
                // The tap opens the ticket dialog first and then logs the item without a ticket
                // id, since none has been chosen yet.
                helper.getView<TextView>(R.id.info_btn1).setOnClickListener {
                    showTicketsDialog(item)

                    val map = HashMap<String, String>().apply {
                        put("ext2", "1")
                        put("ext3", item?.sInfoType.toString())
                        put("ext4", item?.iInfoId.toString())
                        put("ext5", item?.iDocId.toString())
                        put("ext6", item?.sUserCreatorID.toString())
                    }

                    DataReportManager.reportModuleLogData(
                        101033,
                        200581,
                        2,
                        1,
                        33,
                        map)
                }
            }
        }
    }
}
