/*
 * Token event outcomes: success, token failure, or signature failure.
 */
package com.tencent.xriversdk.events

enum class TokenEventType {
    TYPE_SUCCESS, TYPE_TOKEN_FAIL, TYPE_SIGN_FAIL
}
