/*
 * Login record for the current user, serialised by Gson under JSON names identical to the property
 * names.
 */
package com.tencent.xriversdk.data.user

import com.google.gson.annotations.SerializedName

/**
 * Only bIsLogin and loginType have defaults, so the other eight values are passed positionally in
 * this order; note refreshToken comes before expiresIn.
 */
data class UserInfo(
        @SerializedName("bIsLogin")
        var bIsLogin: Boolean = false,
        @SerializedName("loginType")
        var loginType: LoginType = LoginType.NONE,
        @SerializedName("strNickName")
        var strNickName: String?,
        @SerializedName("strOpenId")
        var strOpenId: String?,
        @SerializedName("strToken")
        var strToken: String?,
        @SerializedName("strHeadImgUrl")
        var strHeadImgUrl: String?,
        @SerializedName("refreshToken")
        var refreshToken: String?,
        @SerializedName("expiresIn")
        var expiresIn: Int?,
        @SerializedName("tokenCreateTime")
        var tokenCreateTime: Long?,
        @SerializedName("payToken")
        var payToken : String?)
