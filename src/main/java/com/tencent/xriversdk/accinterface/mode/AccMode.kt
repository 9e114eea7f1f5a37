/*
 * Enumerates three acceleration modes: null, VPN and FD.
 */
package com.tencent.xriversdk.accinterface.mode

enum class AccMode {
    E_MODE_NULL, E_MODE_VPN, E_MODE_FD
}
