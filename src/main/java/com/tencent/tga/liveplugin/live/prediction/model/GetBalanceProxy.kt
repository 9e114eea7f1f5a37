/*
 * Fetches coin balances over HTTP. convertParamToPbReqBuf turns a Param into a UTF-8 JSON body,
 * and getUrl builds the request address. parsePbRspBuf decodes the reply into a BalanceResp and
 * stores it back on the same Param. The Param therefore carries both the request fields and the
 * result, and parse failures are only logged.
 */
package com.tencent.tga.liveplugin.live.prediction.model

import android.text.TextUtils
import com.google.gson.JsonObject
import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.GsonUtil
import com.tencent.tga.liveplugin.live.prediction.bean.BalanceResp
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetBalanceProxy : HttpBaseUrlWithParameterProxy<GetBalanceProxy.Param>() {

    companion object {
        private const val TAG = "GetBalanceProxy"
    }


    /**
     * Holds the request fields and a slot for the result; coin_type_list defaults to one entry and
     * is sent as a JSON array.
     */
    class Param {
        /**
         * coin_type：币种
         */
        var coin_type_list = listOf<Int>(2)
        var openkey: String? = null
        var device_model = ""
        var channel_id = ""
        var system = ""
        var response: BalanceResp? = null
    }

    override fun convertParamToPbReqBuf(param: Param): ByteArray? {
        var body = JSONObject()
        try {
            val jarray = JSONArray(param.coin_type_list)
            body.put("coin_type_list", jarray)
            // openkey and channel_id are always written, but with org.json a null openkey removes
            // the key rather than storing null; empty device_model and system are left out below.
            body.put("openkey", param.openkey)
            body.put("channel_id", param.channel_id)
            if (!TextUtils.isEmpty(param.device_model)) {
                body.put("device_model", param.device_model)
            }
            if (!TextUtils.isEmpty(param.system)) {
                body.put("system", param.system)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var bodyStr = body.toString()
        // openkey 不写入日志
        val openkey = param.openkey
        // Every occurrence of the openkey text is swapped for *** before logging; a null or empty
        // key logs the body unchanged.
        AppLogUtil.log(TAG, if (openkey.isNullOrEmpty()) bodyStr else bodyStr.replace(openkey, "***"))
        var dataBody = null
        try {
            return bodyStr.toByteArray(Charset.forName("utf-8"))
        } catch (e: UnsupportedEncodingException) {

        }
        return dataBody
    }

    override fun parsePbRspBuf(byteRsp: ByteArray, param: Param): Int {
        var resp: BalanceResp? = null
        try {
            val json = String(byteRsp,Charset.forName("utf-8"))
            val jsonObject = GsonUtil.fromJson(json,JsonObject::class.java) as JsonObject?
            var balanceDatas: Array<BalanceResp.Balance>? = null
            var code = -1
            var msg = ""
            // 兼容 result 与 code 两种返回格式
            if (jsonObject!!.has("result")) {
                code = jsonObject.get("result").asInt
                msg = jsonObject.get("msg").asString
                val balanceDataJson =
                    GsonUtil.toJson(jsonObject.getAsJsonArray("data"))
                balanceDatas = GsonUtil.fromJson(balanceDataJson,Array<BalanceResp.Balance>::class.java)!!
            } else if (jsonObject.has("code")) {
                code = jsonObject.get("code").asInt
                msg = jsonObject.get("msg").asString
                // In the code format, data is a string holding more JSON, so it is parsed a second
                // time and the array comes from the inner object's own data field.
                val dataJson = jsonObject.get("data").asString
                val dataObj = GsonUtil.fromJson(dataJson,JsonObject::class.java) as JsonObject?
                val balanceJson = GsonUtil.toJson(
                    dataObj!!.getAsJsonArray("data")
                )
                balanceDatas = GsonUtil.fromJson(balanceJson,Array<BalanceResp.Balance>::class.java)!!
            }
            // With neither result nor code present this builds BalanceResp(-1, "", null); a null
            // parse hitting a !! jumps to the catch instead.
            resp = BalanceResp(code, msg, balanceDatas?.toList())
            param.response = resp
            AppLogUtil.log(TAG, "json: " + param.response)
        } catch (e: Throwable) {
            AppLogUtil.log(TAG, "json err:" + e.message)
        }


        // Always 0 whatever happened; success shows only as param.response being set, and a failed
        // parse keeps any earlier value.
        return 0
    }

    override fun getUrl(param: Param): String? {
        return String.format("https://%s/coin/hpjyhelper/getCoinInfo%s", Configs.domain_http, getParameter(param))
    }
}
