package com.tencent.qapmsdk.base.listener

import java.lang.ref.WeakReference

/**
 * Listener aggregation
 * Only used for storing listeners,
 * there is no need for developers to call
 */
object BaseListeners {

    /**
     * Data acquisition & processing
     */
    @JvmField
    var inspectorListener: IInspectorListener? = null
    @JvmField
    var memoryCellingListener: IMemoryCellingListener? = null
    @JvmField
    var dropFrameListener: IDropFrameListener? = null
    @JvmField
    var resourceListener: IResourceListener? = null
    @JvmField
    var looperListener: ILooperListener? = null
    /**
     * Held weakly, so this holder does not keep the listener alive. It may be cleared at any time,
     * so check get() for null.
     */
    @JvmField
    var webViewBreadCrumbListener: WeakReference<IWebViewBreadCrumbListener>? = null
    @JvmField
    var extraDataListener: IExtraDataListener? = null
    @JvmField
    var anrConfigListener: IAnrConfigListener? = null
    @JvmField
    var customSetListener: ICustomSetListener? = null
}
