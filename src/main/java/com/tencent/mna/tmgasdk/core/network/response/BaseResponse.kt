/*
 * Common Gson-mapped body for network replies, accepting either err_code or errCode and either
 * message or msg. NetworkCallback treats errCode 0 as success, and toString leaves out
 * serverTimeStamp.
 */
package com.tencent.mna.tmgasdk.core.network.response

import com.google.gson.annotations.SerializedName

/**
 * Mna Network 基础应答
 *
 */
open class BaseResponse {
    @SerializedName(value = "err_code", alternate = ["errCode"])
    var errCode: Int = 0
    @SerializedName(value = "message", alternate = ["msg"])
    var message: String = ""
    @SerializedName("serTimeStamp")
    var serverTimeStamp: Long = 0

    override fun toString(): String {
        return "MnaNetworkBaseRsp{" +
                "errCode=" + errCode +
                ", message='" + message + '}'
    }
}
