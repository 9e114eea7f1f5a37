/*
 * Extends BaseResp<Any> with two nullable PredictRecord lists, orders and recordList.
 * PredictRecord holds one prediction entry with both snake_case and camelCase fields.
 */
package com.tencent.tga.liveplugin.live.prediction.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class PredictRecordResp : BaseResp<Any>() {
    /**
     * Both lists start as null, so readers must handle a missing list as well as an empty one.
     */
    var orders: List<PredictRecord>? = null

    var recordList: List<PredictRecord>? = null

    /**
     * Every field is a non-null val with no default, so each one must be supplied at construction.
     */
    data class PredictRecord(
        // 预测问题
        val content: String,
        // 预测时间
        val timestamp: String,
        // 预测主题
        val topic_name: String,
        // 参与的分组
        val team: String,
        // 赔率
        val odds: Float,
        // 参预测的数量
        val amount: Int,
        // 预测问题的状态
        val status: Int,
        // 我参与预测的数量
        val pay_amt: Int,
        // 我参与预测赢得的数量
        val win_num: Int,
        //      是否免费
        val is_free: String,
        //        回答的答案
        val answer: String,
        //        结果状态 2:中奖 3:未中奖 4:流局
        val state: Int,

        val orderid: String,
        val predictid: String,
        val time: String,
        val optionName: String,
        val topicName: String,
        val winNum: Int,
        val betNum: Int
    )

}
