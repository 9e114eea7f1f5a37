/*
 * Builds the endHit request: the URL carries query parameters, the body is the bean serialized to
 * UTF-8 JSON, and the reply's data object fills result and msg on the same Param, which the caller
 * reads afterward.
 */
package com.tencent.tga.liveplugin.live.support.proxy

import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.GsonUtil
import com.tencent.tga.liveplugin.live.support.bean.EndHitBean

import java.nio.charset.Charset

import org.json.JSONObject

class EndHitReqProxy : HttpBaseUrlWithParameterProxy<EndHitReqProxy.Param>() {

    override fun getUrl(param: Param?): String {
        return String.format("https://%s/gift/hpjyhelper/%s", Configs.domain_http, "endHit") + getParameter(param)
    }

    override fun convertParamToPbReqBuf(param: Param): ByteArray {
        return GsonUtil.toJson(param.bean).toByteArray(Charset.forName("utf-8"))
    }

    override fun parsePbRspBuf(p0: ByteArray, param: Param): Int {
        val json = JSONObject(String(p0)).optString("data") ?: "{}"
        (JSONObject(json)).let {
            // A missing result field leaves -1.
            param.result = it.optInt("result", -1)
            param.msg = it.optString("msg") ?: ""
        }

        // Returns 0 whatever result holds, so the outcome must be read from Param.result.
        return 0
    }


    data class Param(val bean: EndHitBean) {
        var result: Int = 0
        var msg: String = ""
    }


}
