/*
 * Holds the partner red-point counts in one shared response object and broadcasts
 * ON_REFRESH_PARTNER_RED_POINT with that object whenever they change. The counts come from a
 * server query (requestRedPoint with RedPointQueryCallback), from long-connection pushes handled
 * by RedPointPushTask, or from the setters.
 */
package com.tencent.g4p.dazi

import com.tencent.connect.PGLongConnectionHelper
import com.tencent.g4p.dazi.match.QueryMatchUserRedPoint
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.PartnerData

object PartnerRedPointManager :
    PGLongConnectionHelper.PGAccessInterface {
    /**
     * The object is never replaced, only mutated, so the instance carried by every event stays
     * current.
     */
    internal val redPointRsp: PartnerData.QueryMatchUserRedPointRsp =
        PartnerData.QueryMatchUserRedPointRsp()

    private fun postRedPointEvent() {
        EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RED_POINT, redPointRsp)
    }

    internal fun refreshRedPoint() {
        postRedPointEvent()
    }

    /**
     * Any non-zero count means the point is shown.
     */
    fun hasApplyRedPoint(): Boolean {
        return redPointRsp.applyRedPoint != 0
    }

    fun hasHistoryRedPoint(): Boolean {
        return redPointRsp.historyRedPoint != 0
    }

    fun requestRedPoint() {
        val scene = QueryMatchUserRedPoint()
        scene.send(RedPointQueryCallback)
    }

    /**
     * Unlike setApplyRedPoint, this posts no event, so listeners only see the change on the next
     * broadcast.
     */
    fun setHistoryRedPoint(count: Int) {
        redPointRsp.historyRedPoint = count
    }

    fun setApplyRedPoint(count: Int) {
        redPointRsp.applyRedPoint = count
        postRedPointEvent()
    }

    /**
     * Pushes with any other command id are ignored; parsing and state changes run on the UI
     * thread.
     */
    override fun onReceivePGAccessMessage(cmdId: Int, subCmdId: Int, data: ByteArray) {
        if (cmdId == 4042) {
            // 消息流返回
            MainLooper.runOnUiThread(RedPointPushTask(data))
        }
    }

    /**
     * Registration runs on first access to this object, so pushes arrive only after something has
     * touched the manager.
     */
    init {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(
            4042, this)
    }
}
