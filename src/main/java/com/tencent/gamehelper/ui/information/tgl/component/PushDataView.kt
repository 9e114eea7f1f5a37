/*
 * Shows a five-column grid of counts taken from one summary record. The view inflates its layout
 * once during construction and connects a GridLayoutManager with span 5 to an adapter that is
 * created lazily. Each updateData call replaces the adapter's whole list. The adapter splits each
 * number with TGTUtils.num2WString into a main text and an optional second text. It attaches a
 * tip-popup click only to items whose mask flag is true.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.information.tgl.model.InfoSummaryBean
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.netlib.model.GetInfosSummaryData

class PushDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Set in initView from the constructor's context, and used only to build the grid's layout
     * manager.
     */
    private lateinit var mContext: Context

    private lateinit var mRecyclerView: RecyclerView
    /**
     * First accessed inside initView during init, so the adapter exists before any updateData
     * call.
     */
    private val mAdapter by lazy { InfoItemDataAdapter(context) }

    init {
        initView(context)
    }

    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_item_data_infodata_2,this, true)

        mRecyclerView = findViewById(R.id.info_data_recyclerview)
        // The span of 5 equals the five entries that updateData always builds, so they fill
        // exactly one row.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 5)
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Rebuilds all five entries on every call. A null data still yields five entries, each with
     * count 0, so the grid is never empty.
     */
    fun updateData(data: GetInfosSummaryData.SummaryData?) {
        val list = mutableListOf<InfoSummaryBean>()
        list.add(InfoSummaryBean(0).apply {
            numI = data?.run { liking } ?: 0
            name = "点赞数"
        })
        list.add(InfoSummaryBean(0).apply {
            numI = data?.run { comment } ?: 0
            name = "评论数"
        })
        list.add(InfoSummaryBean(0).apply {
            numI = data?.run { collection } ?: 0
            name = "收藏数"
        })
        list.add(InfoSummaryBean(0).apply {
            numI = data?.run { charging } ?: 0
            name = "充能数"
        })
        list.add(InfoSummaryBean(0).apply {
            numI = data?.run { share } ?: 0
            name = "分享数"
        })
        mAdapter.setNewData(list)
    }

    class InfoItemDataAdapter(
        val context: Context
    ) : BaseQuickAdapter<InfoSummaryBean, BaseViewHolder>(R.layout.tgl_infodata_item_info) {

        /**
         * A null item shows 0 and a null title. The else branch clears the listener because a
         * recycled holder may still carry the tip listener from an earlier masked item.
         */
        override fun convert(holder: BaseViewHolder?, item: InfoSummaryBean?){
            (item?.numI ?: 0).let {
                showValue(it,holder!!.getView(R.id.view_num),holder!!.getView(R.id.view_num_2))
            }
            holder!!.getView<TextView>(R.id.view_title).text = item?.name
            if (item?.mask == true) holder!!.getView<View>(R.id.item_root)?.setOnClickListener {
                showIncomeTip(holder!!.getView<TextView>(R.id.view_num))
            } else holder!!.getView<View>(R.id.item_root)?.setOnClickListener(null)
        }
        /**
         * num2WString is indexed at 0 and 1. Index 0 goes to the main view. Index 1 goes to the
         * second view when it is non-empty; otherwise that view is hidden, so a recycled row keeps
         * no stale text.
         */
        private fun showValue(num: Int, view:TextView,view2: TextView){
            val str = TGTUtils.num2WString(num)
            if (!TextUtils.isEmpty(str[1])){
                view2.text = str[1]
                view2.visibility = View.VISIBLE
            }else{
                view2.visibility = View.GONE
            }
            view.text = str[0]
        }
        private fun showIncomeTip(view: View){
            IncomeTipWindow(mContext).show(view)
        }
    }
}
