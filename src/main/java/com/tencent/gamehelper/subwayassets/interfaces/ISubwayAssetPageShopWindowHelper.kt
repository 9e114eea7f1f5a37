/*
 * Navigation callback that opens the asset page for a tab, season, host flag and edit mode.
 */
package com.tencent.gamehelper.subwayassets.interfaces

interface ISubwayAssetPageShopWindowHelper {

    fun gotoSubwayAsset(tabId:Int, isHost:Boolean, seasonID:Int, isEdit:Boolean)
}
