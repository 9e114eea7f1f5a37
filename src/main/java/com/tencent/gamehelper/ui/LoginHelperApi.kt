package com.tencent.gamehelper.ui

import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.q.m

interface LoginHelperApi {

    /**
     * The ticket comes back as the String payload of Result.
     */
    @m("/user/getwxsdkticket")
    fun getWXSDKTicket(): Call<Result<String>>

}
