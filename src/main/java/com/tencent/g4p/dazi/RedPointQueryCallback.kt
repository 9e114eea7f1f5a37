/*
 * Handles the red-point query response. Only on success does it copy the parsed counts into the
 * manager's shared object and broadcast them.
 */
package com.tencent.g4p.dazi

import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

internal object RedPointQueryCallback : INetSceneCallback {
    override fun onNetEnd(
        type: Int,
        errCode: Int,
        errMsg: String?,
        json: JSONObject?,
        arg: Any?
    ) {
        // A non-zero errCode or type leaves the current counts untouched, and no event is posted.
        if (errCode == 0) {
            if (type == 0) {
                // A null json becomes "", which is then passed to the parser.
                val data = json?.getString("data") ?: ""
                val rsp = JsonUtils.fromJson(
                    data,
                    PartnerData.QueryMatchUserRedPointRsp::class.java
                )
                // The fields are copied rather than swapping in rsp, keeping the manager's single
                // shared instance.
                PartnerRedPointManager.redPointRsp.applyRedPoint = rsp.applyRedPoint
                PartnerRedPointManager.redPointRsp.historyRedPoint = rsp.historyRedPoint
                PartnerRedPointManager.refreshRedPoint()
            }
        }
    }
}
