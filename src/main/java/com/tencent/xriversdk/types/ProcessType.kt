/*
 * Three process kinds: TYPE_NULL, the main process, and a server process.
 */
package com.tencent.xriversdk.types

enum class ProcessType {
    TYPE_NULL, TYPE_MAIN, TYPE_SERVER
}
