/*
 * Retrofit interface with a single POST call for friend interaction data. Its path has no leading
 * slash, so Retrofit resolves it relative to the base URL path.
 */
package com.tencent.gamehelper.net

import com.tencent.gamehelper.ui.friendinter.bean.GetFriendInteractiveDataRequest
import com.tencent.gamehelper.ui.friendinter.bean.GetFriendInteractiveDataResponse
import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ExternallyApi {
    @POST("game/friendinteractivedata")
    fun getFriendInteractiveData(@Body req: GetFriendInteractiveDataRequest): Call<Result<GetFriendInteractiveDataResponse>>
}
