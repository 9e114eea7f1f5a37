package com.tencent.xriversdk.utils

/**
 * Read access to the accelerator settings for the VPN service; same store as AccPrefs.
 */
object AccPreferences {
    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = AccPrefs.getBoolean(key, def)

    @JvmStatic
    fun getLong(key: String, def: Long): Long = AccPrefs.getLong(key, def)
}
