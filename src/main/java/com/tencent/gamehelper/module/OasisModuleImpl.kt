/*
 * During onInit, registers the two Oasis fragment builders with GlobalFragmentFactory under their
 * string keys. It then installs IOasisProtocolImpl as PGProtocol's Oasis protocol.
 */
package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.GlobalFragmentFactory
import com.tencent.gamehelper.PGProtocol

class OasisModuleImpl : PGModuleInterface {
    override fun onInit(applicationContext: Context) {
        //注册需要下沉的fragment
        GlobalFragmentFactory.registerFragment("OasisHomeFragment", OasisHomeFragmentBuilder)
        GlobalFragmentFactory.registerFragment("OasisTopicMapFragment", OasisTopicMapFragmentBuilder)
        //注册oasis module 协议
        PGProtocol.setOasisProtocol(IOasisProtocolImpl())
    }
}
