package com.tencent.netlib.common

// 请求成功，但是表示为204，表示为成功，但是没数据返回的状态码
class ApiEmptyResponse<T> : ApiResponse<T>()
