/*
 * Result codes: success, network error, empty openid, or server error.
 */
package com.tencent.xriversdk.results

enum class ResultCode {
    E_SUCCESS, E_NET_ERROR, E_OPENID_EMPTY, E_SERVER_ERROR
}
