/*
 * Two acceleration event kinds, TYPE_TEN_TIME and finishing an acceleration.
 */
package com.tencent.xriversdk.core

enum class AccEventType {
    TYPE_TEN_TIME, TYPE_FINISH_ACC
}
