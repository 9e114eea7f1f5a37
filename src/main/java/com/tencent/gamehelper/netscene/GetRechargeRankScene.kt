/*
 * Requests the recharge rank for the signed-in user, whose id is stored at construction.
 * setReportExtParam writes into the same map that getRequestParams returns.
 */
package com.tencent.gamehelper.netscene

import android.text.TextUtils
import com.tencent.gamehelper.manager.AccountMgr
import org.json.JSONException
import org.json.JSONObject

class GetRechargeRankScene() : BaseNetScene() {
    private var params: HashMap<String, Any> = HashMap()

    init {
        val accountMgr = AccountMgr.getInstance()
        params["userId"] = accountMgr.myselfUserId
    }
    /**
     * A null or empty pageId adds nothing; otherwise pageId and ext1 go into a JSONObject under
     * ext_params, replacing any earlier one, and a null ext1 leaves that key out.
     */
    fun setReportExtParam(pageId: String?, ext1: String?){
        if(TextUtils.isEmpty(pageId)){
            return
        }
        if(params == null){
            return
        }
        val extParam = JSONObject()
        try {
            extParam.put("pageId", pageId)
            extParam.put("ext1", ext1)
            params["ext_params"] = extParam
        } catch (e: JSONException){
            e.printStackTrace()
        }
    }
    override fun getSceneCmd(): String {
        return "/game/getrechargerank"
    }

    override fun getRequestParams(): Map<String, Any> {
        return params
    }
}
