// Stand-in for the XRiver acceleration SDK's MessageTransceiver (the local socket between the app
// and the native connector), which is not served. The connector is absent: binding only marks the
// transceiver bound at its local path.
package com.tencent.xriversdk.utils.transceiver

class MessageTransceiver(private val localPath: String) {
    @Volatile
    private var bound = false
    @Volatile
    var isListening = false
        private set

    fun isBound(): Boolean = bound

    fun bindSocket(): Boolean {
        bound = true
        return true
    }

    fun startListen() {
        isListening = bound
    }

    fun unbindSocket() {
        bound = false
        isListening = false
    }

    fun getLocalPath(): String = localPath
}
