/*
 * Handles the change-batch button of a play-together card by moving game.currentNode forward four
 * times through a linked chain of nodes. It hands the four values it passes to the card's adapter,
 * then reports the click.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean

/**
 * 一起玩卡片换一批事件
 */
internal class TogetherGameNextClickListener(private val game: OasisHomeAdapter.OasisAdapterTogetherGame) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Each step takes the node's value, or a blank OasisItemBean once the chain runs out, so
        // the adapter always gets exactly four entries. Example: with nodes A→B→C and currentNode
        // at A, the card shows A, B, C and a blank, and currentNode becomes null. Unless the chain
        // links back, every later click shows four blanks.
        val dataRaw0: OasisItemBean = game.currentNode?.value ?: OasisItemBean()
        game.currentNode = game.currentNode?.next ?: null
        val dataRaw1: OasisItemBean = game.currentNode?.value ?: OasisItemBean()
        game.currentNode = game.currentNode?.next ?: null
        val dataRaw2: OasisItemBean = game.currentNode?.value ?: OasisItemBean()
        game.currentNode = game.currentNode?.next ?: null
        val dataRaw3: OasisItemBean = game.currentNode?.value ?: OasisItemBean()
        game.currentNode = game.currentNode?.next ?: null
        game.adapter.setData(arrayListOf(dataRaw0, dataRaw1, dataRaw2, dataRaw3))
        // Reports the click with fixed module and event codes.
        DataReportManager.reportModuleLogData(115004, 200393, 2, 15, 33, null)//首页换一换点击
    }

}
