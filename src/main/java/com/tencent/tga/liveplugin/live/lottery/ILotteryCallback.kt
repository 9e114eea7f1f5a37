/*
 * Extends the entrance callback with a query for whether the lottery dialog is showing.
 */
package com.tencent.tga.liveplugin.live.lottery

import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback

/**
 * 抽奖回调接口
 */
interface ILotteryCallback : IEntranceCallback {
    fun isLotteryDialogShowing(): Boolean
}
