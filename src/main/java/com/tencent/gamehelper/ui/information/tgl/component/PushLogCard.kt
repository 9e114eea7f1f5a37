/*
 * Shows a card listing boost records, with a link to a full log screen. initView inflates the
 * layout, attaches a vertical LinearLayoutManager and a lazily created adapter, and binds both the
 * link text and the arrow to the same navigation. It also hands the list to TglEmptyView.
 * updateCard then switches between an empty message and the list. Each row loads a thumbnail and
 * picks a video or image marker. Tapping a row opens the detail screen and reports a click
 * carrying the record's identifiers.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.PushDetailActivity
import com.tencent.gamehelper.ui.information.tgl.PushLogActivity
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.STRecyclerView
import com.tencent.netlib.model.GetBoostticketHome

import java.util.HashMap

class PushLogCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Public and lazy; it is first built inside initView, so the RecyclerView already has it when
     * updateCard runs.
     */
    val mAdapter by lazy { PushLogAdapter(context) }
    private lateinit var mRecyclerView: STRecyclerView
    private lateinit var tglEmptyView: TglEmptyView

    init {
        initView(context)
    }

    /**
     * Both the link text and the arrow call this, so either tap opens the log screen and sends the
     * same report with ext2 set to 2. A row click instead sends ext2 as 1 together with the
     * record's ids.
     */
    private fun gotoMore() {
        PushLogActivity.launch(context)
        DataReportManager.reportModuleLogData(
            101033,
            200219,
            2, 1, 33, HashMap<String, String>().apply {
                put("ext2", "2")
            })
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.tgl_recommendlogcard, this, true)
        mRecyclerView = findViewById(R.id.recommendlog_layout)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter

        findViewById<TextView>(R.id.recommendlog_link).setOnClickListener {
            gotoMore()
        }

        findViewById<ImageView>(R.id.recommendlog_arrow).setOnClickListener {
            gotoMore()
        }
        tglEmptyView = findViewById(R.id.recommendlog_empty)
        // Gives the empty view the list. updateCard later calls showEmpty or showResult on it.
        tglEmptyView.setContent(mRecyclerView)
    }

    /**
     * A null record, or a null or empty list, shows the empty message without touching the
     * adapter, so rows from an earlier call remain in it. Otherwise the new list replaces the
     * adapter data.
     */
    fun updateCard(boostRecords: GetBoostticketHome.RecordInfo?) {
        if (boostRecords?.list.isNullOrEmpty()) {
            tglEmptyView.showEmpty("暂无助推记录", false)
        } else {
            tglEmptyView.showResult()
            mAdapter.setNewData(boostRecords?.list)
        }
    }


    class PushLogAdapter(
        val context: Context
    ) : BaseQuickAdapter<GetBoostticketHome.Record, BaseViewHolder>(R.layout.tgl_item_pushable_info){
        override fun convert(holder: BaseViewHolder?, item: GetBoostticketHome.Record?) {
            GlideUtil.with(context)
                .load(item?.run { sImageAbbrAddrMiddle })
                .apply(OptionsUtil.sDefault3x4Options)
                .into(holder!!.getView<ImageView>(R.id.info_icon))

            // Only an sIsVideo of exactly 1 picks the video marker. Any other value, including a
            // null item, sets the image marker. Because the background is set in both branches, a
            // recycled row is always reset.
            if (item?.sIsVideo == 1) {
                holder!!.getView<ImageView>(R.id.info_video).background = context.resources.getDrawable(
                    R.drawable.info_feedsvideo)
            } else {
                holder!!.getView<ImageView>(R.id.info_video).background = context.resources.getDrawable(
                    R.drawable.info_feedsimage)
            }
            holder!!.getView<TextView>(R.id.info_title).text = item?.run { sTitle }
            // Each report value is built with toString on a nullable field, so a missing field is
            // sent as the text "null".
            holder!!.itemView.setOnClickListener {
                val iDocId = item?.run { iDocId }
                PushDetailActivity.launch(context, iDocId,item?.ticketId)
                DataReportManager.reportModuleLogData(
                    101033,
                    200054,
                    2, 1, 35, HashMap<String, String>().apply {
                        put("ext2", "1")
                        put("ext3", (item?.sInfoType).toString())
                        put("ext4", (item?.iInfoId).toString())
                        put("ext5", (item?.iDocId).toString())
                        put("ext6", (item?.sUserCreatorID).toString())
                        put("ext10", (item?.ticketId).toString())
                    })
            }
            // boostTime is multiplied by 1000 before format2, which treats it as seconds. For
            // example, 90 becomes 90000 ms. A null item or time formats as 0.
            holder!!.getView<TextView>(R.id.info_time).text = "助推时间：${TimeUtil.format2(((item?.boostTime ?: 0L) * 1000), "yyyy-MM-dd HH:mm")}"
        }

    }

}
