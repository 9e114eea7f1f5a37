/*
 * Numeric codes for ApiErrorResponse.errorCode, all negative, with -99 for unknown errors.
 * ApiResponse.create writes -2, -3, -4 and -6 as literals matching these constants, and uses
 * ERROR_UNKNOWN for thrown exceptions.
 */
package com.tencent.netlib.common

object ErrorNumber {

    /**
     * 无网络
     */
    const val ERROR_NO_NETWORK = -1

    /**
     * result值错误
     */
    const val ERROR_HEAD_RESULT = -2

    /**
     * retCode值错误
     */
    const val ERROR_HEAD_RETURNCODE = -3

    /**
     * data对象为null
     */
    const val ERROR_HEAD_DATA = -4

    /**
     * body/head错误
     */
    const val ERROR_HEAD_BODY = -5

    /**
     * 状态码Code错误
     */
    const val ERROR_STATE_CODE = -6
    /**
     * http返回错误，并且返回信息错误信息非json格式
     */
    const val ERROR_STATE_CODE_ERROR = -7


    /**
     * success接口返回成功，并且解析错误
     */
    const val ERROR_SUCCESS_JSON_ERROR = -8

    /**
     * fail接口返回失败，并且返回信息解析错误，非json格式
     */
    const val ERROR_FAIL_JSON_ERROR = -9


    /**
     * 未知错误
     */
    const val ERROR_UNKNOWN = -99

}
