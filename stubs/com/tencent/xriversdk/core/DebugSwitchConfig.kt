// Stand-in for the XRiver acceleration SDK's DebugSwitchConfig (developer switches), which is not
// served. No switch is set here, so every switch answers its default.
package com.tencent.xriversdk.core

object DebugSwitchConfig {
    enum class Switch { GlobalProxy }

    @JvmStatic
    fun isSwitchOn(switch: Switch, def: Boolean): Boolean = def
}
