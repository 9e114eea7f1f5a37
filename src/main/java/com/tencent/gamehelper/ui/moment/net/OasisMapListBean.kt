/*
 * Holds one page of map items with its total, page and hasMore counters.
 */
package com.tencent.gamehelper.ui.moment.net

class OasisMapListBean(
    var totalNums: Int, // 总数
    var totalPages: Int, // 总页数
    var currPage: Int, // 当前页
    var hasMore: Int, // 更多
    var list: ArrayList<OasisMapItemBean>
)
