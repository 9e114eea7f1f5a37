/*
 * Wraps every HTTP call to record its URL, request data, response text and elapsed milliseconds.
 * Because reading a body consumes it, the body is read fully into a string and a new response
 * carrying that string is returned in place of the original. Calls without a body pass through
 * unchanged.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.interceptor

import com.tencent.netlib.util.OkhttpUtil
import com.tencent.tlog.b
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class TGALoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // Wall-clock milliseconds, despite the name, so tookMs is in milliseconds.
        val startNs = System.currentTimeMillis()
        val url = request.url()
        b.a("TGANetWorkInfo", "\n")
        b.a("TGANetWorkInfo", "------------PreStart------------ $url")
        val response: Response = chain.proceed(chain.request())
        // Measured when proceed returns after the headers, before the body is read, so body
        // download time is left out.
        val tookMs = System.currentTimeMillis() - startNs

        //由于response.body().string()只能调用一次，故而需要重新组
        val responseBody = response.body()
        if (responseBody != null) {
            val contentType = responseBody.contentType()
            // Buffers the entire body in memory and closes the original stream; decoding uses the
            // content type's charset.
            val content = responseBody.string()
            b.a("TGANetWorkInfo", "------------Start------------ $url")
            val mRequestdata = OkhttpUtil.getRequsetJson(request)
            b.c("TGANetWorkInfo", "Request:${url}")
            b.c("TGANetWorkInfo", "RequestData:${mRequestdata}")
            b.c("TGANetWorkInfo", "Response:$url: $content")
            // Requests whose response has no body never reach these lines, so they get only the
            // two start lines.
            b.c("TGANetWorkInfo", "----------End:${tookMs}毫秒---------- $url")
            //原body已被读取，用读出的内容重新封装response
            val newResponse = response.newBuilder().body(
                ResponseBody.create(
                    contentType, content
                )
            ).build()
            // The new body re-encodes the string with the same content type, so callers read the
            // same text again.
            return newResponse
        }
        return response
    }
}
