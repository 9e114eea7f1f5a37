package com.tencent.xriversdk.utils

import android.content.Context
import android.os.Build

/**
 * Application facts of the accelerator: the host package, the emulator check and the packages
 * registered for acceleration.
 */
object AccUtils {

    /** 0: normal acceleration of the listed games, 1: the host package itself is accelerated. */
    const val ACC_TYPE_GAMES = 0
    const val ACC_TYPE_OWN = 1

    @JvmStatic
    var context: Context? = null
        private set

    private val registeredPackages = LinkedHashSet<String>()

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun packageName(): String = context?.packageName ?: ""

    /** Suffix of per-host keys in the shared store: the host package name. */
    @JvmStatic
    fun getKeySuffix(): String = packageName()

    @JvmStatic
    fun accType(): Int = if (isRegisterPkgMode()) ACC_TYPE_OWN else ACC_TYPE_GAMES

    /** True when packages were registered with registerPackage. */
    @JvmStatic
    fun isRegisterPkgMode(): Boolean = synchronized(registeredPackages) { registeredPackages.isNotEmpty() }

    @JvmStatic
    fun registerPackage(pkg: String) {
        if (pkg.isNotEmpty()) {
            synchronized(registeredPackages) { registeredPackages.add(pkg) }
        }
    }

    @JvmStatic
    fun registeredPackages(): List<String> = synchronized(registeredPackages) { registeredPackages.toList() }

    /** The host package may itself be routed through the VPN only outside emulators. */
    @JvmStatic
    fun canAccOwnPackage(): Boolean = !isEmulator()

    @JvmStatic
    fun isEmulator(): Boolean {
        val fp = Build.FINGERPRINT ?: ""
        return fp.startsWith("generic") || fp.contains("emulator") || fp.contains("unknown")
            || (Build.MODEL ?: "").contains("Emulator") || (Build.MODEL ?: "").contains("Android SDK built for")
            || (Build.HARDWARE ?: "").contains("goldfish") || (Build.HARDWARE ?: "").contains("ranchu")
            || (Build.PRODUCT ?: "").contains("sdk")
    }
}
