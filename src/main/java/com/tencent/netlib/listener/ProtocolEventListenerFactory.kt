/*
 * Gives each OkHttp call a new NetEventModel tagged with a RequestIDCreator id and a
 * NetEventListener around it, so concurrent calls keep separate timing state.
 */
package com.tencent.netlib.listener

import com.tencent.netlib.monitor.NetEventModel
import com.tencent.netlib.monitor.RequestIDCreator
import okhttp3.Call
import okhttp3.EventListener

class ProtocolEventListenerFactory : EventListener.Factory {

    override fun create(call: Call): EventListener {
        val model = NetEventModel()
        model.requestId = RequestIDCreator.get()
        return NetEventListener(model)
    }

}
