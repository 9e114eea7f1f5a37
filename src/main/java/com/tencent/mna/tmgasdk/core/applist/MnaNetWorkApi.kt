/*
 * Holds the shared OkHttpClient and builds Retrofit instances and request URLs for the SDK
 * backend. initHttpClient must run first, since both Retrofit factories hand the stored client to
 * the builder. The host comes from the config value under BASE_HOST_KEY, else from
 * TMGASDK.isDebug. URL helpers chain: buildRequestUrl calls appendOsParam, which calls
 * appendCommonParams before adding its own os parameter.
 */
package com.tencent.mna.tmgasdk.core.applist

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.utils.config.ConfigUtils
import com.tencent.mna.tmgasdk.core.utils.device.DeviceUtils2
import com.tencent.mna.tmgasdk.core.utils.json.GsonHelper
import com.tencent.mna.tmgasdk.core.utils.url.UrlUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object MnaNetWorkApi {
    /**
     * 创建[Retrofit]时需要用到的[OkHttpClient]
     */
    private var httpClient: OkHttpClient? = null

    const val PROD_HOST = "https://api.speedsdk.example"
    const val TEST_HOST = "https://api-test.speedsdk.example"
    /**
     * KV储存中的基础地址Key
     */
    const val BASE_HOST_KEY = "MnaNetWorkBaseHost"

    const val VERSION_KEY = "mnaversion"
    const val OPENID_KEY = "openid"
    const val ACCESS_TOKEN_KEY = "accessToken"
    const val ACTION_KEY = "action"
    const val PLATFORM_KEY = "platform"
    const val OS_KEY = "os"
    const val DEVKEY_KEY = "devkey"
    const val DEVID_KEY = "devid"
    const val PF_KEY = "pf"
    const val PUSH_TOKEN_KEY = "pushToken"


    /**
     * 网络日志的tag
     */
    const val RETROFIT_LOG_TAG = "RetrofitLog"

    /**
     * 创建一个[Retrofit].
     *
     *
     * 注意该方法会自动设置GsonConverterFactory
     *
     * @param baseUrl 基础地址
     * @return 一个[Retrofit]实例.
     */
    fun createRetrofit(baseUrl: String): Retrofit {
        val builder = Retrofit.Builder()
        // Retrofit's builder rejects a null client, so this throws if initHttpClient has not run
        // yet.
        builder.client(httpClient)
        builder.addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
        builder.baseUrl(baseUrl)
        return builder.build()
    }

    /**
     * 创建一个[Retrofit].
     *
     *
     * 注意该方法不设置任何转换器
     *
     * @param baseUrl 基础地址
     * @return 一个[Retrofit]实例.
     */
    fun createPlainRetrofit(baseUrl: String): Retrofit {
        // Without a converter factory, services built on this can use only body types Retrofit
        // handles natively, such as ResponseBody.
        val builder = Retrofit.Builder()
        builder.client(httpClient)
        builder.baseUrl(baseUrl)
        return builder.build()
    }

    /**
     * 初始化[OkHttpClient]
     *
     * @param context     Context
     * @param enableDebug 是否开启调试模式，开启后会输出网络相关日志
     */
    fun initHttpClient(context: Context, enableDebug: Boolean = false) {
        // Connect, read and write each time out after 5 seconds.
        val builder = OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(5000L, TimeUnit.MILLISECONDS)
                .writeTimeout(5000L, TimeUnit.MILLISECONDS)

        // 日志拦截器
        val logging =
                HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Log.d(RETROFIT_LOG_TAG, message) })
        // BODY logs full requests and responses when enableDebug is true; NONE keeps the
        // interceptor installed but silent.
        logging.setLevel(if (enableDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        // As a network interceptor it sees each request as actually sent, after OkHttp has added
        // its own headers.
        builder.addNetworkInterceptor(logging)
        httpClient = builder.build()
    }

    /**
     * 获取基础地址
     *
     * @return 基础地址
     */
    val baseDomain: String
        get() {
            // Read from config on every access, so a stored host takes effect for later callers;
            // an empty stored value falls back to the test host when TMGASDK.isDebug is true, else
            // the production host.
            var baseHost = ConfigUtils.getString(BASE_HOST_KEY, "")

            // 若无法从配置中获取到域名则从debug开关中获取
            if (TextUtils.isEmpty(baseHost)) {
                baseHost = if (TMGASDK.isDebug) TEST_HOST else PROD_HOST
            }
            return baseHost
        }

    /**
     * 添加公共的地址参数
     *
     * @param url 地址
     * @return 添加了公共参数的地址
     */
    fun appendCommonParams(url: String): String {
        // For version code 84 this builds devkey=…&devid=…&mnaversion=84 and leaves combining it
        // with url to UrlUtils.marge.
        val params = StringBuffer()
                .append(DEVKEY_KEY).append("=").append(DeviceUtils2.getDevKey(TMGASDK.context)).append("&")
                .append(DEVID_KEY).append("=").append(DeviceUtils2.getDevId(TMGASDK.context)).append("&")
                .append(VERSION_KEY).append("=").append(TMGASDK.versionCode)
        return UrlUtils.marge(url, params.toString())
    }

    /**
     * 构建请求用的地址.<br></br>
     * 已添加公共地址参数
     *
     * @param path   短地址
     * @param params 外部参数
     * @return 完整的请求地址
     */
    fun buildRequestUrl(path: String, params: String): String {
        // Repeats the baseDomain host choice inline; path is concatenated to the host with no
        // separator added.
        var baseHost = ConfigUtils.getString(BASE_HOST_KEY, "")
        if (TextUtils.isEmpty(baseHost)) {
            baseHost = if (TMGASDK.isDebug) TEST_HOST else PROD_HOST
        }
        // Parameters are merged in this order: device and version parameters, then os=1, then the
        // caller's params.
        return UrlUtils.marge(appendOsParam(baseHost + path), params)
    }

    /**
     * 增加os参数
     *
     * @param url
     * @return 添加了os参数的地址
     */
    fun appendOsParam(url: String): String {
        // The os value is always 1 here.
        val params = StringBuffer()
                .append("&").append(OS_KEY).append("=").append(1.toString())
        return UrlUtils.marge(appendCommonParams(url), params.toString())
    }
}
