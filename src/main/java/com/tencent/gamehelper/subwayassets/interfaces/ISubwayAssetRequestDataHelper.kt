/*
 * Callback that reports whether a data-list request succeeded.
 */
package com.tencent.gamehelper.subwayassets.interfaces

interface ISubwayAssetRequestDataHelper {
    fun requestDataList(isSucceed: Boolean)
}
