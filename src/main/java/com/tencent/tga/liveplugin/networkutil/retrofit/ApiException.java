package com.tencent.tga.liveplugin.networkutil.retrofit;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * A request failure as a code and a message for the user.
 */
public class ApiException extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    private final int code;

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ((HttpException) e).code(), "网络错误");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, PARSE_ERROR, "解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, TIMEOUT_ERROR, "连接超时");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败");
        }
        return new ApiException(e, UNKNOWN, "未知错误");
    }
}
