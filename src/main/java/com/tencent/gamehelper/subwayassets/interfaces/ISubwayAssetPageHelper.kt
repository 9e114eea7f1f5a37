/*
 * Callbacks from the asset page; each method has an empty default body, so implementers override
 * only the events they handle.
 */
package com.tencent.gamehelper.subwayassets.interfaces

import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData

interface ISubwayAssetPageHelper {

    fun onCommit(isSucceed: Boolean, itemList: List<EscapeLootItemShowData>) {}
    fun onEditStatusChange(isEdit: Boolean) {}
    fun onItemClick(position: Int) {}
    fun onWindowItemDelete(item: EscapeLootItemShowData) {}

}
