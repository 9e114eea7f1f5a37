/*
 * Lists the chat frames for sale and keeps at most one of them selected, much as the bag list
 * does. A tap shows the frame through shareViewModel.changeFrame and builds the action bar list
 * with getActionbarList(item, 1004). It then posts 1004 to cancelBagClick. Rows have stable ids
 * taken from shopItemID, so RecyclerView can match rows across data changes.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import android.view.View
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShopViewModel
import com.tencent.gamehelper.ui.shop.BR
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.ui.shop.databinding.ChatFrameShopItemBinding

class ChatFrameShopAdapter : BaseAdapter() {
    private var shopViewModel: ShopViewModel? = null

    init {
        // Called in init because RecyclerView rejects setHasStableIds once observers are
        // registered.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Parses the id as a number; a non-numeric value such as "abc" falls back to 0.
        return dataList[position].shopItemID.toLongOrNull() ?: 0
    }

    override fun handleData() {
        for (i in dataList) {
            if (i.click && i.action != null && i.action!!.show) {
                shopViewModel?.actionbar?.postValue(shopViewModel?.getActionbarList(i, 1004))
            }
        }
    }

    override fun setClick(position: Int) {
        if (position < 0 || position >= dataList.size) return
        val item = dataList[position]
        // A missing or unparsable version counts as 0 before the estimateVersion gate.
        val version: Long = item.minAndroidVersion?.toLongOrNull() ?: 0
        if (shareViewModel?.estimateVersion(version) == false) return
        if (item.isNew) {
            item.isNew = false
            // The shop records the seen mark by shopItemID.
            AvatarFrameUtil.addIconShow(item.shopItemID)
        }
        if (item.click) {
            item.click = false
            item.action?.show = false
            notifyItemChanged(position)
            shareViewModel?.changeFrame?.postValue(null)
        } else {
            // Only rows that are selected have their click and action cleared, but every row is
            // redrawn.
            dataList.forEachIndexed { index, avatarShopItemBean ->
                if (avatarShopItemBean.click) {
                    avatarShopItemBean.click = false
                    avatarShopItemBean.action?.show = false
                }
                notifyItemChanged(index)
            }
            item.click = true
            notifyItemChanged(position)
            item.action?.show = true
            shareViewModel?.changeFrame?.postValue(item)
        }
        // Unlike the bag, the action bar gets a list built for the item and not the item itself.
        // It is posted on both select and deselect.
        shopViewModel?.actionbar?.postValue(shopViewModel?.getActionbarList(item, 1004))
        shareViewModel?.cancelBagClick?.postValue(1004)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 1) {
            return getFootView(parent)
        }
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.chat_frame_shop_item, parent, false)
        return ColumnViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    fun setViewModel(viewModel: ShopViewModel) {
        this.shopViewModel = viewModel
    }

    inner class ColumnViewHolder(var view: View) : BaseViewHolder(view) {
        var binding: ChatFrameShopItemBinding? = DataBindingUtil.bind(view)

        override fun bindData(avatarItem: AvatarShopItemBean) {
            binding?.setVariable(BR.data, avatarItem)
            // Always shows the same sample text; in-use state is not checked here.
            binding?.chatFrameView?.setText("你好呀")
            binding?.chatFrameView?.setFrameUrl(avatarItem.icon)
            binding?.itemContainerLayout?.setOnClickListener {
                setClick(adapterPosition)
            }
        }
    }
}
