/*
 * Same flow for the sendGift path: the bean goes out as UTF-8 JSON, and data.result and data.msg
 * from the reply are copied onto the Param that was sent.
 */
package com.tencent.tga.liveplugin.live.support.proxy

import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.GsonUtil
import com.tencent.tga.liveplugin.live.support.bean.SendPayGiftBean

import java.nio.charset.Charset

import org.json.JSONObject

class SendGiftReqProxy : HttpBaseUrlWithParameterProxy<SendGiftReqProxy.Param>() {


    override fun getUrl(param: Param?): String {
        return String.format("https://%s/gift/hpjyhelper/%s", Configs.domain_http, "sendGift") + getParameter(param)
    }

    override fun convertParamToPbReqBuf(param: Param): ByteArray {
        return GsonUtil.toJson(param.sendPayGiftBean).toByteArray(Charset.forName("utf-8"))
    }

    override fun parsePbRspBuf(p0: ByteArray, param: Param): Int {

        val json = JSONObject(String(p0)).optString("data") ?: "{}"
        (JSONObject(json)).let {
            // An absent result gives -1.
            param.result = it.optInt("result", -1)
            param.msg = it.optString("msg") ?: ""
        }

        // Always 0; check Param.result instead.
        return 0
    }


    data class Param(val sendPayGiftBean: SendPayGiftBean) {
        /**
         * Starts at -1, matching the absent-field value, unlike the 0 default in the end-hit and
         * backpack Params.
         */
        var result: Int = -1
        var msg: String = ""
    }


}
