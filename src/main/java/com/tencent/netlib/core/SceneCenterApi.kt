/*
 * Generic form-encoded POST whose target path comes from the url argument on each call, with the
 * body parsed as Result<Any>.
 */
package com.tencent.netlib.core

import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface SceneCenterApi {
    @FormUrlEncoded
    @POST("")
    fun sceneApi(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any?>): Call<Result<Any>>
}
