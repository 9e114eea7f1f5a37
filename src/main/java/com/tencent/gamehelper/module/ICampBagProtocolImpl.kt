/*
 * Implements CampBagProtocol by passing every call, with its arguments unchanged, to BagUtil, the
 * BagManager singleton or BagActivity; it adds no logic or state of its own. Each BagManager call
 * fetches getInstance() afresh rather than keeping a reference. Several lookups come in pairs: one
 * form returns its result directly, and the other delivers it through an ICallback. The caller
 * picks which form to use.
 */
package com.tencent.gamehelper.module

import android.content.Context
import com.tencent.gamehelper.protocols.CampBagProtocol
import com.tencent.gamehelper.ui.campbag.BagActivity
import com.tencent.gamehelper.ui.campbag.model.BagItemBean
import com.tencent.gamehelper.ui.campbag.util.BagManager
import com.tencent.gamehelper.ui.campbag.util.BagUtil
import com.tencent.gamehelper.utils.interfaces.ICallback
import com.tencent.gamehelper.utils.interfaces.RetCallback

class ICampBagProtocolImpl : CampBagProtocol {
    override fun getUserDecorationsInstance(decorType: Int, callback: RetCallback<String>) {
        BagUtil.getUserDecorationsInstance(decorType, callback)
    }

    override fun getRelativeTimeDesc(remainTime: Long): String {
        return BagUtil.getRelativeTimeDesc(remainTime)
    }

    override fun getRemainTimeDesc(remainTime: Long): String {
        return BagUtil.getRemainTimeDesc(remainTime)
    }

    override fun equipDecorationItem(itemID: String, instanceID: String, isEquip: Boolean, callback: RetCallback<Any>) {
        BagUtil.equipDecorationItem(itemID, instanceID, isEquip, callback)
    }

    override fun updateBag() {
        BagManager.getInstance().updateBag()
    }

    /**
     * The nullable result comes straight from BagManager, so callers must handle a missing item
     * for instanceID.
     */
    override fun getBagItem(instanceID: String): BagItemBean? {
        return BagManager.getInstance().getBagItem(instanceID)
    }

    override fun getBagItem(instanceID: String, callback: ICallback<BagItemBean>) {
        BagManager.getInstance().getBagItem(instanceID, callback)
    }

    override fun getBagItems(typeID: Int, subTypeID: Int): List<BagItemBean> {
        return BagManager.getInstance().getBagItems(typeID, subTypeID)
    }

    override fun getBagItems(typeID: Int, subTypeID: Int, callback: ICallback<List<BagItemBean>>) {
        BagManager.getInstance().getBagItems(typeID, subTypeID, callback)
    }

    /**
     * Filters by typeID only; the overloads above also narrow by subTypeID.
     */
    override fun getBagItems(typeID: Int, callback: ICallback<List<BagItemBean>>) {
        BagManager.getInstance().getBagItems(typeID, callback)
    }

    override fun launch(context: Context, stickExpireSoon: Boolean) {
        BagActivity.launch(context, stickExpireSoon)
    }
}
