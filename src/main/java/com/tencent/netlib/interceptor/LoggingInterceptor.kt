/*
 * Hands the request URL to b.a before the call proceeds, then, once the response returns, passes
 * the request JSON from OkhttpUtil, the elapsed milliseconds and the response text to b.c. The
 * text is re-serialized through JSONObject when it parses as an object and is used raw otherwise.
 */
package com.tencent.netlib.interceptor

import com.tencent.netlib.util.OkhttpUtil
import com.tencent.tlog.b
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 打印请求和返回的日志
 * */
class LoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val preTime = System.currentTimeMillis()
        b.a("NetWorkInfo", "------------PreStart------------ ${request.url()}")
        val response = chain.proceed(chain.request())
        val costTime = System.currentTimeMillis() - preTime
        val responseBody = response.body()
        return if (responseBody != null) {
            val mediaType = responseBody.contentType()
            // string() consumes the one-shot body stream, so the response is rebuilt below with a
            // new body made from the same content and media type.
            val content = responseBody.string()
            val json = try {
                JSONObject(content).toString()
            } catch (e: Exception) {
                null
            } ?: content
            val requsetJson = OkhttpUtil.getRequsetJson(request)
            b.c("NetWorkInfo", "Request:${request.url()}: $requsetJson")
            b.c("NetWorkInfo", "Response:${costTime} ms ${request.url()}: " + json)
            response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build()
        } else response
    }

}
