/*
 * Implements ShopProtocol by passing the tab and bag-tab ids unchanged to
 * AvatarShopActivity.launch.
 */
package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.protocols.ShopProtocol
import com.tencent.gamehelper.ui.avatar.shop.activity.AvatarShopActivity

class IShopProtocolImpl : ShopProtocol {
    override fun launchShopActivity(context: Context, tab: String, bagTabSubTypeId: String, bagTabInstanceId: String) {
        AvatarShopActivity.launch(context, tab, bagTabSubTypeId, bagTabInstanceId)
    }
}
