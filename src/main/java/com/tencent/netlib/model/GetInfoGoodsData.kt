/*
 * Request and response models for a goods summary query: the request sends a tag (default 1), and
 * the response holds one overall summary plus per-date GoodData rows.
 */
package com.tencent.netlib.model

class GetInfoGoodsData {
    class Request {
        @JvmField
        var tag = 1
    }

    class Response {
        /**
         * Null until the response fills it, while goods defaults to an empty list.
         */
        var summary: SummaryData? = null
        var goods = arrayListOf<GoodData>()
    }

    class SummaryData {
        var currencyAmount = 0
        var goodsPayNum = 0.0
        var orderNum = 0
    }

    class GoodData {
        var currencyAmount = 0
        var goodsPayNum = 0.0
        var orderNum = 0
        var date = ""
    }
}
