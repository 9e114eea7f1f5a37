/*
 * Builds a Retrofit service for a given interface on an OkHttp client whose interceptors run in
 * this order: one adding JSON, gzip and version headers, an optional body logger, then the
 * caller's BaseParamInterceptor. That interceptor also supplies the base URL. Calls return RxJava2
 * types, and bodies are converted with Gson.
 */
package com.tencent.gamehelper.statistics.livedata.net;

import android.text.TextUtils;

import com.tencent.gamehelper.global.GlobalData;
import com.tencent.tlog.TLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RetrofitFactory，用来生成Retrofit实例
 */

public class RetrofitFactory {
    /**
     * In seconds: 5 for connecting, 10 for both reading and writing.
     */
    private final static int DEFAULT_TIME_OUT = 5;
    private final static int DEFAULT_READ_TIME_OUT = 10;

    /**
     * Logs full headers and bodies under the tag BaseParamInterceptor, and is added only when
     * GlobalData.gDebug is set.
     */
    private static HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            TLog.log("BaseParamInterceptor", "" + message);
        }

    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    public static <T> T createService(Class<T> cls, final BaseParamInterceptor protocolParam) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // 声明客户端接受基于gzip的内容编码压缩
                Request.Builder requestBuilder = request.newBuilder()
                        .addHeader("Accept-Encoding", "gzip")
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .method(request.method(), request.body());
                // Method and body are carried over unchanged; the version header is added only
                // when getProtocolVersion is non-empty, which this class may call because it
                // shares the package.
                String version = protocolParam.getProtocolVersion();
                if (!TextUtils.isEmpty(version)) {
                    requestBuilder.addHeader("version", version);
                }
                request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        if (GlobalData.gDebug) {
            builder.addInterceptor(mHttpLoggingInterceptor);
        }
        // Added last, so the debug logger records the request before these shared parameters are
        // merged in.
        builder.addInterceptor(protocolParam);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        // With @POST(".") in the service, calls post to this base URL itself.
        retrofitBuilder.baseUrl(protocolParam.getBaseUrl());
        return retrofitBuilder.build().create(cls);
    }
}
