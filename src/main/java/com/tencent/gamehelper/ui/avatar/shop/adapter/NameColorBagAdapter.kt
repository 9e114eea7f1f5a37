/*
 * Shows the bag's name-colour items, and a tap on a row runs setClick. setClick toggles that row's
 * selection, clears the other rows so at most one is left selected, and redraws them. It then
 * publishes the change through the shared view model's changeFrame and cancelShopClick, and
 * through the bag view model's actionbar. handleData posts the action bar again for a row that is
 * already selected. Until setViewModel is called, the action bar posts are skipped and everything
 * else still runs.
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
import com.tencent.gamehelper.ui.shop.databinding.NameColorBagItemBinding

/**
 * 装扮背包 名字颜色
 */
class NameColorBagAdapter(): BaseAdapter() {
    /**
     * The action bar updates go here; while this is null, setClick and handleData skip only that
     * post.
     */
    private var nameColorBagViewModel: BagViewModel? = null
    override fun setClick(position: Int) {
        if (position < 0 || position >= dataList.size) return
        val bean = dataList[position]
        // A missing or non-numeric minimum version counts as 0, e.g. "abc" gives 0L.
        val minVersion = bean.minAndroidVersion?.toLongOrNull() ?: 0L
        val myViewModel = this@NameColorBagAdapter.shareViewModel
        // If the shared view model rejects the version, the tap is dropped before any state
        // changes. With no shared view model, the check is skipped.
        if (myViewModel != null && !myViewModel.estimateVersion(minVersion)) {
            return
        }
        if (bean.isNew) {
            bean.isNew = false
            AvatarFrameUtil.addIconShow(bean.instanceID)
        }
        // Tapping the selected row deselects it and posts null as the frame. The actionbar post
        // below still receives this bean, now with click false.
        if (bean.click) {
            // 点击已选中的，取消操作
            bean.click = false
            bean.action?.show = false
            notifyItemChanged(position)
            // 取消头像框
            this@NameColorBagAdapter.shareViewModel?.changeFrame?.postValue(null)
        } else {
            this@NameColorBagAdapter.dataList.forEachIndexed { index, innoBean ->
                val isClick = innoBean.click
                if (isClick) {
                    innoBean.click = false
                }
                // Unlike the shop adapter, this clears the action flag on every row, not only on
                // rows that were selected.
                val isActionBar: Boolean = innoBean.action?.show ?: false
                if (isActionBar) {
                    innoBean.action?.show = false
                }
                this@NameColorBagAdapter.notifyItemChanged(index)
            }

            bean.click = true
            this@NameColorBagAdapter.notifyItemChanged(position)
            bean.action?.show = true
            // 换头像框
            this@NameColorBagAdapter.shareViewModel?.changeFrame?.postValue(bean)
        }
        nameColorBagViewModel?.actionbar?.postValue(bean)
        // 点击事件
        this@NameColorBagAdapter.shareViewModel?.cancelShopClick?.postValue( 1002 )

    }

    fun setViewModel(viewModel: BagViewModel) {
        this.nameColorBagViewModel = viewModel
    }

    /**
     * Posts the action bar for each row that is selected with its action shown. If LiveData
     * postValue is called repeatedly before the main thread runs, only the last value is
     * delivered.
     */
    override fun handleData() {
        val dataList = this@NameColorBagAdapter.dataList
        for (bean in dataList) {
            if (bean.click) {
                if (bean.action?.show == true) {
                    nameColorBagViewModel?.actionbar?.postValue(bean)
                }
            }
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(this@NameColorBagAdapter.dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 1) {
            return this.getFootView(parent)
        } else {
            val mView = LayoutInflater.from(parent.context).inflate(R.layout.name_color_bag_item, parent, false)
            return ColumnViewHolder(mView)
        }
    }

    inner class ColumnViewHolder(var view: View): BaseViewHolder(view) {
        /**
         * The binding is nullable, so every use below goes through ?. and a null binding leaves
         * the row unbound and without a click listener.
         */
        var binding: NameColorBagItemBinding?
        init {
            binding = DataBindingUtil.bind(view)
        }
        override fun bindData(avatarItem: AvatarShopItemBean) {
            binding?.setVariable(BR.data, avatarItem)
            val iconView = binding?.avatarImg
            val icon = avatarItem.icon
            this@NameColorBagAdapter.shareViewModel?.showAvatarFrame(icon, iconView, R.id.avatar_img)
            binding?.itemContainerLayout?.setOnClickListener {
               // adapterPosition is read at tap time and may be -1 for a row being removed;
               // setClick's range check drops that case.
               this@NameColorBagAdapter.setClick(adapterPosition)
            }
        }
    }
}
