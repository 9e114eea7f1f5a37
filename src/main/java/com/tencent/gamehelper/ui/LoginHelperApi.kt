/*
 * Retrofit interface whose single POST call returns a ticket string wrapped in Result.
 */
package com.tencent.gamehelper.ui

import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.POST

interface LoginHelperApi {

    @POST("/user/getwxsdkticket")
    fun getWXSDKTicket(): Call<Result<String>>

}
