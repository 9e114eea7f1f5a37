package com.tencent.xriversdk.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Persistent settings of the accelerator ("xriver_acc" preferences, multi-process so the VPN
 * process sees the UI process's writes). Before AccUtils.init the defaults are answered and
 * writes are dropped.
 */
object AccPrefs {

    private const val NAME = "xriver_acc"

    @Suppress("DEPRECATION")
    private fun prefs(): SharedPreferences? =
        AccUtils.context?.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS)

    @JvmStatic
    fun getString(key: String, def: String?): String? = prefs()?.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs()?.getInt(key, def) ?: def

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs()?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun getLong(key: String, def: Long): Long = prefs()?.getLong(key, def) ?: def

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs()?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs()?.getBoolean(key, def) ?: def

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs()?.edit()?.putBoolean(key, value)?.apply()
    }
}
