// Stand-in for the XRiver acceleration SDK's AccConfigResult (outcome of the acceleration
// configuration pull), which is not served.
package com.tencent.xriversdk.events

enum class AccConfigResult {
    TYPE_SUCCESS, TYPE_FAIL, TYPE_TIMEOUT
}
