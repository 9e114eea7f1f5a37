package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.g4p.battlerecord.BattleRecordProtocolImpl
import com.tencent.g4p.singlegamerecord.SingleRecordProtocolImpl
import com.tencent.gamehelper.PGProtocol

/**
 * Registers the battle record and single record protocols with PGProtocol.
 */
class BattleRecordModuleImpl : PGModuleInterface {
    override fun onInit(applicationContext: Context) {
        PGProtocol.setBattleRecordProtocol(BattleRecordProtocolImpl())
        PGProtocol.setSingleRecordProtocol(SingleRecordProtocolImpl())
    }
}
