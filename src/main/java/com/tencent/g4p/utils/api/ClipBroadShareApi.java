/*
 * Declares a Retrofit POST call to play/shareciphercodetourl, which has no leading slash, so it
 * resolves relative to the base URL.
 */
package com.tencent.g4p.utils.api;

import com.tencent.gamehelper.utils2.ClipBroadOpenManager;
import com.tencent.netlib.common.Result;

public interface ClipBroadShareApi {
    @retrofit2.http.POST("play/shareciphercodetourl")
    retrofit2.Call<Result<ClipBroadOpenManager.Response>> shareCipherCodeToUrl(@retrofit2.http.Body ClipBroadOpenManager.Request request);
}
