/*
 * Handles the reply to a battle-info request. On any error code or a missing body it shows the
 * error message as a toast. Otherwise it parses the "data" object and copies each mode record that
 * is present into the shared recommendation info. In every case it then runs the supplied
 * runnable, so the caller can refresh after both success and failure.
 */
package com.tencent.g4p.dazi

import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.tlog.b
import org.json.JSONObject

internal class BattleInfoCallback(
    private val info: PartnerData.BaseRecoInfo,
    private val runnable: Runnable
) : INetSceneCallback {
    override fun onNetEnd(errCode: Int, subErrCode: Int, errMsg: String?, jsonObject: JSONObject?, extra: Any?) {
        if (errCode != 0 || subErrCode != 0 || jsonObject == null) {
            // A null errMsg still shows a toast, with empty text.
            TGTToast.showToast(errMsg ?: "")
        } else {
            val dataId = jsonObject.optJSONObject("data")
            val jsonObj = dataId?.toString()
            if (!jsonObj.isNullOrEmpty()) {
                try {
                    val jsonData = JsonUtils.fromJson(jsonObj, PartnerData.GetUserBattleInfoRsp::class.java)
                    jsonData?.let {
                        // Only modes present in the reply overwrite info; a missing mode keeps
                        // whatever value info already held.
                        it.brModeBattleInfo?.let {
                            info.brModeBattleInfo = it
                        }
                        it.esModeBattleInfo?.let {
                            info.esModeBattleInfo = it
                        }
                        it.tombModeBattleInfo?.let {
                            info.tombModeBattleInfo = it
                        }
                    }
                } catch (e: Exception) {
                    // A parse failure is only logged, and the runnable below still runs.
                    b.a(PartnerCardHelper.TAG, "getUserBattleInfo parse error: ${e.message}")
                }
            }
        }
        runnable.run()
    }

}
