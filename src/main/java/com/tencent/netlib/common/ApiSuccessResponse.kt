package com.tencent.netlib.common

// 成功对象
data class ApiSuccessResponse<T>(val response: CommonResponse<T>) : ApiResponse<T>()
