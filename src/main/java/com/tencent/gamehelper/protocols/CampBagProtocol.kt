/*
 * Declares the camp bag operations: opening the bag screen, reading items by type and subtype or
 * by instance ID, refreshing the bag, equipping decorations, fetching a user's decorations of one
 * type, and turning a remaining time into text.
 */
package com.tencent.gamehelper.protocols

import android.content.Context
import com.tencent.gamehelper.ui.campbag.model.BagItemBean
import com.tencent.gamehelper.utils.interfaces.ICallback
import com.tencent.gamehelper.utils.interfaces.RetCallback

interface CampBagProtocol {
    fun launch(context: Context, stickExpireSoon: Boolean)
    /**
     * Returns the list directly, unlike the callback overloads below that hand it to an ICallback.
     */
    fun getBagItems(typeID: Int, subTypeID: Int): List<BagItemBean>
    fun getBagItems(typeID: Int, subTypeID: Int, callback: ICallback<List<BagItemBean>>)
    fun getBagItems(typeID: Int, callback: ICallback<List<BagItemBean>>)
    fun updateBag()
    fun getBagItem(instanceID: String): BagItemBean?
    fun getBagItem(instanceID: String, callback: ICallback<BagItemBean>)

    fun equipDecorationItem(itemID: String, instanceID: String, isEquip: Boolean, callback: RetCallback<Any>)

    /*
    * 获取用户在游戏下的背包物品
    * decorType:指定获取的物品种类
    */
    fun getUserDecorationsInstance(decorType: Int, callback: RetCallback<String>)

    /**
     * 获取剩余时间描述
     */
    fun getRemainTimeDesc(remainTime: Long): String?
    fun getRelativeTimeDesc(remainTime: Long): String?
}
