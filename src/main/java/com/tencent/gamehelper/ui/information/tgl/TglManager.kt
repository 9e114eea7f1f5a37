/*
 * Records pushed docIds in a shared in-memory list, keeping duplicates in order.
 */
package com.tencent.gamehelper.ui.information.tgl

/**
 * 记录已推送的docId
 */
object TglManager {
    var pushedList = arrayListOf<String>()

    fun onPushed(docId : String) {
        pushedList.add(docId)
    }
}
