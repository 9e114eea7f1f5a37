/*
 * Feeds a RecyclerView with group square cards, one row per GroupSquareCard held in a private
 * list. setData replaces the list and redraws every row, while addData appends and announces only
 * the inserted range, so paging can grow the list without rebinding existing rows. Each item's
 * showType picks its row: 0 inflates a group card bound by GroupCardHolder, and any other value
 * inflates a footer whose bind does nothing. A card bind fills text, images, tags and a scrolling
 * message banner, sends a report, and sets a click that reports and then opens the group's chat.
 */
package com.tencent.g4p.square.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.tencent.common.ui.AutoScrollBanner
import com.tencent.g4p.square.bean.GroupSquareCard
import com.tencent.g4p.square.viewmodel.GroupSquareViewModel
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.GroupSquareCardBinding
import com.tencent.gamehelper.global.GlobalData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.ui.chat.util.SessionHelper

class GroupSquareAdapter:RecyclerView.Adapter<GroupSquareAdapter.BaseViewHolder>() {
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; every change to it
     * must be followed by a notify call, or the RecyclerView will use stale positions.
     */
    private var mData: ArrayList<GroupSquareCard> = arrayListOf()
    var viewModel:GroupSquareViewModel? = null
    /**
     * A null list leaves the current rows untouched, while an empty list clears them all.
     */
    fun setData(configList: List<GroupSquareCard>?) {
        configList?.let {
            mData.clear()
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the backing list itself, so edits made through it are not announced to the
     * RecyclerView.
     */
    fun getData() = mData
    fun setViewMoel(viewModel: GroupSquareViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * The insert position is the old size, read before addAll: with 4 rows and 3 new cards,
     * positions 4 to 6 are announced. A null list does nothing.
     */
    fun addData(configList: List<GroupSquareCard>?) {
        configList?.let {
            val insert :Int = mData.size
            val addSize = it.size
            mData.addAll(it)
            notifyItemRangeInserted(insert, addSize)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val avatarItem = mData.get(position)
        holder.bindData(avatarItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        val holder: BaseViewHolder

            // Only showType 0 gets the card layout; every other value falls through to the footer
            // layout.
            if (viewType == 0 ) {
                holder = GroupCardHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.group_square_card, parent, false
                    )
                );
            } else {
                holder = EmptyView(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.nomore_empty_foot, parent, false
                    )
                )
            }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return mData.get(position).showType
    }
    abstract class BaseViewHolder(v:View):RecyclerView.ViewHolder(v){
        abstract fun bindData(avatarItem: GroupSquareCard)
    }

    /**
     * 数盈空白项
     */
    inner class EmptyView(var view: View) : BaseViewHolder(view) {
        override fun bindData(avatarItem: GroupSquareCard) {

        }

    }

    /**
     * 分组窗口发卡项
     */
    inner class GroupCardHolder(var view: View) : BaseViewHolder(view) {
        var binding: GroupSquareCardBinding?=null

        init {
            // The binding is created once per holder from the inflated card view and reused for
            // every later bind.
            binding = DataBindingUtil.bind(view)
        }

        /**
         * Recycled holders keep state from their previous card, so each field and visibility is
         * set on every call.
         */
        override fun bindData(bean: GroupSquareCard) {
            binding?.title?.text = bean.groupName
            binding?.mask?.setRadius(
                DeviceUtils.px2dip(view.context, 20f).toFloat(),
                DeviceUtils.px2dip(view.context, 20f).toFloat(),
                DeviceUtils.px2dip(view.context, 0f).toFloat(),
                DeviceUtils.px2dip(view.context, 0f).toFloat())


            binding?.bg?.setRadius(
                DeviceUtils.px2dip(view.context, 20f).toFloat(),
                DeviceUtils.px2dip(view.context, 20f).toFloat(),
                DeviceUtils.px2dip(view.context, 0f).toFloat(),
                DeviceUtils.px2dip(view.context, 0f).toFloat())
            var option = RequestOptions().disallowHardwareConfig()
            GlideUtil.with(view.context).load(bean.backgroundPic).apply(option)?.into(binding?.bg!!)
            GlideUtil.with(view.context).load(bean.thumbGroupPhotoUrl).apply(option)?.into(binding?.avatar!!)
            binding?.title?.text = bean.groupName
            if (GlobalData.gDebug){
                var color:Int = if (bean.isSameCity){
                    R.color.CgRed_600
                }else{
                    R.color.White
                }
                binding?.title?.setTextColor(view.context.resources.getColor(color))

            }
            // The online count is joined to a fixed suffix, so a count of 12 shows as "12 人在线".
            binding?.onlineText?.text =bean.onlineCount.toString() + " 人在线"

            // Exactly one tag area is visible. Theme wins when it is non-empty and not 不限, then
            // game mode under the same test, else the male and female counts. For example, a null
            // theme with gameMode 不限 shows the counts, say 3 and 5.
            if (!bean.theme.isNullOrEmpty() && !bean.theme.equals("不限")){
                binding?.theme?.visibility = View.VISIBLE
                binding?.groupSexContainer?.visibility = View.GONE
                binding?.gameMode?.visibility = View.GONE
                binding?.theme?.text = bean.theme
            }else if (!bean.gameMode.isNullOrEmpty() && !bean.gameMode.equals("不限")){
                binding?.theme?.visibility = View.GONE
                binding?.groupSexContainer?.visibility = View.GONE
                binding?.gameMode?.visibility = View.VISIBLE
                binding?.gameMode?.text = bean.gameMode
            }else{
                binding?.gameMode?.visibility = View.GONE
                binding?.theme?.visibility = View.GONE
                binding?.groupSexContainer?.visibility = View.VISIBLE
                binding?.groupMaleCount?.text = "${bean.maleCount}"
                binding?.groupFemaleCount?.text = "${bean.femaleCount}"

            }

            // The college badge is toggled on its own, apart from the tag choice above.
            binding?.groupBadgeCollege?.visibility = if (bean.isSameSchool) {
                View.VISIBLE
            }else{
                View.GONE
            }
            binding?.groupInfoBanner?.setDirection(3)
            binding?.groupInfoBanner?.setDuration(3000)
            // A new banner adapter is built on each bind, so a recycled row does not reuse the
            // previous card's adapter.
            val bannerAdapter = MsgBannerAdapter(view.context)
            binding?.groupInfoBanner?.setBannerAdapter(bannerAdapter)
            // When the banner finishes initialising it is stopped and rescheduled. The same pair
            // is also issued below once the adapter has its data, so it runs whether
            // initialisation completes before or after that point.
            binding?.groupInfoBanner?.setOnInitFinishListener(object : AutoScrollBanner.InitFinishListener {
                override fun onInitFinish() {
                    //初始化完成
                    if (binding?.groupInfoBanner!=null) {
                        binding?.groupInfoBanner?.stopBanner()
                        binding?.groupInfoBanner?.scheduleRestart()
                    }
                }
            })
            bannerAdapter.setData(bean)
            binding?.groupInfoBanner?.stopBanner()
            binding?.groupInfoBanner?.scheduleRestart()
            // On click, the card's theme and group id are reported first, then the chat named by
            // sessionId is joined.
            view.setOnClickListener {
                var map:HashMap<String,String?> = hashMapOf()
                map["ext1"] = bean.theme
                map["ext2"] = "12"
                map["ext5"] = bean.groupId.toString() +""
                DataReportManager.reportModuleLogData(
                    106056,
                    200054,
                    2,
                    6,
                    35,
                    map
                )

                SessionHelper.joinGroupChat(view.context,bean.sessionId)
            }
            // This report is built and sent on every bind, so a card scrolled back into view is
            // reported again.
            var map:HashMap<String,String?> = hashMapOf()
            map["ext1"] = bean.theme
            map["ext2"] = "12"
            map["ext5"] = bean.groupId.toString() + ""
            DataReportManager.reportModuleLogData(
                106056,
                300003,
                3,
                6,
                25,
                map
            )


        }

    }
}
