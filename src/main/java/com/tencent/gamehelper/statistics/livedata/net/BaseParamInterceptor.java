/*
 * OkHttp interceptor that merges shared parameters into outgoing request bodies. Subclasses supply
 * the base URL, protocol version and other values, and may fill commonStableParam and
 * commonVariableParam. intercept appends both maps to a form body or writes them as keys of a JSON
 * body. It calls buildVariableParam just before reading the variable map, so that map can be
 * refreshed for each request. A body it cannot rework is forwarded as it came.
 */
package com.tencent.gamehelper.statistics.livedata.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParamInterceptor implements Interceptor {

    /**
     * common param
     */
    public Map<String, String> headerParam = new HashMap<>();
    public Map<String, String> commonStableParam = new HashMap<>(); //存储基础参数
    public Map<String, String> commonVariableParam = new HashMap<>(); //存储动态参数 例如每秒变一次的签名等

    public BaseParamInterceptor() {

    }

    protected abstract String getBaseUrl();

    protected abstract String getUserId();

    protected abstract String getProtocolVersion();

    protected abstract String getAppVersionName();

    protected abstract String getAppVersionCode();

    protected abstract String getGameId();

    protected abstract void buildVariableParam();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // When both maps are empty the request is forwarded untouched and buildVariableParam is
        // not called, so one map must already hold entries for that hook to run.
        if (commonStableParam.size() > 0 || commonVariableParam.size() > 0) {
            RequestBody originalBody = request.body();
            if (originalBody instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                //先添加request值原有的参数
                FormBody originalFormBody = (FormBody) originalBody;
                // encodedName and encodedValue are already encoded, so addEncoded copies them as
                // they are, where add would encode them a second time.
                for (int i = 0; i < originalFormBody.size(); i++) {
                    newFormBody.addEncoded(originalFormBody.encodedName(i), originalFormBody.encodedValue(i));
                }

                // Form bodies keep duplicates: a key found in the request and in a map, or in both
                // maps, is sent once for each. For example, stable a=1 and variable a=2 give
                // ...&a=1&a=2.
                for (Map.Entry<String, String> entry : commonStableParam.entrySet()) {
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
                //更新动态参数
                buildVariableParam();
                for (Map.Entry<String, String> entry : commonVariableParam.entrySet()) {
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
                request = request.newBuilder()
                        .post(newFormBody.build())
                        .build();

            } else {
                // Other bodies are read whole and parsed as JSON in the content type's charset,
                // with UTF-8 as the default. A body with no content type goes on unchanged.
                Buffer buffer = new Buffer();
                originalBody.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType mediaType = originalBody.contentType();
                if (mediaType == null) {
                    return chain.proceed(request);
                }
                charset = mediaType.charset(charset);
                if (charset == null) {
                    return chain.proceed(request);
                }

                String json = buffer.readString(charset);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // JSON keys overwrite: a stable value replaces the same key from the body, and
                    // a variable value replaces both, so stable a=1 and variable a=2 leave
                    // "a":"2".
                    for (Map.Entry<String, String> entry : commonStableParam.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    //更新动态参数
                    buildVariableParam();
                    for (Map.Entry<String, String> entry : commonVariableParam.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    RequestBody newFormBody = RequestBody.create(originalBody.contentType(), jsonObject.toString());
                    request = request.newBuilder()
                            .post(newFormBody)
                            .build();
                } catch (JSONException e) {
                    // A body that is not a JSON object is only printed here, and the final proceed
                    // sends the original request.
                    e.printStackTrace();
                }
            }

        }
        return chain.proceed(request);
    }
}
