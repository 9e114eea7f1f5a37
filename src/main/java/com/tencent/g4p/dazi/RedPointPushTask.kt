/*
 * Decodes one pushed red-point message as JSON, sets the matching flag to 1 and broadcasts the
 * shared counts.
 */
package com.tencent.g4p.dazi

import com.tencent.g4p.dazi.activity.PartnerMsgActivity
import org.json.JSONObject

internal class RedPointPushTask(private val data: ByteArray) : Runnable {
    override fun run() {
        // Kotlin's String(ByteArray) decodes as UTF-8.
        val redPointData = String(data)
        val jsonObject = JSONObject(redPointData)
        // A missing "redPointType" yields 0; an unmatched type changes nothing, but the refresh is
        // still broadcast.
        val type = jsonObject.optInt("redPointType")
        if (type == PartnerMsgActivity.RED_POINT_TYPE_APPLY)
            PartnerRedPointManager.redPointRsp.applyRedPoint = 1
        else if (type == PartnerMsgActivity.RED_POINT_TYPE_HISTORY)
            PartnerRedPointManager.redPointRsp.historyRedPoint = 1
        PartnerRedPointManager.refreshRedPoint()
    }
}
