package com.tencent.netlib.common

import com.google.gson.annotations.SerializedName

// 从服务器获取的返回对象
class CommonResponse<T>(
        @SerializedName("result")
        val result: Int,
        @SerializedName("returnCode")
        val returnCode: Int,
        @SerializedName("returnMsg")
        val returnMsg: String,
        @SerializedName("data")
        val data: T
)
