/*
 * Base holder for both avatar lists; bindData fills the row from one AvatarShopItemBean.
 */
package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean

abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun bindData(avatarItem: AvatarShopItemBean)
}
