/*
 * Holds one process-wide ListenerList per kind of monitoring event, so publishers and subscribers
 * share the same lists. Every list is created once, when the object is first accessed; the
 * general, default and misc lists share the IBaseListener type but are separate instances.
 */
package com.tencent.rmonitor.base.plugin.listener

/**
 * 插件中，订阅者列表的持有者
 */
object ListenerHub {

    @JvmField
    val memoryLeakListeners = ListenerList<IMemoryLeakListener>()

    @JvmField
    val memoryCeilingListeners = ListenerList<IMemoryCeilingListener>()

    @JvmField
    val dropFrameListeners = ListenerList<IDropFrameListener>()

    @JvmField
    val looperListeners = ListenerList<ILooperListener>()

    @JvmField
    val ioTracerListeners = ListenerList<IIoTracerListener>()

    @JvmField
    val generalListeners = ListenerList<IBaseListener>()

    @JvmField
    val defaultListeners = ListenerList<IBaseListener>()

    /**
     * Declared var, so unlike the other lists this one can be replaced, and code holding the old
     * list keeps it.
     */
    @JvmField
    var dbTracerListeners = ListenerList<IDBTracerListener>()

    @JvmField
    val miscListeners = ListenerList<IBaseListener>()

    @JvmField
    val deviceInfoListeners = ListenerList<IDeviceInfoListener>()

    @JvmField
    val batteryListeners = ListenerList<IBatteryListener>()

    @JvmField
    val pluginStateListeners = ListenerList<IPluginStateListener>()

    @JvmField
    val customDataCollectors = ListenerList<ICustomDataCollector>()

    @JvmField
    val customDataCollectorsForIssue = ListenerList<ICustomDataCollectorForIssue>()
}
