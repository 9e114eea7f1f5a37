/*
 * Retrofit interface with one POST call that sends a role id as the request body and returns a
 * wrapped profession response.
 */
package com.tencent.gamehelper.net

import com.tencent.gamehelper.net.data.GetLTProfessionReq
import com.tencent.gamehelper.net.data.GetLTProfessionRsp
import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BattleRecordApi {
    @POST("/play/getltprof.php")
    fun getLTProfession(@Body req: GetLTProfessionReq): Call<Result<GetLTProfessionRsp>>
}
