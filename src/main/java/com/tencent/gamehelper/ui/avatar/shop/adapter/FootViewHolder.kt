/*
 * Holds the footer row, binding its layout through data binding and ignoring whatever bean
 * bindData receives.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.shop.databinding.AvatarBagItemFootBinding

/**
 * Footer item holder; it shows no item data.
 */
class FootViewHolder(var view: View) : BaseViewHolder(view) {
    var binding: AvatarBagItemFootBinding? = DataBindingUtil.bind(view)

    override fun bindData(avatarItem: AvatarShopItemBean) {

    }
}
