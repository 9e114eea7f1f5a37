// Stand-in for the XRiver acceleration SDK's Koin modules, which are not served: the singletons
// the in-tree SDK classes get from Koin (network monitor, native bridges, acceleration master).
package com.tencent.xriversdk.di

import com.tencent.xriversdk.core.AccMaster
import com.tencent.xriversdk.core.nativehelper.Cpp2JavaHandler
import com.tencent.xriversdk.core.nativehelper.Java2CppHandler
import com.tencent.xriversdk.core.network.NetworkMonitor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    private val sdkModule = module {
        single { NetworkMonitor(androidContext()) }
        single { Java2CppHandler() }
        single { Cpp2JavaHandler() }
        single { AccMaster() }
    }

    @JvmStatic
    fun modules(): List<Module> = listOf(sdkModule)
}
