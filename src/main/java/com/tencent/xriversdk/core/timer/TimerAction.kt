/*
 * Timer actions to start, stop or change a timer, plus UNKNOW.
 */
package com.tencent.xriversdk.core.timer

enum class TimerAction {
    UNKNOW, START_TIMER, STOP_TIMER, CHANGE_TIMER
}
