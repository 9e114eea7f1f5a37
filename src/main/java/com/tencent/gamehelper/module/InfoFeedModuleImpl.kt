/*
 * Registers a new IInfoFeedsProtocolImpl with PGProtocol during onInit, so info-feed calls reach
 * it.
 */
package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.PGProtocol

class InfoFeedModuleImpl : PGModuleInterface {
    override fun onInit(context: Context) {
        PGProtocol.setInfoFeedsProtocol(IInfoFeedsProtocolImpl())
    }
}
