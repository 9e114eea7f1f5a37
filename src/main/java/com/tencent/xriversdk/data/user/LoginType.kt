/*
 * Four login kinds, from NONE through two providers to CUSTOMIZE.
 */
package com.tencent.xriversdk.data.user

enum class LoginType {
    NONE, WECHAT, QQ, CUSTOMIZE
}
