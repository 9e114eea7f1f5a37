/*
 * Builds a Retrofit service whose OkHttp client adds JSON and version headers, logs full traffic
 * on test servers, and lets the given ParamInterceptor add its parameters last. Each call creates
 * a new client, and the interceptor also supplies the base URL.
 */
package com.tencent.gamehelper.statistics.reporter.http;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.ServerConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

public class ServiceFactory {
    /**
     * Shared by every service built here; BODY level logs headers and full request and response
     * bodies.
     */
    private static HttpLoggingInterceptor loggingInterceptor =
            new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    TLog.d("BaseParamInterceptor", "" + message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);

    public static <T> T createService(final Class<T> server, final ParamInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A connection attempt gives up after 5 seconds, and a stalled read or write after 10.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, so this header step runs
        // first, the logger sees the request before the ParamInterceptor rewrites it, and that
        // interceptor acts last.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // 设置默认header
                Request original = chain.request();
                // addHeader appends rather than replaces, so a header the request already has may
                // appear twice. Accept-Encoding is left to OkHttp, which then unzips a gzipped
                // answer.
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .method(original.method(), original.body());
                // For LiveReportInterceptor this adds "version: 1.0".
                String version = interceptor.getVersion();
                if (!TextUtils.isEmpty(version)) {
                    requestBuilder.addHeader("version", version);
                }
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        if (ServerConfig.isTestServer) {
            builder.addInterceptor(loggingInterceptor);
        }
        builder.addInterceptor(interceptor);

        // Retrofit rejects a base URL whose path does not end in "/". Gson serializes the body,
        // and the RxJava2 adapter turns each call into an Observable that issues the request when
        // subscribed.
        return new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(interceptor.getUrl())
                .build()
                .create(server);
    }
}
