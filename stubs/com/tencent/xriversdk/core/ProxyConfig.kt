// Stand-in for the XRiver acceleration SDK's ProxyConfig (settings pulled from its configuration
// server), which is not served. Nothing is pulled here, so every key answers its default.
package com.tencent.xriversdk.core

object ProxyConfig {
    enum class Key { ProtectFdSwitch }

    @JvmStatic
    fun getInt(key: Key, def: Int): Int = def
}
