/*
 * Event holding an Int result; companion constants name the values 1 and 2.
 */
package com.tencent.xriversdk.events

class UniversalSwitchesUpdateEvent(val result: Int) {
    companion object {
        const val SUCCESS = 1
        const val FAIL = 2
    }
}
