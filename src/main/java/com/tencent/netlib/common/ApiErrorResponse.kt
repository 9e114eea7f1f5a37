package com.tencent.netlib.common

// 错误响应 最终返回给用户的对象
data class ApiErrorResponse<T>(val errorCode: Int, val errorMessage: String?, val response: CommonResponse<T>?, val error: Throwable? = null) : ApiResponse<T>()
