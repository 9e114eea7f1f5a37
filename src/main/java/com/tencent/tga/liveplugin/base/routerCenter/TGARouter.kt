/*
 * Process-wide singleton that routes a call by provider name and event name to an event's execute
 * method. Providers are keyed by fully qualified class name and registered either by name, through
 * reflection, or as an instance. An unknown provider or event leads to NotFoundEvent, so execute
 * returns null instead of throwing. release clears each provider's events, then the providers.
 */
package com.tencent.tga.liveplugin.base.routerCenter

/**
 * Description:         模块跳转与事件传递
 */
class TGARouter private constructor() {
    companion object {

        // 保证内存可见性
        @Volatile
        private var instance: TGARouter? = null
        // TGARouter 的相关服务
        private val providerHashMap = HashMap<String, BaseEventProvider>()


        /**
         * The method is synchronized, so two threads cannot both create an instance.
         */
        @Synchronized
        fun getInstance(): TGARouter {
            if (instance == null) {
                if (instance == null) {
                    instance = TGARouter()
                }
            }
            return instance!!
        }
    }


    /**
     * 外部调用的方法
     * @param obj 入参 具体服务定义
     */
    fun execute(providerName: String, eventName: String, type: Int, vararg obj: Any?): Any? {
        // For example, execute("a.b.MyProvider", "a.b.MyEvent", 1, x) calls MyEvent.execute(1, x)
        // if both are registered, and otherwise returns null.
        val event = getEvent(providerName, eventName)
        return event.execute(type, *obj)
    }

    /**
     * 获取事件
     */
    fun getEvent(providerName: String, eventName: String): BaseEvent {
        if (providerHashMap.containsKey(providerName)) {
            var provider = providerHashMap.get(providerName)
            // The provider is present because its key was checked, and its getEvent falls back to
            // NotFoundEvent, so the result is not null.
            return provider?.getEvent(eventName)!!
        }
        return NotFoundEvent()
    }


    fun registerProvider(providerName: String) {
        try {
            // The key is the class name reported by the class, so registering by name and by
            // instance use the same key.
            if (!providerHashMap.containsKey(Class.forName(providerName).name)) {
                val mInstantianceClass = Class.forName(providerName)
                // Needs a public no-argument constructor; a missing class or constructor is caught
                // and only printed.
                providerHashMap[Class.forName(providerName).name] = mInstantianceClass.getConstructor().newInstance() as BaseEventProvider
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        var iterator = providerHashMap.entries.iterator()
        while (iterator.hasNext()) {
            var item = iterator.next()
            // The event map is shared by all providers, so the first clear already empties the
            // events of every provider.
            item.value?.clear()
        }
        providerHashMap.clear()
    }

    fun registerProvider(provider: BaseEventProvider) {
        try {
            // Keyed by the runtime class, so a second instance of the same provider class is
            // ignored and the first one is kept.
            if (!providerHashMap.containsKey(provider.javaClass.name)) {
                providerHashMap[provider.javaClass.name] = provider
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
