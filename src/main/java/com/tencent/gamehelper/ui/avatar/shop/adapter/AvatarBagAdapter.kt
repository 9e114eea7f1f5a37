/*
 * Shows the bag's avatar items as a selectable grid, where a tap leaves at most one item selected.
 * A tap flips the item's click and action.show flags, posts the item (or null on deselect) to the
 * shared changeFrame, posts it to the bag action bar and posts 1001 to cancelShopClick so the shop
 * list drops its own selection. Both setViewModel calls must run first; until then the null-safe
 * posts do nothing.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel
import com.tencent.gamehelper.ui.shop.BR
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.ui.shop.databinding.AvatarBagItemBinding

class AvatarBagAdapter : BaseAdapter() {

    /**
     * Null until setViewModel(BagViewModel) runs, and while null every action-bar post is skipped.
     */
    private var bagViewModel: BagViewModel? = null

    /**
     * Called by the base setData after the list is replaced, so an item that arrives already
     * selected with its action shown gets its action bar posted again.
     */
    override fun handleData() {
        dataList.forEach {
            if (it.click) {
                if (it.action?.show == true) {
                    bagViewModel?.actionbar?.postValue(it)
                }
            }
        }
    }

    override fun setClick(position: Int) {
        // Rejects stale positions such as RecyclerView.NO_POSITION (-1), which adapterPosition
        // returns after the row is removed.
        if (position in 0 until dataList.size) {
            val avatarItem = dataList[position]
            // A missing or non-numeric minAndroidVersion becomes 0, e.g. "12" gives 12L and "abc"
            // gives 0L.
            val minVer = avatarItem.minAndroidVersion?.toLongOrNull() ?: 0L
            // Only an explicit false stops the tap, and it returns before any state changes, so
            // the item keeps its new mark; a null shared model lets the tap through.
            if (shareViewModel?.estimateVersion(minVer) == false) return
            // The first accepted tap clears the new mark and records the instanceID with
            // AvatarFrameUtil.
            if (avatarItem.isNew) {
                avatarItem.isNew = false
                AvatarFrameUtil.addIconShow(avatarItem.instanceID)
            }

            // A second tap on the selected item deselects it and posts null so the shown frame is
            // removed. Both branches then post the item to the action bar and post 1001 to
            // cancelShopClick.
            if (avatarItem.click) {
                avatarItem.click = false
                avatarItem.action?.show = false
                // 刷新adapter、取消当前的选中效果
                notifyItemChanged(position)
                // 卸载当前的效果
                shareViewModel?.changeFrame?.postValue(null)
            } else {
                // Clears every item's click and action.show and notifies each index, unchanged
                // rows included, before the tapped item is selected.
                dataList.forEachIndexed { index, item ->
                    if (item.click) {
                        item.click = false
                    }
                    if (item.action?.show == true) {
                        item.action?.show = false
                    }
                    // 刷新adapter、取消之前的选中效果
                    notifyItemChanged(index)
                }
                avatarItem.click = true
                // 刷新adapter、选中当前的效果
                notifyItemChanged(position)
                avatarItem.action?.show = true
                // 加载/刷新当前选中的效果
                shareViewModel?.changeFrame?.postValue(avatarItem)
            }
            // 显示当前ActionBar
            bagViewModel?.actionbar?.postValue(avatarItem)
            // 取消商店的选中
            shareViewModel?.cancelShopClick?.postValue(1001)
        }
    }

    fun setViewModel(viewModel: BagViewModel) {
        this.bagViewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 comes from the item's own type through getItemViewType and gets the shared
        // footer. Any other type gets a bag item view.
        if (viewType == 1) return getFootView(parent)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.avatar_bag_item, parent, false)
        return ColumnViewHolder(view)
    }

    inner class ColumnViewHolder(var view: View) : BaseViewHolder(view) {
        var binding: AvatarBagItemBinding? = DataBindingUtil.bind(view)

        /**
         * Each bind rebinds the data variable, loads the frame URL into avatarImg and replaces the
         * click listener.
         */
        override fun bindData(avatarItem: AvatarShopItemBean) {
            binding?.setVariable(BR.data, avatarItem)
            shareViewModel?.showAvatarFrame(avatarItem.getAvatarFrameUrl(), binding?.avatarImg, R.id.avatar_img)
            // 点击效果
            binding?.itemContainerLayout?.setOnClickListener {
                // The position is read when the tap happens, so it follows moves, and setClick
                // ignores -1.
                setClick(adapterPosition)
            }
        }
    }
}
