/*
 * Describes a lottery result response: a BaseResp carrying a display duration, lottery type, two
 * flags and a list of prizes, each prize holding its winners.
 */
package com.tencent.tga.liveplugin.live.lottery.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class LotteryResultRsp(
        /**
         * 中奖信息展示时间
         */
        var show_time_ms: Int,

        var lottery_type: Int,
        /**
         * 抽中奖的信息列表
         */
        var lottery_result: List<LotteryResultBean>,

        var isBroadCast: Boolean,

        var userClick: Boolean

) : BaseResp<Any>() {

    /**
     * As a data class, equality compares every field, including the whole user_list.
     */
    data class LotteryResultBean(
            /**
             * 礼物ID
             */
            var gift_id: String,
            /**
             * 礼物图片地址
             */
            var gift_url: String,
            /**
             * 礼物类型
             */
            var gift_type: Int,
            /**
             * 抽中者数据
             */
            var user_list: List<LotteryUserInfoBean>,

            var gift_name: String
    )


    data class LotteryUserInfoBean(
            /**
             * 用户ID
             */
            var openid: String,
            /**
             * 用户昵称
             */
            var nick: String

    ) {
        /**
         * Returns only the nickname, so printing or joining a user_list yields nicknames instead
         * of the generated data-class text.
         */
        override fun toString(): String {
            return nick
        }
    }


}
