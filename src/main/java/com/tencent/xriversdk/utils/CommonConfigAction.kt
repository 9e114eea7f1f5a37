/*
 * Seven actions from pulling common config: nothing, switch closed, download, support,
 * unsupported, blacklist, non-emulator.
 */
package com.tencent.xriversdk.utils

/**
 * 加速拉取 common
 */
enum class CommonConfigAction {
    ACTION_NULL,
    ACTION_SWITCH_CLOSE,
    ACTION_DOWNLOAD,
    ACTION_COMMON_CONFIG_SUPPORT,
    ACTION_COMMON_CONFIG_NOT_SUPPORT,
    ACTION_COMMON_CONFIG_BLACK_LIST,
    ACTION_COMMON_CONFIG_NOT_EMULATOR
}
