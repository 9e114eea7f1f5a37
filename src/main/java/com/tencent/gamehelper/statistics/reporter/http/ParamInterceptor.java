/*
 * Rewrites outgoing requests to add common parameters, as an OkHttp interceptor whose subclasses
 * also give a version and base URL. Form bodies are rebuilt with the original pairs, then
 * preFields, then prepareFields runs, then postFields are added. Other bodies are parsed as a JSON
 * object and the same fields are put into it in the same order. When both maps are empty the
 * request passes through untouched and prepareFields is not called.
 */
package com.tencent.gamehelper.statistics.reporter.http;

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

// 拦截器为请求增加公共参数
public abstract class ParamInterceptor implements Interceptor {
    public Map<String, String> fields = new HashMap<>();
    // 在prepareFields()之前加入请求体的参数
    public Map<String, String> preFields = new HashMap<>();
    // 在prepareFields()之后加入请求体的参数
    public Map<String, String> postFields = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (preFields.size() > 0 || postFields.size() > 0) {
            RequestBody body = request.body();
            if (!(body instanceof FormBody)) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                }
                // With no content type the body is forwarded unchanged and no fields are added.
                if (contentType == null || charset == null) {
                    return chain.proceed(request);
                }
                String bodyString = buffer.readString(charset);
                try {
                    JSONObject json = new JSONObject(bodyString);
                    // put replaces existing keys, so postFields override preFields, and both
                    // override same-named keys from the original body.
                    for (Map.Entry<String, String> entry : preFields.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                    prepareFields();
                    for (Map.Entry<String, String> entry : postFields.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                    // The new body keeps the original content type, but the request is rebuilt as
                    // a POST.
                    RequestBody newBody = RequestBody.create(body.contentType(), json.toString());
                    request = request.newBuilder().post(newBody).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                // 把原来的参数添加到新的构造器
                for (int i = 0; i < formBody.size(); i++) {
                    // addEncoded copies the pairs as already encoded, so they are not encoded a
                    // second time.
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }

                for (Map.Entry<String, String> entry : preFields.entrySet()) {
                    // Unlike the JSON branch, a form can hold repeated names, so a field already
                    // present is added again rather than replaced.
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }
                prepareFields();
                for (Map.Entry<String, String> entry : postFields.entrySet()) {
                    bodyBuilder.add(entry.getKey(), entry.getValue());
                }

                //添加完参数重构 requestBody
                request = request.newBuilder().post(bodyBuilder.build()).build();
            }
        }

        return chain.proceed(request);
    }

    /**
     * Runs between the preFields and postFields insertions, and only when at least one of those
     * maps is non-empty.
     */
    protected abstract void prepareFields();

    /**
     * ServiceFactory sends this as the "version" header when it is non-empty.
     */
    protected abstract String getVersion();

    /**
     * ServiceFactory uses this as the Retrofit base URL.
     */
    protected abstract String getUrl();
}
