/*
 * Hands PGProtocol a new ICampBagProtocolImpl in onInit, so camp-bag protocol calls are routed to
 * it.
 */
package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.PGProtocol

class CampBagModuleImpl : PGModuleInterface {
    override fun onInit(applicationContext: Context) {
        PGProtocol.setCampBagProtocol(ICampBagProtocolImpl())
    }
}
