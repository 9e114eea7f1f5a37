/*
 * Handles the server reply to a remind state change. On success it parses the JSON string stored
 * under data, and shows a confirmation toast when status is "1". It logs the result either way,
 * while failed requests and unparsable data are silently ignored.
 */
package com.tencent.g4p.gametool.viewmodel

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback

import org.json.JSONObject

internal object RemindStateCallback :INetSceneCallback{
    override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject, extra: Any?) {
        if(code == 0 &&subCode ==0 ){
            val data = json.optString("data")
            try {
                val status = JSONObject(data).optString("status")
                if(status == "1"){
                    TGTToast.showToast("设置成功，你将收到营地登录提示，可随时关闭")
                }
                val reportMap = HashMap<String, String>()
                // Any status other than "1", including a missing one, is reported as "2".
                reportMap["type"] = if(status == "1") "1" else "2"
                DataReportManager.reportModuleLogData(114001, 400028, 4, 14,33, reportMap)
            }catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }
}
