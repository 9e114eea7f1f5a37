/*
 * Builds one shared Retrofit instance, created on the first getInstance call, whose OkHttp client
 * runs BasicParamInterceptor and then AuthValidInterceptor on every call. The private constructor
 * fills the static retrofit and okHttpClient fields, and create hands out service proxies bound to
 * the base URL built from Configs.domain_http. Because create is an instance method, the
 * constructor has always run before it is used.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit;

import com.loopj.android.tgahttp.Configs.Configs;
import com.tencent.tga.liveplugin.networkutil.retrofit.interceptor.AuthValidInterceptor;
import com.tencent.tga.liveplugin.networkutil.retrofit.interceptor.BasicParamInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static final int DEFAULT_TIMEOUT = 20;


    /**
     * The holder class is only initialized when getInstance first touches INSTANCE, and JVM class
     * initialization runs once, so the client is built lazily and only once even under concurrent
     * calls.
     */
    private static class SingletonHolder {
        private static RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rejects a null service class up front, before it reaches Retrofit.
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    private RetrofitClient() {
        // The trailing slash matters because Retrofit's baseUrl rejects a URL that does not end in
        // a slash. Relative service paths resolve under this prefix, so a login path of "login"
        // becomes "/app/hpjyhelper/login".
        String apiUrl = String.format("https://%s/app/hpjyhelper/", Configs.domain_http);

        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();

        HttpLoggingInterceptor interceptor=new HttpLoggingInterceptor();
        // request URLs carry auth tokens, so they must not be written to the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so BasicParamInterceptor signs and
        // decorates the request before AuthValidInterceptor sees it. The pool keeps up to 8 idle
        // connections, each for 15 seconds.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(new BasicParamInterceptor())
                .addInterceptor(new AuthValidInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS));
        okHttpClient = httpClientBuilder.build();

        retrofit = new Retrofit.Builder().client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(apiUrl).build();
    }
}
