/*
 * Turns a Retrofit response wrapping CommonResponse into one of three outcomes: empty, error with
 * a numeric code, or success. The internal create runs checks in a fixed order: HTTP success, then
 * a missing body or status 204, then the body's result, returnCode and data. The first check that
 * fails decides the error code. The other create wraps a thrown exception as ERROR_UNKNOWN. Error
 * messages carry the request URL and body for the log.
 */
package com.tencent.netlib.common

import com.tencent.gamehelper_foundation.netscene.base.NetReturnCode
import com.tencent.tlog.b
import retrofit2.Response

// 请求状态，有成功，失败，空数据状态，最终返回给用户的对象
sealed class ApiResponse<T> {

    companion object {

        /**
         * Wraps an exception thrown during the call; the message falls back to "unknown error"
         * when the throwable has none.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(ErrorNumber.ERROR_UNKNOWN, error.message ?: "unknown error", null, error)
        }


        // 具体判断逻辑 code
        internal fun <T> create(response: Response<CommonResponse<T>>): ApiResponse<T> {
            return if (response.isSuccessful) {
                // 网络请求成功
                val body = response.body()
                // A null body on a successful status is also treated as empty, not only status
                // 204.
                if (body == null || response.code() == 204) {
                    // 请求成功 但是204

                    b.d("NetWork", "response body ERROR (204) | url = ${response.raw().request().url()} | request = ${response.raw().request().body()}")

                    ApiEmptyResponse()
                } else {
                    when {
                        // result is checked before returnCode, so a body with both nonzero yields
                        // -2 (ERROR_HEAD_RESULT), not -3.
                        body.result != 0 -> {
                            // 服务器返回错误的bussinessCode
                            val errorMessage = "response data result != 0 | errorMessage = ${body.returnMsg} returnCodeMsg->${NetReturnCode.getReturnMsg(body.returnCode)}| url = ${response.raw().request().url()} | request = ${response.raw().request().body()}"
                            b.d("NetWork", errorMessage)
                            ApiErrorResponse(-2, errorMessage, body)
                        }
                        // Reached only when result is 0; -3 matches ERROR_HEAD_RETURNCODE.
                        body.returnCode != 0 -> {
                            // 服务器返回错误的bussinessCode
                            val errorMessage = "response data returnCode != 0 | errorMessage = ${body.returnMsg} returnCodeMsg->${NetReturnCode.getReturnMsg(body.returnCode)}| url = ${response.raw().request().url()} | request = ${response.raw().request().body()}"
                            b.d("NetWork", errorMessage)
                            ApiErrorResponse(-3, errorMessage, body)
                        }
                        // 数据data错误
                        body.data == null -> {
                            // -4 matches ERROR_HEAD_DATA; the body is kept so callers can still
                            // read returnMsg.
                            val errorMessage = "response data data is null | errorMessage = ${body.returnMsg}| url = ${response.raw().request().url()} | request = ${response.raw().request().body()}"
                            ApiErrorResponse(-4, errorMessage, body)
                        }
                        else -> ApiSuccessResponse(body)
                    }
                }
            } else {
                // 返回code错误，code != 200
                val errString = response.errorBody()?.string()
                // Uses the HTTP reason phrase when the error body is null or empty, e.g. a 500
                // with no body reports the status message; the error body can be read only once.
                val errorMsg = if (errString.isNullOrEmpty()) {
                    response.message()
                } else errString
                // code = -6: 状态码错误
                ApiErrorResponse(-6, "response code != 200 | code :  ${response.code()} | error message: ${errorMsg ?: "unknown error"} \n url = ${response.raw().request().url()} \n request = ${response.raw().request().body()}", null)
            }


        }
    }
}
