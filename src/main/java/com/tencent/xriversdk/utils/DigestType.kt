/*
 * Digest kinds with constructor codes: none 0, MD5 1, SHA1 2, SHA256 3.
 */
package com.tencent.xriversdk.utils

enum class DigestType(value: Int) {
    TYPE_NULL(value = 0), TYPE_MD5(value = 1), TYPE_SHA1(value = 2), TYPE_SHA256(value = 3)
}
