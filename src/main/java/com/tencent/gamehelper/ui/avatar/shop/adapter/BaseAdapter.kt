/*
 * Holds the shared state for both avatar lists: the item list, the ShareViewModel and the footer
 * view. Subclasses supply setClick and handleData. setData replaces the list, then calls
 * handleData, then notifies, and cancelClick clears every selection.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.shop.R

abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Public and mutable, and the subclasses change item flags in place.
     */
    var dataList = mutableListOf<AvatarShopItemBean>()
    var shareViewModel: ShareViewModel? = null

    abstract fun setClick(position: Int)
    abstract fun handleData()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The item's own type picks the view type, and the subclasses treat 1 as the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    fun setData(data: List<AvatarShopItemBean>?) {
        // Null or empty input keeps the current list and skips handleData, but still redraws
        // everything.
        if (!data.isNullOrEmpty()) {
            dataList.clear()
            dataList.addAll(data)
            handleData()
        }
        notifyDataSetChanged()
    }

    fun setViewModel(viewModel: ShareViewModel) {
        shareViewModel = viewModel
    }

    /**
     * Clears click and action.show on every item, used when the other list becomes selected.
     */
    fun cancelClick() {
        dataList.forEachIndexed { _, avatarShopItemBean ->
            avatarShopItemBean.apply {
                click = false
                action?.show = false
            }
        }
        notifyDataSetChanged()
    }

    fun getFootView(parent: ViewGroup): BaseViewHolder {
        val foot = LayoutInflater.from(parent.context).inflate(R.layout.avatar_bag_item_foot, parent, false)
        return FootViewHolder(foot)
    }
}
