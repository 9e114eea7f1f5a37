// Stand-in for the XRiver acceleration SDK's StateBroadcaster, which is not served: it sends the
// state change as a broadcast inside the host package.
package com.tencent.xriversdk.broadcast

import android.content.Intent
import com.tencent.xriversdk.utils.AccUtils

object StateBroadcaster {
    const val EXTRA_STATE = "state"

    @JvmStatic
    fun broadcast(action: String, state: String) {
        val context = AccUtils.context ?: return
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra(EXTRA_STATE, state))
    }
}
