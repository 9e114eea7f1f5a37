/*
 * Adds shared client, user and device query parameters to every request and takes a number from
 * the global Configs.HTTP_SEQ counter. Each request is signed with token = md5(md5(body +
 * HTTP_KEY) + uid + seq). Empty POST bodies are first replaced with "{}", so the signature covers
 * the exact body that is sent. intercept calls the body fix, takes the sequence number, builds the
 * URL and computes the token, in that order.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.interceptor;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.Configs.MD5Util;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class BasicParamInterceptor implements Interceptor {

    /**
     * Uri.encode percent-encodes the model here, and the caller adds it with
     * addEncodedQueryParameter, so it is not encoded a second time.
     */
    private String getModelWithURLEncode() {
        String model = DeviceUtils.MODEL;
        String url = Uri.encode(model);
        return url;
    }

    /**
     * A null uid counts as empty. For example, with body "{}", uid null and seq "5", the token is
     * md5(md5("{}" + HTTP_KEY) + "5").
     */
    private String getToken(String uid, RequestBody body, String seq) {
        if (uid == null) {
            uid = "";
        }
        String requestStr = "";
        // With no body, only HTTP_KEY is hashed in the inner step.
        if (body != null) {
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestStr = buffer.readUtf8();
        }

        requestStr = MD5Util.md5(requestStr + Configs.HTTP_KEY);
        requestStr = requestStr + uid + seq;
        requestStr = MD5Util.md5(requestStr);
        return requestStr;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // This must run before getToken, because the signature is computed from request.body() of
        // the replaced request.
        if ("POST".equals(request.method())) {
            request = warpEmptyPostBody(request);
        }
        String seq;
        // Locking Configs.class gives each concurrent request a distinct seq. The value from
        // before the increment is used, so a counter at 7 yields seq "7" and leaves 8.
        synchronized (Configs.class) {
            seq = String.valueOf(Configs.HTTP_SEQ);
            Configs.HTTP_SEQ++;
        }
        // addQueryParameter appends rather than replaces. auth_token is inserted already encoded,
        // which lets AuthValidInterceptor later swap it with setEncodedQueryParameter.
        // TextUtils.isEmpty treats null as empty, so a missing game_platid or game_uid is sent as
        // "0".
        HttpUrl.Builder url = request.url().newBuilder()
                .addQueryParameter("client_type", String.valueOf(Configs.CLIENT_TYPE))
                .addQueryParameter("client_ver", String.valueOf(Configs.plugin_version))
                .addQueryParameter("seq", seq)
                .addQueryParameter("openid", HttpBaseUrlWithParameterProxy.OPENID)
                .addQueryParameter("hpyd_userid", HttpBaseUrlWithParameterProxy.UID)
                .addEncodedQueryParameter("model", getModelWithURLEncode())
                .addQueryParameter("os_ver", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("account_type", HttpBaseUrlWithParameterProxy.ACCOUNT_TYPE)
                .addQueryParameter("sourceid", HttpBaseUrlWithParameterProxy.SOURCEID)
                .addQueryParameter("appid", HttpBaseUrlWithParameterProxy.APPID)
                .addEncodedQueryParameter("auth_token", HttpBaseUrlWithParameterProxy.AUTH_TOKEN)
                .addQueryParameter("game_platid", TextUtils.isEmpty(HttpBaseUrlWithParameterProxy.
                        GAME_PLATID) ? "0" : HttpBaseUrlWithParameterProxy.GAME_PLATID)
                .addQueryParameter("game_uid", !TextUtils.isEmpty(HttpBaseUrlWithParameterProxy.
                        GAME_UID) ? HttpBaseUrlWithParameterProxy.GAME_UID : "0")
                .addQueryParameter("token", getToken(HttpBaseUrlWithParameterProxy.UID, request.body(), seq));
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    private Request warpEmptyPostBody(Request request) {
        try {
            // contentLength() returns -1 when the length is unknown, and such bodies are left
            // alone; only a null or zero-length body is replaced.
            if (request.body() == null || request.body().contentLength() == 0) {
                MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
                RequestBody requestBody = RequestBody.create(JSON, "{}");
                request = request.newBuilder().post(requestBody).build();
            }
        } catch (IOException e) {
            // If the length cannot be read, the request is returned with its original body.
            e.printStackTrace();
        }
        return request;
    }


}
