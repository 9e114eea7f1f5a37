/*
 * Lists the shop's name-colour items with the same single-selection tap handling as the bag
 * adapter. Here the action bar receives the list that shopViewModel.getActionbarList builds for
 * the tapped item, and the click code goes to cancelBagClick instead of cancelShopClick. Stable
 * ids come from each item's shopItemID. handleData posts the action bar again for an already
 * selected row through mActionBar. Both handleData and setClick skip that post until setViewModel
 * has been called.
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
import com.tencent.gamehelper.ui.shop.databinding.NameColorShopItemBinding

/**
 * 装扮商店 名字颜色
 */
class NameColorShopAdapter() : BaseAdapter() {

    private var shopViewModel: ShopViewModel? = null

    init {
        this.setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Ids parse shopItemID; a non-numeric one such as "a1" gives 0, the same id for every such
        // item.
        return dataList[position].shopItemID.toLongOrNull() ?: 0
    }

    private fun mActionBar() {
        val dataList = dataList
        for (bean in dataList) {
            if (bean.click) {
                if (bean.action?.show == true) {
                    // Each selected row with a shown action posts its own list. If several are
                    // found, postValue delivers only the last one once the main thread runs.
                    shopViewModel?.actionbar?.postValue(shopViewModel?.getActionbarList(bean, 1002))
                }
            }
        }
    }

    override fun setClick(position: Int) {
        if (position < 0 || position >= dataList.size) return

        val bean = dataList[position]
        // As in the bag adapter, a null or non-numeric minimum version counts as 0. A rejected
        // version drops the tap before any change.
        val minVersion = bean.minAndroidVersion?.toLongOrNull() ?: 0L
        val myViewModel = this@NameColorShopAdapter.shareViewModel
        if (myViewModel != null && !myViewModel.estimateVersion(minVersion)) {
            return
        }
        if (bean.isNew) {
            bean.isNew = false
            // The shop marks the icon as seen by shopItemID, where the bag uses instanceID.
            AvatarFrameUtil.addIconShow(bean.shopItemID)
        }
        if (bean.click) {
            // 点击已选中的，取消操作
            bean.click = false
            bean.action?.show = false
            notifyItemChanged(position)
            // 取消头像框
            this@NameColorShopAdapter.shareViewModel?.changeFrame?.postValue(null)
        } else {
            // As in the bag adapter, the selection and action flags of the other rows are cleared.
            this@NameColorShopAdapter.dataList.forEachIndexed { index, innoBean ->
                val isClick = innoBean.click
                // Only rows that were selected have their action flag cleared. A row with its
                // action shown but click false keeps that flag.
                if (isClick) {
                    innoBean.click = false
                    innoBean.action?.show = false
                }
                // Every row is redrawn, whether or not its flags changed.
                this@NameColorShopAdapter.notifyItemChanged(index)
            }
            bean.click = true
            this@NameColorShopAdapter.notifyItemChanged(position)
            bean.action?.show = true

            // 换头像框
            this@NameColorShopAdapter.shareViewModel?.changeFrame?.postValue(bean)
        }

        // 设置 actionbar 的显示内容
        shopViewModel?.actionbar?.postValue(shopViewModel?.getActionbarList(bean, 1002))

        // 点击事件
        this@NameColorShopAdapter.shareViewModel?.cancelBagClick?.postValue( 1002 )
    }

    fun setViewModel(viewModel: ShopViewModel) {
        this.shopViewModel = viewModel
    }

    override fun handleData() {
        this.mActionBar()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(this@NameColorShopAdapter.dataList[position])
    }

    /**
     * View type 1 gets the base adapter's footer; any other type inflates an item row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> this.getFootView(parent)
            else -> {
                val mView = LayoutInflater.from(parent.context).inflate(R.layout.name_color_shop_item, parent, false)
                ColumnViewHolder(mView)
            }
        }
    }

    inner class ColumnViewHolder(var view: View): BaseViewHolder(view) {
        var binding: NameColorShopItemBinding?
        init {
            binding = DataBindingUtil.bind(view)
        }

        override fun bindData(avatarItem: AvatarShopItemBean) {
            binding?.setVariable(BR.data, avatarItem)

            val iconView = binding?.avatarImg
            val icon = avatarItem.icon
            this@NameColorShopAdapter.shareViewModel?.showAvatarFrame(icon, iconView, R.id.avatar_img)
            binding?.itemContainerLayout?.setOnClickListener {
                // adapterPosition is taken at tap time and can be -1 for a row being removed,
                // which setClick's range check rejects.
                setClick(adapterPosition)
            }
        }
    }

}
