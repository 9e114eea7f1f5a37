/*
 * Six parse errors: JSON, three time faults, type, and item JSON.
 */
package com.tencent.xriversdk.utils

/**************************************************************************
 * 错误类型
 */
enum class ParseErrorType {
    TYPE_JSON_ERROR, TYPE_TIME_ERROR, TYPE_TIME_LESS, TYPE_TIME_OUT, TYPE_TYPE_ERROR, TYPE_ITEM_JSON_ERROR
}
