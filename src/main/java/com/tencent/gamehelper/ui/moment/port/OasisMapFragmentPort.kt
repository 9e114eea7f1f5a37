/*
 * Callbacks a fragment implements to receive search-tab counts, the selected map or a cleared
 * selection, and notices of empty search results.
 */
package com.tencent.gamehelper.ui.moment.port

import com.tencent.gamehelper.model.UgcCreateItemBean

interface OasisMapFragmentPort {
    fun updateSearchTabUi(sizeList: ArrayList<Int>)
    fun itemClickListener(isEnabled: Boolean, currentMap: UgcCreateItemBean? = null)
    fun searchUgcInNull()
    fun searchInNull(isNull: Boolean, searchWords: String? = null)
}
