/*
 * Installs a new IShopProtocolImpl as PGProtocol's shop protocol during onInit.
 */
package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.PGProtocol

class ShopModuleImpl : PGModuleInterface {
    override fun onInit(applicationContext: Context) {
        PGProtocol.setShopProtocpl(IShopProtocolImpl())
    }
}
