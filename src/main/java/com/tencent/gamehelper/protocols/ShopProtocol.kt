/*
 * Opens the shop screen given a tab and bag subtype and instance IDs.
 */
package com.tencent.gamehelper.protocols

import android.content.Context

interface ShopProtocol {
    fun launchShopActivity(context: Context, tab: String, bagTabSubTypeId: String, bagTabInstanceId: String)
}
