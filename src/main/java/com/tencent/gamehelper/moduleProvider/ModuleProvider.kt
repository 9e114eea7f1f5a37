/*
 * Holds a singleton name-to-provider registry; a repeated name overwrites the earlier provider,
 * and an unknown name yields null.
 */
package com.tencent.gamehelper.moduleProvider

object ModuleProvider {

    private val providerMap = LinkedHashMap<String, IModuleProvider>()

    fun provide(moduleName: String): IModuleProvider? {
        return providerMap[moduleName]
    }

    fun register(moduleName: String, provider: IModuleProvider) {
        providerMap[moduleName] = provider
    }
}
