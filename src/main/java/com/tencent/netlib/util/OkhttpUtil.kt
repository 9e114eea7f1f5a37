/*
 * Builds diagnostic text for failed OkHttp calls: getErrorMessage joins the error code and message
 * with the request URL and a body dump from getRequsetJson. Only POST bodies are rendered, as JSON
 * for forms or raw UTF-8 text otherwise, and any other method yields an empty string.
 */
package com.tencent.netlib.util

import java.io.IOException
import java.util.HashMap

import org.json.JSONObject

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody

import okio.Buffer

/**
 * Okhttp工具类
 */
object OkhttpUtil {
    /**
     * 获取错误信息
     */
    @Throws(IOException::class)
    fun getErrorMessage(errorCode:Int,errorMessage:String = "",request: Request?):String{
        // A null request returns this empty string whatever errorCode holds.
        var errorMsg = ""
        if (null != request){
            val requestJson = getRequsetJson(request)
            errorMsg = "Error: errorCode: $errorCode errorMessage: $errorMessage \n" +
                    " url: ${request.url()} \n" +
                    " request: $requestJson"
        }
        return errorMsg
    }

    /**
     * 获取请求json
     */
    @Throws(IOException::class)
    fun getRequsetJson(request: Request):String{
        val method = request.method()
        val paramsMap: MutableMap<String, String> = HashMap<String, String>()
        if ("POST" == method) {
            // Form fields become a JSON object of names to values, and a repeated name keeps only
            // its last value because the map overwrites it.
            if (request.body() is FormBody) {
                var body: FormBody? = request.body() as FormBody
                body?.let {
                    for (i in 0 until it.size()) {
                        paramsMap[it.name(i)] = it.value(i)
                    }
                }
                val requestParams = JSONObject(paramsMap)
                return requestParams.toString()
            } else if (request.body() is RequestBody) {
                // Any other body is written into an okio Buffer and read back as UTF-8 text.
                val newRequest = request.newBuilder().build()
                val buffer = Buffer()
                newRequest.body()?.writeTo(buffer)
                return buffer.readUtf8()
            }
        }
        return ""
    }
}
