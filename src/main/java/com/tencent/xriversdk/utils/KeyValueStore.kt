package com.tencent.xriversdk.utils

import android.content.Context

/**
 * Small string store shared with external accelerator packages ("xriver_kv" preferences).
 */
object KeyValueStore {

    private const val NAME = "xriver_kv"

    @Suppress("DEPRECATION")
    private fun prefs() = AccUtils.context?.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS)

    @JvmStatic
    fun getString(key: String, def: String?): String? = prefs()?.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }
}
