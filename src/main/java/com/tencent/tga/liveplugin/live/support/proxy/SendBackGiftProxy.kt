/*
 * Posts the SendPayGiftBean as UTF-8 JSON to the sendBackpackGift path with query parameters from
 * getParameter; parsing writes data.result and data.msg into the passed Param for the caller.
 */
package com.tencent.tga.liveplugin.live.support.proxy

import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.GsonUtil
import com.tencent.tga.liveplugin.live.support.bean.SendPayGiftBean

import java.nio.charset.Charset

import org.json.JSONObject

class SendBackGiftProxy : HttpBaseUrlWithParameterProxy<SendBackGiftProxy.Param>() {

    override fun getUrl(param: Param?): String {
        return String.format("https://%s/gift/hpjyhelper/%s", Configs.domain_http, "sendBackpackGift") + getParameter(param)
    }

    override fun convertParamToPbReqBuf(param: Param): ByteArray {
        return GsonUtil.toJson(param.sendPayGiftBean).toByteArray(Charset.forName("utf-8"))
    }

    override fun parsePbRspBuf(p0: ByteArray, param: Param): Int {
        val json = JSONObject(String(p0)).optString("data") ?: "{}"
        (JSONObject(json)).let {
            // A missing result field yields -1, and a missing msg yields an empty string.
            param.result = it.optInt("result", -1)
            param.msg = it.optString("msg") ?: ""
        }

        // The return value is fixed at 0; the send outcome lives in Param.result.
        return 0
    }


    data class Param(val sendPayGiftBean: SendPayGiftBean) {
        /**
         * Defaults to 0 until parsePbRspBuf overwrites it.
         */
        var result: Int = 0
        var msg: String = ""
    }


}
