/*
 * Declares the Retrofit POST endpoints for user display info, the latest appeal for a muted or
 * restricted account, and personal authorization tips and setting. Each method sends its request
 * object as the body and returns an unexecuted Call, which the caller must enqueue or execute,
 * wrapping a Result around the typed payload.
 */
package com.tencent.gamehelper.network

import com.google.gson.JsonObject
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.model.UserDisplayItem
import com.tencent.gamehelper.ui.login.net.SetPersonalAuthRequest
import com.tencent.gamehelper.ui.login.net.SetPersonalAuthResponse
import com.tencent.gamehelper.ui.main.net.PersonalAuthTips
import com.tencent.netlib.common.Result
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CoreHelperApi {

    /**
     * 查询用户显示项信息
     */
    @POST("/user/getuserdisplay")
    fun getUserDisplay(@Body request: UserDisplayItem.Request): Call<Result<JsonObject>>

    /**
     * 查询禁言/限制账号 最近一次申诉信息
     */
    @POST("/report/banappealfetchlastinfo")
    fun fetchLastAppealInfo(@Body request: AppealData.BaseAppealReq): Call<Result<AppealData.LastAppealInfo>>

    /**
     * Unlike the first two paths, this one has no leading slash, so Retrofit resolves it against
     * the base URL's path rather than the host root.
     */
    @POST("user/personalauthtips")
    fun personalAuthTips(@Body request: PersonalAuthTips.Request): Call<Result<PersonalAuthTips.Response>>

    @POST("user/setpersonalauth")
    fun setPersonalAuth(@Body request: SetPersonalAuthRequest): Call<Result<SetPersonalAuthResponse>>

}
