/*
 * Registry of events keyed by their class name and shared by every provider, because the map sits
 * in the companion object. Each event is built by reflection through a public constructor that
 * takes a View, a provider or nothing. Registration failures are only printed, and unknown names
 * give a NotFoundEvent.
 */
package com.tencent.tga.liveplugin.base.routerCenter

import android.view.View

open class BaseEventProvider {
    companion object {

        /**
         * Shared by all provider instances, so clear on any provider empties the events registered
         * through every other one.
         */
        protected var eventHashMap = HashMap<String, BaseEvent>()
    }

    fun clear() {
        eventHashMap.clear()
    }

    /**
     * 获取事件
     */
    fun getEvent(eventName: String):BaseEvent {
        // The name must be the event's fully qualified class name, since that is the key used at
        // registration.
        eventHashMap.get(eventName)?.let {
            return it
        }
        //没有找到事件
        return NotFoundEvent()
    }


    fun registeEvent(clazz: Class<*>, view: View) {
        try {
            // An event already registered under this class name is kept, so a later call with a
            // different view is ignored.
            if (!eventHashMap.containsKey(clazz.name)) {
                // 获取构造函数
                val constructor = clazz.getConstructor(View::class.java)
                eventHashMap[clazz.name] = constructor.newInstance(view) as BaseEvent
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    fun unRegisteEvent(clazz: Class<*>) {
        eventHashMap.remove(clazz.name)
    }

    fun registeEvent(clazz: Class<*>, provider:BaseEventProvider) {
        try {
            if (!eventHashMap.containsKey(clazz.name)) {
                val constructor = clazz.getConstructor(BaseEventProvider::class.java)
                eventHashMap[clazz.name] = constructor.newInstance(provider) as BaseEvent
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    fun registeEvent(clazz: Class<*>) {
        try {
            if (!eventHashMap.containsKey(clazz.name)) {
                val constructor = clazz.getConstructor()
                eventHashMap[clazz.name] = constructor.newInstance() as BaseEvent
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
