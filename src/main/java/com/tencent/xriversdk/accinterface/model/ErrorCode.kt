/*
 * Two error codes: success, or a member info failure.
 */
package com.tencent.xriversdk.accinterface.model

enum class ErrorCode {
    E_SUCCESS, E_MEMBERINFO_ERROR
}
