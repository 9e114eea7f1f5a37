/*
 * Shows the shop's avatar items as a selectable grid with the same one-selection tap handling as
 * the bag list. The action bar receives the list built by ShopViewModel.getActionbarList(item,
 * 1001) instead of the item. A tap posts 1001 to cancelBagClick so the bag list drops its
 * selection. Stable ids come from shopItemID. setData in the base adapter triggers handleData,
 * which restores the action bar for an item that is already selected.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShopViewModel
import com.tencent.gamehelper.ui.shop.BR
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.ui.shop.databinding.AvatarShopItemBinding

class AvatarShopAdapter : BaseAdapter() {

    /**
     * Null until setViewModel(ShopViewModel) runs, and while null action-bar posts are skipped.
     */
    private var shopViewModel: ShopViewModel? = null

    init {
        // With stable ids, RecyclerView matches rows by getItemId across notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // shopItemID is parsed as a Long, e.g. "305" gives 305L, and a missing or non-numeric id
        // gives 0.
        return  dataList[position].shopItemID?.toLongOrNull() ?: 0L
    }

    /**
     * Runs after setData replaces the list and posts the action-bar list for any item that is
     * selected with its action shown.
     */
    override fun handleData() {
        dataList.forEach {
            if (it.click) {
                if (it.action?.show == true) {
                    shopViewModel?.actionbar?.postValue(shopViewModel?.getActionbarList(it, 1001))
                }
            }
        }
    }

    override fun setClick(position: Int) {
        if (position in 0 until dataList.size) {
            val avatarItem = dataList[position]
            // A null or non-numeric value means 0, and an explicit false from estimateVersion ends
            // the tap before any flag changes.
            val minAndroidVersion = avatarItem.minAndroidVersion?.toLongOrNull() ?: 0L
            if (shareViewModel?.estimateVersion(minAndroidVersion) == false) return
            if (avatarItem.isNew) {
                avatarItem.isNew = false
                // New-mark bookkeeping here is keyed by shopItemID, not instanceID.
                AvatarFrameUtil.addIconShow(avatarItem.shopItemID)
            }
            // Tapping the selected item clears both flags and posts null to changeFrame to remove
            // the frame.
            if (avatarItem.click) {
                avatarItem.click = false
                avatarItem.action?.show = false
                // 取消选中状态
                notifyItemChanged(position)
                // 卸载当前的效果
                shareViewModel?.changeFrame?.postValue(null)
            } else {
                // Only items that were selected get action.show reset here, yet every index is
                // notified before the tapped item is marked.
                dataList.forEachIndexed { index, item ->
                    if (item.click) {
                        item.click = false
                        item.action?.show = false
                    }
                    notifyItemChanged(index)
                }
                avatarItem.click = true
                notifyItemChanged(position)
                avatarItem.action?.show = true
                // 加载当前选中的效果
                shareViewModel?.changeFrame?.postValue(avatarItem)
            }
            // 显示当前的ActionBar
            shopViewModel?.actionbar?.postValue(shopViewModel?.getActionbarList(avatarItem, 1001))
            // 清除背包的选中
            shareViewModel?.cancelBagClick?.postValue(1001)
        }
    }

    fun setViewModel(viewModel: ShopViewModel) {
        this.shopViewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View type 1 gets the footer from BaseAdapter; every other type gets a shop item view.
        if (viewType == 1) return getFootView(parent)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.avatar_shop_item, parent, false)
        return ColumnViewHolder(view)
    }

    inner class ColumnViewHolder(var view: View) : BaseViewHolder(view) {
        var binding: AvatarShopItemBinding? = DataBindingUtil.bind(view)

        override fun bindData(avatarItem: AvatarShopItemBean) {
            binding?.setVariable(BR.data, avatarItem)
            shareViewModel?.showAvatarFrame(avatarItem.getAvatarFrameUrl(), binding?.avatarImg, R.id.avatar_img)
            binding?.itemContainerLayout?.setOnClickListener {
                // The tap-time adapterPosition is checked against the list bounds inside setClick.
                setClick(adapterPosition)
            }
        }
    }
}
