/*
 * Paging request and response for a goods list: pageNo starts at 0, pageSize defaults to 20, and
 * hasMore tells the caller whether another page exists.
 */
package com.tencent.netlib.model

import com.tencent.gamehelper.ui.product.net.GMallShopItemConfig

class GetInfoGoodsList {
    class Request {
        @JvmField
        var pageNo = 0
        @JvmField
        var pageSize = 20
    }

    class Response {
        var hasMore = false
        var list = arrayListOf<GMallShopItemConfig>()
    }
}
