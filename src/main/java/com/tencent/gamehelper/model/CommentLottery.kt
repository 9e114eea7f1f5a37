/*
 * Serializable model of a comment lottery activity, with a hint text constant and nested lottery
 * status types. isValidityPeriod reads the start and end time strings as seconds, converts them to
 * milliseconds and checks that the current time falls inside that range. LotteryStatusBean holds a
 * single status id and defaults to NO_ACTIVITY's id, 0.
 */
package com.tencent.gamehelper.model

import com.tencent.tlog.TLog

import java.io.Serializable

class CommentLottery : Serializable {

    companion object{
        const val LOTTERY_COMMENT_HINT = "发布评论有机会获得奖品哦！"
    }

    private val TAG = "CommentLottery"

    /**
     * 活动id
     */
    var activityId: Long = 0L

    /**
     * 项目id
     */
    var projectId: Long = 0L

    /**
     * 活动名
     */
    var activityName = ""

    /**
     * 内容id
     */
    var contentId = ""

    /**
     * 活动开始时间
     */
    var startTime = ""

    /**
     * 活动结束时间
     */
    var endTime = ""

    /**
     * 活动类型 1-评论活动, 2-卡组活动
     */
    var contentType = 0

    /**
     * 发布时间
     */
    var publishTime = ""

    /**
     * 抽奖类型 1-信用分不足, 2-投票 3-未中奖 4-中奖
     */
    var lotteryType = 0

    /**
     * 开奖时间
     */
    var lotteryTime = ""
    /**
     *封面
     */
    var picUrl = ""

    /**
     * 是否参与过此活动
     */
    var participate = -1

    /**
     * 评论活动活动是否在有效期内
     *
     * @return T:在有效期内 F:不在有效期内
     */
    val isValidityPeriod: Boolean
        get() {
            // Zero means "unknown": if parsing fails, the value that failed stays 0 and the check
            // returns false. A start of "0" also counts as unknown.
            var startMills: Long = 0
            var endMills: Long = 0

            try {
                startMills = java.lang.Long.parseLong(startTime) * 1000
                // If startTime parses but endTime throws, startMills is kept but endMills stays 0,
                // so the result is still false.
                endMills = java.lang.Long.parseLong(endTime) * 1000

            } catch (e: Exception) {
                TLog.e(TAG, e.message)
            }

            val currentTimeMillis = System.currentTimeMillis()

            // Start is inclusive and end exclusive: with start "100" and end "200", the range is
            // 100000 ms to 199999 ms, so a current time of 200000 ms is already outside.
            return startMills != 0L
                    && endMills != 0L
                    && startMills <= currentTimeMillis
                    && endMills > currentTimeMillis
        }

    /**
     * 请求抽奖状态返回类
     *
     * lotteryStatus: 抽奖状态
     * 0-无活动 1-进行中 2-待开奖 3-已开奖
     */
    class LotteryStatusBean(
        /**
         * 抽奖状态
         */
        val lotteryStatus: Int=LotteryStatus.NO_ACTIVITY.id
    )

    /**
     * 抽奖状态
     */
    enum class LotteryStatus(val id: Int) {
        /**
         * 无活动
         */
        NO_ACTIVITY(0),

        /**
         * 进行中
         */
        IN_EFFECT(1),

        /**
         * 待开奖
         */
        ALREADY_FINISH(2),

        /**
         * 已开奖
         */
        LOTTERY_DRAWN(3)
    }
}
