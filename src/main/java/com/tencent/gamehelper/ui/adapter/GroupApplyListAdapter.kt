/*
 * Shows join applications for a group. An entry whose userId is -1 acts as a marker and is drawn
 * as a "no more content" footer row. Pending entries (reviewStatus 0) show refuse and accept
 * buttons that call IAdapterListener and report the action. Reviewed entries show a status label
 * instead. updateReviewStatus merges review results into the held entries by applyId and userId,
 * and then the list is redrawn.
 */
package com.tencent.gamehelper.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.model.other.GroupApplyInfo
import com.tencent.gamehelper.ui.chat.model.other.GroupReviewInfo
import com.tencent.gamehelper.view.commonheader.ComThreeLineLeftView

class GroupApplyListAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    val ITEM_TYPE_NORMAL = 0
    val ITEM_TYPE_BOTTOM = 1

    private var mContext: Context
    /**
     * setIAdateprListener must be called before any accept or refuse tap, because reading an unset
     * lateinit throws despite the ?. at the call sites.
     */
    private lateinit var mListener: IAdapterListener
    private var mApplyList: ArrayList<GroupApplyInfo> = ArrayList<GroupApplyInfo>()

    init {
        mContext = context
    }

    /**
     * Adopts the caller's list instance after clearing the old one. Passing the list already held,
     * such as the result of getApplyList, empties it before it is adopted.
     */
    fun setApplyList(list: ArrayList<GroupApplyInfo>) {
        mApplyList.clear()
        mApplyList = list
        notifyDataSetChanged()
    }

    /**
     * Appends as given, so any footer marker in the incoming list becomes a row too.
     */
    fun addApplyList(list: ArrayList<GroupApplyInfo>) {
        mApplyList?.addAll(list)
        notifyDataSetChanged()
    }

    fun getApplyList(): ArrayList<GroupApplyInfo> {
        return mApplyList
    }

    override fun getItemCount(): Int {
        return mApplyList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val info = mApplyList[position]
        // The -1 marker selects the footer layout.
        if (info.userId == -1L) {
            return ITEM_TYPE_BOTTOM
        }
        return ITEM_TYPE_NORMAL
    }

    /**
     * Counts only pending rows with a real user. For [pending user 5, accepted user 6, footer -1]
     * the result is 1.
     */
    fun getPeddingCount(): Int {
        var index = 0
        val size = mApplyList.size
        for (i in 0 until size) {
            val info = mApplyList.get(i)
            if (info.reviewStatus == 0 && info.userId > 0) {
                index++
            }
        }
        return index
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val temp = holder as MyViewHolder
            val info = mApplyList[position]
            val item: CommonHeaderItem = AppContact.createItem(info.contact)
            temp.leftInfoView.updateView(mContext, item)
            temp.leftInfoView.setHeaderSize(DeviceUtils.dp2px(mContext, 48f))
            temp.leftInfoView.updateOnlineState(info.contact, false)
            temp.leftInfoView.setPhotoWallMarkVisible(false)
            temp.leftInfoView.setBadgeCollegeVisible(info.isSameSchool)

            updateReviewState(temp, info)
        } else if (holder is BottomViewHolder) {
            val temp = holder as BottomViewHolder
            if (temp.bottomText == null) {
                return
            }
            temp.bottomText.text = "暂时没有更多内容了"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_TYPE_NORMAL) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_group_applylist, parent, false)
            return MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_group_applylist_nomore, parent, false)
            return BottomViewHolder(view)
        }
    }

    fun setIAdateprListener(listener: IAdapterListener) {
        mListener = listener
    }

    /**
     * For each held entry, the first review with the same applyId and userId sets reviewStatus
     * from applyRet. Entries with no match keep their status.
     */
    fun updateReviewStatus(reviewList: ArrayList<GroupReviewInfo>) {
        for (info in mApplyList) {
            for (ri in reviewList) {
                if (info.applyId == ri.applyId && info?.userId == ri?.userId) {
                    info.reviewStatus = ri.applyRet
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    private fun updateReviewState(holder: MyViewHolder, info: GroupApplyInfo) {
        // Holders are recycled, so visibility and click listeners are set again on every bind.
        // Each listener captures the info bound at that time.
        if (info.reviewStatus == 0) {
            holder.state1Layout.visibility = View.VISIBLE
            holder.state2.visibility = View.GONE
            holder.refuseBtn.setOnClickListener {
                mListener?.refuseApply(info)
                DataReportManager.reportModuleLogData(
                    106031,
                    200404,
                    2,
                    6,
                    33,
                    null
                )
            }
            holder.enterBtn.setOnClickListener {
                mListener?.acceptApply(info)
                DataReportManager.reportModuleLogData(
                    106031,
                    200403,
                    2,
                    6,
                    33,
                    null
                )
            }
        } else {
            holder.state1Layout.visibility = View.GONE
            holder.state2.visibility = View.VISIBLE
            // Labels 1 as accepted, 2 as refused and 3 as expired.
            if (info.reviewStatus == 1) {
                holder.state2.text = "已同意"
            } else if (info.reviewStatus == 2) {
                holder.state2.text = "已拒绝"
            } else if (info.reviewStatus == 3) {
                holder.state2.text = "已过期"
            }
        }
    }

    /**
     * Looks up the header view, status label, button row and both buttons once per inflated row.
     */
    open class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var leftInfoView: ComThreeLineLeftView
        var refuseBtn: TextView
        var enterBtn: TextView
        var state2: TextView //已同意、已拒绝、已过期
        var state1Layout: View

        init {
            leftInfoView = view.findViewById<View>(R.id.common_header_view) as ComThreeLineLeftView
            state2 = view.findViewById<View>(R.id.state2) as TextView
            state1Layout = view.findViewById<View>(R.id.layout_state1)
            refuseBtn = view.findViewById<View>(R.id.state1_refuse) as TextView
            enterBtn = view.findViewById<View>(R.id.state1_enter) as TextView
        }
    }

    open class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var bottomText: TextView

        init {
            bottomText = view!!.findViewById<View>(R.id.text) as TextView
        }
    }

    interface IAdapterListener {
        fun acceptApply(info: GroupApplyInfo)
        fun refuseApply(info: GroupApplyInfo)
    }
}
