/*
 * Fetches the user's A/B infos with an empty params map. On success it stores the video-flow
 * lz_type in ABVideoTest.mCurConfig, then defers to the base handler.
 */
package com.tencent.gamehelper.netscene

import android.text.TextUtils
import com.tencent.gamehelper.ui.oasis.test.ABVideoTest
import org.json.JSONObject

class GetUserABInfos : BaseNetScene(){
    private val params = HashMap<String, Any>()
    override fun getSceneCmd(): String {
       return "/user/getuserabinfos"
    }
    override fun getRequestParams(): Map<String, Any?> {
        return params
    }
    override fun onNetEnd(result: Int, returnCode: Int, returnMsg: String?, data: JSONObject?): Int {
        if(result == 0){
            if(returnCode == 0){
                // A missing data, info_videoflow_lz or params object falls back to an empty one,
                // so lzType ends up empty.
                val dataObj = data?.optJSONObject("data")
                val lzCfg = dataObj?.optJSONObject("info_videoflow_lz") ?: JSONObject()
                val lzParams = lzCfg?.optJSONObject("params") ?: JSONObject()
                val lzType: String = lzParams?.optString("lz_type") ?: ""
                // An empty lz_type leaves the current config unchanged.
                if(!TextUtils.isEmpty(lzType)){
                    ABVideoTest.mCurConfig = lzType
                }
            }
        }
        return super.onNetEnd(result, returnCode, returnMsg, data)
    }
}
