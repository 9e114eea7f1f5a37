/*
 * Uses a boost ticket on a doc, sending the doc id as iDocId along with the ticketId.
 */
package com.tencent.gamehelper.netscene

import android.text.TextUtils
import com.tencent.gamehelper.ui.oasis.test.ABVideoTest
import org.json.JSONObject

class UseInfoBoostticketScene(val docId: String, val ticketId: String) : BaseNetScene(){
    private val params = HashMap<String, Any>()
    init {
        params["iDocId"] = docId
        params["ticketId"] = ticketId
    }
    override fun getSceneCmd(): String {
        return "/game/useinfoboostticket"
    }
    override fun getRequestParams(): Map<String, Any?> {
        return params
    }
    /**
     * When result and returnCode are both 0, it reads data.info_videoflow_lz.params.lz_type,
     * falling back to an empty object at any missing level. A non-empty value is stored in
     * ABVideoTest.mCurConfig. The base onNetEnd result is returned in every case.
     */
    override fun onNetEnd(result: Int, returnCode: Int, returnMsg: String?, data: JSONObject?): Int {
        if(result == 0){
            if(returnCode == 0){
                val dataObj = data?.optJSONObject("data")
                val lzCfg = dataObj?.optJSONObject("info_videoflow_lz") ?: JSONObject()
                val lzParams = lzCfg?.optJSONObject("params") ?: JSONObject()
                val lzType: String = lzParams?.optString("lz_type") ?: ""
                if(!TextUtils.isEmpty(lzType)){
                    ABVideoTest.mCurConfig = lzType
                }

            }
        }
        return super.onNetEnd(result, returnCode, returnMsg, data)
    }
}
