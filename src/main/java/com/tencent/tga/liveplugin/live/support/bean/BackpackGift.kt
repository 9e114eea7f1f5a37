/*
 * Models a backpack gift response whose gift_list holds items extending the shared gift item with
 * remaining count, validity and status fields.
 */
package com.tencent.tga.liveplugin.live.support.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class BackpackGift {
    class Rsp : BaseResp<Any>() {
        /**
         * Starts as an empty list, never null.
         */
        var gift_list = ArrayList<Item>()
    }

    class Item : GiftConf.BaseGiftItem() {
        // 剩余数量
        var gift_cnt: Int = 0

        // 剩余有效时间，毫秒
        var remain_valid_time_ms: Long = 0

        // 状态
        var status: Int = 0

        // 原因
        var reason: String = ""
    }
}
