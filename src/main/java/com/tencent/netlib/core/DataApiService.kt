/*
 * Holds one shared OkHttp client and Retrofit instance for API calls and caches each service
 * interface it creates. init must run before retrofit is first used, because the base URL is read
 * only once, when the lazy value is built; a later init changes baseUrl but not the built
 * instance. Without init, the base URL from NetWorkLibConfig's account config is used.
 */
package com.tencent.netlib.core

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.NetWorkLibConfig
import com.tencent.netlib.converter.GsonConverterFactory
import com.tencent.netlib.interceptor.HeaderInterceptor
import com.tencent.netlib.interceptor.LoggingInterceptor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@SuppressLint("StaticFieldLeak")
object DataApiService {

    // 初始化
    @Synchronized
    fun init(context: Context, apiServerUrl: String) {
        this.baseUrl = apiServerUrl
        DataApiService.context = context
    }

    private const val DEFAULT_TIME_OUT = 30L
    private const val DEFAULT_READ_TIME_OUT = 30L
    private const val DEFAULT_WRITE_TIME_OUT = 30L

    /**
     * Must be set through init before it is read; reading an unset lateinit throws.
     */
    lateinit var context: Context
    private var baseUrl: String? = null

    val okhttpClient by lazy {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS)
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(LoggingInterceptor())

        builder.build().apply {
            // Raises the per-host concurrency from OkHttp's default of 5 to 10.
            this.dispatcher().maxRequestsPerHost = 10
        }
    }

    val retrofit by lazy {
        Retrofit.Builder().apply {
            addConverterFactory(GsonConverterFactory.create())
            baseUrl(this@DataApiService.baseUrl ?: NetWorkLibConfig.accountConfig.baseUrl)
            client(okhttpClient)
        }.build()
    }

    private val apiCache = ConcurrentHashMap<Class<*>, Any>()

    fun <T> createApi(clazz: Class<T>): T {
        // Each interface class is created once and then reused. The cast holds because the value
        // stored under a class key came from retrofit.create for that same class.
        return apiCache.getOrPut(clazz) { retrofit.create(clazz)!! } as T
    }

    inline fun <reified T> createApi(): T {
        return createApi(T::class.java)
    }
}
