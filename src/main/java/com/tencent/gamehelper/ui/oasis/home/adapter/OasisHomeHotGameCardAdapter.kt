/*
 * An outer adapter where each item is a group of OasisItemBean shown as one card holding a
 * vertical nested RecyclerView, driven by OasisHomeHotGameCardItemAdapter. setData replaces all
 * groups at once. The view model stored here is passed on to each card's inner adapter when the
 * card is bound. Each holder owns one inner adapter and reuses it each time the holder is bound
 * again.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListHotgameCardBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class OasisHomeHotGameCardAdapter : RecyclerView.Adapter<OasisHomeHotGameCardAdapter.BaseViewHolder>() {
    /**
     * One entry per card; each inner list holds that card's rows.
     */
    private val mData = arrayListOf<ArrayList<OasisItemBean>>()
    var bagViewModel: OasisHomeViewModel? = null


    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<ArrayList<OasisItemBean>>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 给每个item的设置一个ViewModel
     */
    fun setViewMoel(bagViewModel: OasisHomeViewModel?) {
        this.bagViewModel = bagViewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val avatarBean = mData[position]
        holder.bindData(avatarBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.oasis_home_list_hotgame_card, parent, false)
        return OasisAdapterHotGameCard(view)
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        abstract fun bindData(avatarItem: ArrayList<OasisItemBean>)
    }

    /**
     * Inner class, so that bindData reads the outer bagViewModel as it stands at bind time.
     */
    inner class OasisAdapterHotGameCard(var view: View) : BaseViewHolder(view) {
        /**
         * Nullable: if there is no binding, the nested list is never attached, but setData still
         * runs on the inner adapter.
         */
        var binding: OasisHomeListHotgameCardBinding? = DataBindingUtil.bind(view) // 使用绑定来查找需要改变的视图
        var adapter: OasisHomeHotGameCardItemAdapter = OasisHomeHotGameCardItemAdapter()

        /**
         * Each bind re-attaches the adapter, forwards the view model, creates a new vertical
         * LinearLayoutManager and replaces the rows with this card's group.
         */
        override fun bindData(bean: ArrayList<OasisItemBean>) {
            binding?.recyclerView?.adapter = adapter
            adapter.setViewMoel(bagViewModel)
            binding?.recyclerView?.layoutManager =
                LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            adapter.setData(bean)
        }
    }
}
