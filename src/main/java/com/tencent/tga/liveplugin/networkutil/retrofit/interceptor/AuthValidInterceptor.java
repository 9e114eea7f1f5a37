/*
 * Replays a request once when its response reports an expired token. The response body is buffered
 * and inspected without being consumed. A login call through the same shared client then stores a
 * new token in HttpBaseUrlWithParameterProxy.AUTH_TOKEN, and the request is resent with its
 * auth_token query value replaced. The login path is excluded, so the refresh call itself is never
 * checked and cannot trigger another refresh.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.interceptor;

import com.google.gson.JsonObject;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.util.GsonUtil;
import com.tencent.tga.liveplugin.networkutil.retrofit.RetrofitClient;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveProxyService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.Charsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class AuthValidInterceptor implements Interceptor {

    private static final List<String> EXCLUDE_PATH = new ArrayList<>();

    static {
        // Compared against the full URL path, so the entry must include the base URL prefix.
        EXCLUDE_PATH.add("/app/hpjyhelper/login");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isExclude(request)) {
            return chain.proceed(request);
        }

        Response response = chain.proceed(request);
        if (isExpired(response)) {
            // 刷新 token
            final String newToken = refreshToken();
            // 重新拼 request
            HttpUrl httpUrl = request.url().newBuilder()
                    .setEncodedQueryParameter("auth_token", newToken)
                    .build();
            // The retried response is returned without another expiry check, so each call
            // refreshes the token at most once.
            return chain.proceed(request.newBuilder().url(httpUrl).build());
        }
        return response;
    }

    private boolean isExclude(Request request) {
        // Exact string match on the path only, so query parameters do not affect exclusion.
        String path = request.url().url().getPath();
        for (String pathEx : EXCLUDE_PATH) {
            if (pathEx.equals(path)) {
                return true;
            }
        }
        return false;
    }

    private boolean isExpired(Response response) {
        try {
            BufferedSource source = response.body().source();
            // Loads the whole body into the source's buffer. Reading from a clone leaves that
            // buffer intact, so the Gson converter downstream still receives the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer().clone();
            String rsp = buffer.readString(Charsets.UTF_8);
            // The text marker is checked before JSON parsing, so such a body counts as expired
            // whatever its result field says.
            if (rsp.contains("TOKEN_EXPIRE")) {
                return true;
            }
            BaseResp baseResp = GsonUtil.fromJson(rsp, BaseResp.class);
            // 10000: token expired
            if (baseResp.result == 10000) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If the login call throws IOException, AUTH_TOKEN keeps its old value, and the replay carries
     * that old token.
     */
    private String refreshToken() {
        LiveProxyService apiService = RetrofitClient.getInstance().create(LiveProxyService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msdk_params", HttpBaseUrlWithParameterProxy.MSDK_PARAM);
        try {
            // Runs synchronously on the interceptor's thread. The request still passes through
            // BasicParamInterceptor, so it carries the common parameters and signature.
            ResponseBody responseBody = apiService.loginSync(jsonObject).execute().body();
            String loginStr = responseBody.string();
            LoginResp loginResp = GsonUtil.fromJson(loginStr, LoginResp.class);
            HttpBaseUrlWithParameterProxy.AUTH_TOKEN = loginResp.auth_token;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return HttpBaseUrlWithParameterProxy.AUTH_TOKEN;
    }
}
