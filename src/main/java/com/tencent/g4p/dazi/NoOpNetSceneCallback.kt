/*
 * A network callback that drops every reply, errors included, for requests whose outcome nobody
 * reads.
 */
package com.tencent.g4p.dazi

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

internal object NoOpNetSceneCallback : INetSceneCallback {
    override fun onNetEnd(errCode: Int, subErrCode: Int, errMsg: String?, jsonObject: JSONObject?, extra: Any?) {
    }
}
