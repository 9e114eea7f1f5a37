/*
 * Separate client and Retrofit for calls that must fail fast. These calls have a whole-call limit
 * of 7 seconds instead of the 30-second connect, read and write limits in DataApiService. They use
 * the same header and logging interceptors and the same per-host limit of 10. The base URL always
 * comes from the account config, so init does not affect these calls. The API offers the
 * personal-auth request and a generic form-encoded scene call, both returning Result wrappers.
 */
package com.tencent.netlib.core

import com.tencent.NetWorkLibConfig
import com.tencent.gamehelper.ui.login.net.GetPersonalAuthRequest
import com.tencent.gamehelper.ui.login.net.GetPersonalAuthResponse
import com.tencent.netlib.common.Result
import com.tencent.netlib.converter.GsonConverterFactory
import com.tencent.netlib.interceptor.HeaderInterceptor
import com.tencent.netlib.interceptor.LoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * API服务，仅在"快速失败"的情况下使用，其他情况下，使用 [DataApiService]
 *
 */
object QuickTimeoutApiService {

    //请求整体超时，秒
    private const val DEFAULT_TIME_OUT = 7L // 快速失败场景，请求超过7秒

    val okhttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient().newBuilder()
        // callTimeout bounds the whole call, including connecting and reading the body, so 7
        // seconds is the total, not a limit per phase.
        builder.callTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(LoggingInterceptor())
        builder.build().apply {
            this.dispatcher().maxRequestsPerHost = 10
        }
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().apply {
            addConverterFactory(GsonConverterFactory.create())
            baseUrl(NetWorkLibConfig.accountConfig.baseUrl)
            client(okhttpClient)
        }.build()
    }

    interface QuickTimeoutHelperApi {

        @POST("user/getpersonalauth")
        fun getPersonalAuth(@Body getPersonalAuthRequest: GetPersonalAuthRequest): Call<Result<GetPersonalAuthResponse>>

        @FormUrlEncoded
        @POST("")
        fun sceneApi(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<Any>>
    }

    /**
     * Built on first access from the lazy retrofit above.
     */
    val quickTimeoutHelperApi: QuickTimeoutHelperApi by lazy {
        retrofit.create(QuickTimeoutHelperApi::class.java)
    }
}
