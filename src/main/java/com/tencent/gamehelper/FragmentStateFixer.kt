/*
 * Sets the class loader of a saved-state Bundle, and of each nested Bundle stored under the
 * androidx saved-state registry key, to the loader of the given context's class. It does this only
 * on API level 29 (Q). Any exception is caught and logged at debug level, so the caller keeps
 * running.
 */
package com.tencent.gamehelper

import android.content.Context
import android.os.Build
import android.os.Bundle

import com.tencent.tlog.TLog

/**
 * Restores the class loader of saved state bundles on Android 10.
 */
object FragmentStateFixer {
    fun fixState(context: Context, savedInstanceState: Bundle?) {
        try {
            savedInstanceState?.let { state ->
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    state.classLoader = context.javaClass.classLoader
                    state.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.also {
                        // Only values that are Bundles get the loader; other values under the
                        // registry key are left untouched.
                        it.keySet()?.forEach { key ->
                            (it.get(key) as? Bundle)?.apply {

                                classLoader = context.javaClass.classLoader
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            TLog.d("FragmentStateFixer", e.message)
        }
    }
}
