/*
 * Loads a native library once, lets a subclass register Hooker modules in installHooks, and counts
 * the hook as successful only if every registered hooker reports ready. connect runs the sequence:
 * it returns early if already hooked, then loads the library, calls installHooks, enables the
 * bridge and polls each hooker's isReady. An Error thrown while checking readiness marks the
 * connection as failed. disconnect clears enabled and hookSuccess.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.NativeLibUtil

abstract class JniHookBridge {
    protected var enabled = false
    protected var hookSuccess = false
    private var jniLoaded = false
    private val hookers: ArrayList<Hooker> = ArrayList()

    private fun loadJni(soName: String): Boolean {
        if (!jniLoaded) {
            // The result is cached, so a failed load is tried again on the next call.
            jniLoaded = NativeLibUtil.loadLibrary(soName)
        }
        return jniLoaded
    }

    @Throws(Error::class)
    private fun allHookersReady(): Boolean {
        // While the bridge is disabled, this returns true without asking any hooker.
        return if (enabled) {
            hookers.all { it.isReady() }
        } else {
            true
        }
    }

    @Throws(Error::class)
    private fun startHookers() {
        if (hookSuccess) {
            for (hker in hookers) {
                hker.start()
            }
        }
    }

    /**
     * load jni，初始化所有需要的jni方法，成功则hook成功，后面可以调用回传的方法
     */
    protected abstract fun installHooks()

    protected fun addHooker(hooker: Hooker) {
        hookers.add(hooker)
    }

    /**
     *  启动hook
     */
    fun connect(soName: String): Boolean {
        Logger.d("QAPM_iocommon_JniBridge", "connect isHookSuccess:  $hookSuccess")
        return when {
            hookSuccess -> true
            !loadJni(soName) -> {
                Logger.e("QAPM_iocommon_JniBridge", "install loadJni failed")
                false
            }
            else -> {
                installHooks()
                try {
                    // This must be set first, or allHookersReady would return true without
                    // checking the hookers.
                    enabled = true
                    // With no hookers registered, all() returns true, so connect succeeds.
                    hookSuccess = allHookersReady()
                } catch (err: Error) {
                    Logger.e("QAPM_iocommon_JniBridge", "call jni method error ")
                    hookSuccess = false
                }
                hookSuccess
            }
        }
    }

    /**
     * 结束hook，先停下集合中的所有hook的哈
     */
    fun disconnect() {
        startHookers()
        enabled = false
        // Both flags are cleared so a later connect runs installHooks and the readiness checks
        // again.
        hookSuccess = false
    }

    companion object
}
