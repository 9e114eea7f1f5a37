/*
 * Turns a numeric activity state into prompt text.
 */
package com.tencent.gamehelper.ui.column.common

/**
 * 动态数据中奖信息
 */
class FeedState {
    var state: Int = 0

    /**
     * Writes to str don't change what it reads: the text comes from state, and any value other
     * than 2, 3 or 4 reads as not started.
     */
    var str = ""
        get():String {
            return when (state) {
                2 -> "本期活动已结束"
                3 -> "活动已结束，查看中奖名单"
                4 -> "活动已结束，查看中奖名单"
                else -> "活动未开始"
            }
        }
}
