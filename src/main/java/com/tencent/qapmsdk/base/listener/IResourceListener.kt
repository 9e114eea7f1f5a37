package com.tencent.qapmsdk.base.listener

import com.tencent.qapmsdk.base.meta.SceneMeta

/**
 * Resource monitoring data listener
 */
interface IResourceListener : IBaseListener {

    /**
     * Called when a resource monitoring scene ends, with its data.
     */
    fun onEndScene(meta: SceneMeta)
}
