/*
 * HTTP proxy that fetches play addresses for a video id. The URL is the getUserPlayAddr path on
 * Configs.domain_http followed by getParameter(param). The request body is a UTF-8 JSON object
 * holding only the vid, and the raw UTF-8 reply is stored in param.response for the caller to
 * parse after the request succeeds.
 */
package com.tencent.tga.liveplugin.live.player.proxy

import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

class GetHpjyVidAddrProxy : HttpBaseUrlWithParameterProxy<GetHpjyVidAddrProxy.Param>() {

    companion object {
        private var TAG = "GetHpjyVidAddrProxy"
    }

    override fun getUrl(param: Param): String? {
        return String.format("https://%s/app/stream/getUserPlayAddr%s", Configs.domain_http, getParameter(param))
    }

    class Param {
        var vid: String? = null
        var msdk_param: String? = null
        var vid_type: Int? = null

        /**
         * Filled by parsePbRspBuf and read afterwards by the request's callback.
         */
        var response: String? = null
    }

    override fun convertParamToPbReqBuf(param: Param): ByteArray? {
        val root = JSONObject()
        try {
            // A JSONException is swallowed and leaves an empty object; a null vid puts nothing
            // under the key.
            root.put("vid", param.vid)
        } catch (e: JSONException) {
        }

        try {
            val json = root.toString()
            AppLogUtil.log(TAG, json)
            return json.toByteArray(Charset.forName("utf-8"))
        } catch (e: UnsupportedEncodingException) {
            return null
        }
    }

    /**
     * Always returns 0, even when decoding fails, so callers must check param.response, which
     * stays unset in that case.
     */
    override fun parsePbRspBuf(bytes: ByteArray, param: Param): Int {
        try {
            val json: String? = String(bytes, Charset.forName("utf-8"))
            param.response = json
            AppLogUtil.log(TAG, "json: " + param.response)
        } catch (e: Throwable) {
            AppLogUtil.log(TAG, "json :" + e.message)
        }
        return 0
    }
}
