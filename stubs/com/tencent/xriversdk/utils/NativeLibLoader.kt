// Stand-in for the XRiver acceleration SDK's NativeLibLoader, which is not served. It loads
// "<name>.so" from the application's native library folder when it is there; otherwise it reports
// not loaded (false).
package com.tencent.xriversdk.utils

import java.io.File

object NativeLibLoader {
    @JvmStatic
    fun load(name: String): Boolean {
        val dir = AccUtils.context?.applicationInfo?.nativeLibraryDir
        val file = if (dir != null) File(dir, "$name.so") else null
        if (file == null || !file.isFile) {
            AccLogger.w("NativeLibLoader", "$name not found, not loaded")
            return false
        }
        return try {
            System.load(file.absolutePath)
            true
        } catch (e: Throwable) {
            AccLogger.e("NativeLibLoader", "load $name failed: ${e.message}", e)
            false
        }
    }
}
