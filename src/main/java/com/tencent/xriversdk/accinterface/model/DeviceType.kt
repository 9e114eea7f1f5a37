/*
 * Five device kinds, starting with DEVICE_UNKNOWN before the named devices.
 */
package com.tencent.xriversdk.accinterface.model

enum class DeviceType {
    DEVICE_UNKNOWN, DEVICE_APP, DEVICE_NS, DEVICE_ROUTER, DEVICE_HOST_MA
}
