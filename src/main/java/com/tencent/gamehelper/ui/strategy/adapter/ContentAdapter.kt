/*
 * Shows a list of content sections, each holding its own nested RecyclerView: a four-column sort
 * grid, a horizontal button strip or a vertical information list. The outer adapter picks a
 * section's layout from the bean's type. Each holder builds a fresh inner adapter on every bind,
 * passes it the shared viewModel and feeds it the matching sub-list. viewModel should be set
 * before sections bind, because holders read it only at bind time.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.strategy.model.ContentItemBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel

class ContentAdapter : RecyclerView.Adapter<ContentAdapter.BaseViewHolder>() {

    /**
     * Owned copy of the sections, so changes to the caller's list show only after the next setData
     * call.
     */
    private val mData = ArrayList<ContentItemBean>()

    /**
     * Passed to every inner adapter at bind time, so a later change reaches only sections bound
     * afterwards.
     */
    var viewModel: StrategyHomeViewModel? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The bean's type doubles as the view type: 0 is the sort grid, 1 the button strip and 2 the
     * info list.
     */
    override fun getItemViewType(position: Int): Int {
        return mData.get(position).type
    }

    fun setData(list: ArrayList<ContentItemBean>) {
        mData.clear()
        mData.addAll(list)
        // Full refresh, so every visible section rebinds and rebuilds its inner adapter.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val contentItemBean = mData.get(position)
        holder.bindData(contentItemBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var view: View
        var holder: BaseViewHolder
        when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_strategy_sort_recycle, parent, false)
                holder = SortRecycleViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_strategy_button_recycle, parent, false)
                holder = ButtonRecycleViewHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_strategy_info_recycle, parent, false)
                holder = InfoRecycleViewHolder(view)
            }
            else-> {
                // Unknown types fall back to the sort layout, so a type of 5 still gets a
                // SortRecycleViewHolder and shows sortItemList.
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_strategy_sort_recycle, parent, false)
                holder = SortRecycleViewHolder(view)
            }
        }
        return holder
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: ContentItemBean)
    }

    inner class SortRecycleViewHolder(var view: View) : BaseViewHolder(view) {
        var sortRecycle: RecyclerView? = null
        var sortAdapter: SortAdapter? = null
        override fun bindData(avatarItem: ContentItemBean) {
            // The layout manager and adapter are replaced on every bind, so a recycled holder
            // never keeps the previous section's adapter.
            sortRecycle = view.findViewById(R.id.sortRecycle)
            // Four items per row, so 10 sort items fill rows of 4, 4 and 2.
            val gridLayoutManager =
                GridLayoutManager(view.context, 4, RecyclerView.VERTICAL, false)
            sortRecycle?.layoutManager = gridLayoutManager
            sortAdapter = SortAdapter()
            sortAdapter?.setViewModel(viewModel)
            sortRecycle?.adapter = sortAdapter
            sortAdapter?.setData(avatarItem.sortItemList)
        }
    }

    inner class ButtonRecycleViewHolder(var view: View) : BaseViewHolder(view) {
        var buttonRecycle: RecyclerView? = null
        var buttonAdapter: ButtonAdapter? = null
        override fun bindData(avatarItem: ContentItemBean) {
            buttonRecycle = view.findViewById(R.id.buttonRecycle)
            val linearLayoutManager =
                LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            buttonRecycle?.layoutManager = linearLayoutManager
            buttonAdapter = ButtonAdapter()
            buttonAdapter?.setViewModel(viewModel)
            buttonRecycle?.adapter = buttonAdapter
            // Button style follows the count and is written into each button bean before the
            // adapter sees them: 0 to 2 buttons get type 0, exactly 3 get type 1 and 4 or more get
            // type 2. A null list also falls to the else branch, where forEach does nothing.
            when (avatarItem.buttonItemList?.size) {
                0, 1, 2 -> {
                    avatarItem.buttonItemList?.forEach {
                        it.type = 0
                    }
                }
                3 -> {
                    avatarItem.buttonItemList?.forEach {
                        it.type = 1
                    }
                }
                else -> {
                    avatarItem.buttonItemList?.forEach {
                        it.type = 2
                    }
                }
            }
            buttonAdapter?.setData(avatarItem.buttonItemList)
        }
    }

    inner class InfoRecycleViewHolder(var view: View) : BaseViewHolder(view) {
        var infoRecycle: RecyclerView? = null
        var infoAdapter: InfoAdapter? = null
        /**
         * Same rebuild-on-bind steps as the other holders, using a vertical linear list for
         * infoItemList.
         */
        override fun bindData(avatarItem: ContentItemBean) {
            infoRecycle = view.findViewById(R.id.infoRecycle)
            val gridLayoutManager =
                LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            infoRecycle?.layoutManager = gridLayoutManager
            infoAdapter = InfoAdapter()
            infoAdapter?.viewModel = viewModel
            infoRecycle?.adapter = infoAdapter
            infoAdapter?.setData(avatarItem.infoItemList)
        }
    }

}
