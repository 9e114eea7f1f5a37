/*
 * Sends ProtocolRequest objects through Retrofit services and routes every outcome back through
 * the request's onNetEnd_ModuleInternal. Each send method first checks connectivity, and when
 * offline it reports without sending anything. doScene posts through SceneCenterApi, doGetScene
 * through the local GET interface and doQuickTimeoutScene through the quick-timeout service. All
 * three use a callback built per request, which reduces both the success JSON and the failure
 * codes to (result, returnCode, returnMsg, json). Cancelling stops every queued and running call
 * of a whole client, not just one request.
 */
package com.tencent.gamehelper_foundation.netscene;

import android.util.Log;

import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.base.NetReturnCode;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.QuickTimeoutApiService;
import com.tencent.netlib.core.SceneCenterApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

/**
 * 后台请求类
 */
public class SceneCenter {

    private static volatile SceneCenter sInstance;

    public static SceneCenter getInstance() {
        if (sInstance == null) {
            synchronized (SceneCenter.class) {
                if (sInstance == null) {
                    sInstance = new SceneCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * A fresh callback is bound to each request; only onSuccessfulAll and onFailAll act, and the
     * plain onSuccessful and onFail are empty.
     */
    private NetCallback<Object> getNetCallback(ProtocolRequest scene) {
        return new NetCallback<Object>() {
            @Override
            public void onSuccessful(Result<Object> response) {

            }

            @Override
            public void onSuccessfulAll(Call<Result<Object>> call, Result<Object> response, JSONObject jsonObject) {
                try {
                    // When the library supplies no parsed JSON, the raw body is parsed here; a
                    // parse failure falls to the -8 branch below.
                    if (jsonObject == null) {
                        jsonObject = new JSONObject(response.getOrigin());
                    }
                    // optInt and optString turn missing fields into 0 or "", so a reply without
                    // returnCode is passed on as returnCode 0.
                    int result = jsonObject.optInt("result");
                    int returnCode = jsonObject.optInt("returnCode");
                    String returnMsg = jsonObject.optString("returnMsg");
                    if (returnCode != 0) {
                        // returnCode 异常时记录日志
                        com.tencent.tlog.b.d("NetWorkInfo", "监控returnCode != 0情况 returnCode " + returnCode + "response result " + response.getResult()
                                + " response returnCode " + response.getReturnCode() + " returnCodeMsg->" + NetReturnCode.getReturnMsg(returnCode));
                    }
                    scene.onNetEnd_ModuleInternal(result, returnCode, returnMsg, jsonObject);
                } catch (JSONException e) {
                    // Errors always come with an empty JSONObject rather than null, so callbacks
                    // can read the response without a null check.
                    scene.onNetEnd_ModuleInternal(-8, -8, "Origin json error", new JSONObject());
                    com.tencent.tlog.b.d("NetWorkInfo", "Error: errorCode: -8 \n"
                            + " url: " + call.request().url() + "\n"
                            + " request: " + response.getOrigin());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailAll(int code, Call<Result<Object>> call, Response<Result<Object>> response, Throwable throwable) {
                com.tencent.tlog.b.d("NetWorkInfo", "Error code : " + code
                        + "Error Task " + (throwable != null ? throwable.toString() : "") + Log.getStackTraceString(throwable));
                com.tencent.tlog.b.d("NetWorkInfo", "Error code : " + code
                        + "Error response " + (response != null && response.body() != null ? response.body().getOrigin() : "response or body is null"));
                // 崩溃与超时类错误统一按网络超时处理
                if (code == -99 || code == -6 || code == -7) {
                    // The timeout report comes before any look at the response, so a body that
                    // arrives with these codes is never parsed.
                    scene.onNetEnd_ModuleInternal(-99, -99, "网络超时，请重试", new JSONObject());
                    return;
                }
                // A missing response is reported as -99 and a missing body as -5; a body that does
                // not parse is reported as -9. Otherwise the body's own result, returnCode and
                // returnMsg are passed on.
                if (response != null) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().getOrigin());
                            scene.onNetEnd_ModuleInternal(response.body().getResult(), response.body().getReturnCode(), response.body().getReturnMsg(), jsonObject);
                            // handlerErrorCode runs only here, after the callbacks have already
                            // received the same JSON.
                            scene.handlerErrorCode(jsonObject);
                        } catch (JSONException e) {
                            scene.onNetEnd_ModuleInternal(-9, -9, "Origin json error", new JSONObject());
                            e.printStackTrace();
                        }
                    } else {
                        scene.onNetEnd_ModuleInternal(-5, -5, "response.body is null", new JSONObject());
                    }

                } else {
                    scene.onNetEnd_ModuleInternal(-99, -99, "okhttp Crash", new JSONObject());

                }
            }

            @Override
            public void onFail(int code) {

            }
        };
    }


    /**
     * Cancels every call on the DataApiService client, which doScene and doGetScene both use.
     */
    public void cancelDataApiScene(){
        DataApiService.INSTANCE.getOkhttpClient().dispatcher().cancelAll();
    }

    public void cancelQuickTimeoutScene(){
        QuickTimeoutApiService.INSTANCE.getOkhttpClient().dispatcher().cancelAll();
    }


    /**
     * 快速超时场景类
     */
    public void doQuickTimeoutScene(ProtocolRequest scene) {
        if (!NetTools.getInstance().isConnected()) {
            com.tencent.tlog.b.o("NetWorkInfo", "No Network | url = " + scene.getUrl());
            // Offline is reported as result -1 with returnCode 1
            // (ProtocolResult.RESULT_NO_NETWORK), synchronously on the caller's thread, before any
            // request exists.
            scene.onNetEnd_ModuleInternal(-1, 1, "无网络，请打开网络设置", new JSONObject());
            return;
        }
        QuickTimeoutApiService.INSTANCE.getQuickTimeoutHelperApi()
                .sceneApi(scene.getUrl(), scene.getRequestMap())
                .enqueue(getNetCallback(scene));
    }

    public void doScene(BaseNetScene scene, INetSceneCallback netSceneCallback) {
        // The callback is set before sending, and the single-argument overload below does the
        // rest.
        scene.setCallback(netSceneCallback);
        doScene(scene);
    }

    public void doScene(ProtocolRequest scene) {

        if (!NetTools.getInstance().isConnected()) {
            com.tencent.tlog.b.o("NetWorkInfo", "No Network | url = " + scene.getUrl());
            scene.onNetEnd_ModuleInternal(-1, 1, "无网络，请打开网络设置", new JSONObject());
            return;
        }

        // The parameters come from getRequestMap, so common parameters are merged in and null
        // values have already become "".
        DataApiService.INSTANCE
                .createApi(SceneCenterApi.class)
                .sceneApi(scene.getUrl(), scene.getRequestMap())
                .enqueue(getNetCallback(scene));

    }

    /**
     * GET form of SceneCenterApi: the url may already carry a query string, the request map is
     * appended as further query parameters.
     */
    public interface SceneGetApi {
        @GET
        Call<Result<Object>> sceneGetApi(@Url String url, @QueryMap Map<String, Object> params);
    }

    /**
     * Same as doScene, but sent as a GET request.
     */
    public void doGetScene(ProtocolRequest scene) {
        if (!NetTools.getInstance().isConnected()) {
            com.tencent.tlog.b.o("NetWorkInfo", "No Network | url = " + scene.getUrl());
            scene.onNetEnd_ModuleInternal(-1, 1, "无网络，请打开网络设置", new JSONObject());
            return;
        }

        DataApiService.INSTANCE
                .createApi(SceneGetApi.class)
                .sceneGetApi(scene.getUrl(), scene.getRequestMap())
                .enqueue(getNetCallback(scene));
    }

}
