/*
 * Lists the chat frames held in the bag and keeps at most one of them selected. A tap goes through
 * setClick. It checks the item's minimum version, marks the item as seen and toggles its
 * selection. It then posts the chosen frame, or null when deselected, to
 * shareViewModel.changeFrame. It also posts the item to the bag action bar and posts 1004 to
 * cancelShopClick. setViewModel must run before any tap or handleData call, or the bag action bar
 * updates are skipped.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import android.view.View
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.BagViewModel
import com.tencent.gamehelper.ui.shop.BR
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.ui.shop.databinding.ChatFrameBagItemBinding

class ChatFrameBagAdapter : BaseAdapter() {
    private var bagViewModel: BagViewModel? = null

    /**
     * Re-posts every item that is selected and has a visible action to the bag action bar, so the
     * bar can be restored after the data is reloaded.
     */
    override fun handleData() {
        for (i in dataList) {
            if (i.click && i.action != null && i.action!!.show) {
                bagViewModel?.actionbar?.postValue(i)
            }
        }
    }

    override fun setClick(position: Int) {
        if (position < 0 || position >= dataList.size) return
        val item = dataList[position]
        // A null or non-numeric minAndroidVersion becomes 0; "12" becomes 12. If estimateVersion
        // rejects it, the tap changes nothing. A null shareViewModel yields null, not false, so
        // the tap goes ahead.
        val version: Long = item.minAndroidVersion?.toLongOrNull() ?: 0
        if (shareViewModel?.estimateVersion(version) == false) return
        if (item.isNew) {
            item.isNew = false
            // The bag records the seen mark by instanceID, not by shopItemID.
            AvatarFrameUtil.addIconShow(item.instanceID)
        }
        // Tapping the selected item again deselects it and posts null as the frame.
        if (item.click) {
            item.click = false
            item.action?.show = false
            notifyItemChanged(position)
            shareViewModel?.changeFrame?.postValue(null)
        } else {
            // Clears the selection and visible action on every row and redraws each one, so only
            // the tapped item ends up selected.
            dataList.forEachIndexed { index, avatarShopItemBean ->
                if (avatarShopItemBean.click) {
                    avatarShopItemBean.click = false
                }
                if (avatarShopItemBean.action?.show == true) {
                    avatarShopItemBean.action?.show = false
                }
                notifyItemChanged(index)
            }
            item.click = true
            notifyItemChanged(position)
            item.action?.show = true
            shareViewModel?.changeFrame?.postValue(item)
        }
        // Posted in both branches; after a deselect the bar gets the item with its action hidden.
        bagViewModel?.actionbar?.postValue(item)
        shareViewModel?.cancelShopClick?.postValue(1004)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 1) {
            return getFootView(parent)
        }
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.chat_frame_bag_item, parent, false)
        return ColumnViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    fun setViewModel(viewModel: BagViewModel) {
        this.bagViewModel = viewModel
    }

    inner class ColumnViewHolder(var view: View) : BaseViewHolder(view) {
        var binding: ChatFrameBagItemBinding? = DataBindingUtil.bind(view)

        override fun bindData(avatarItem: AvatarShopItemBean) {
            binding?.setVariable(BR.data, avatarItem)
            binding?.chatFrameView?.setFrameUrl(avatarItem.icon)
            // An item in use shows full-width spaces in place of the sample text.
            if (avatarItem.inUse == 1) {
                binding?.chatFrameView?.setText("　　　")
            } else {
                binding?.chatFrameView?.setText("你好呀")
            }
            binding?.itemContainerLayout?.setOnClickListener {
                // adapterPosition is read at tap time, so it follows moved rows. A -1 for a
                // detached row is rejected by setClick's range check.
                setClick(adapterPosition)
            }
        }
    }
}
