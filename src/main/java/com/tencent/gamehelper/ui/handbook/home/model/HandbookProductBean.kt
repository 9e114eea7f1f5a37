/*
 * Holds one reward slot's display data and can be refilled in place from a network Reward through
 * setRewar.
 */
package com.tencent.gamehelper.ui.handbook.home.model

import com.tencent.gamehelper.ui.handbook.home.net.season.Reward

/**
 * Every field has a default, so an empty instance can be created first and filled later by
 * setRewar.
 */
class HandbookProductBean(
    var num: Int = 0, //数量
    var level: Int = 0, //领取等级
    var isBigPrize: Int = 0, //是否为等级大奖 0未解锁 1已解锁
    var passType: Int = 1, //普通还是功能特权
    var itemID: Int = 0,
    var name: String? = "",
    var status: Int = 0, //状态
    var icon: String? = "", //图标
    var bigIcon: String? = "", //大图标
    var charm: Int = 0, //魅力值
    var quality: Int = 0, //品质
    var click: Boolean = false
) {

    /**
     * Copies eleven fields from the reward one by one; click is the only field left unchanged, so
     * a slot's selection state survives a refill.
     */
    fun setRewar(reward: Reward) {
        num = reward.num
        level = reward.level
        isBigPrize = reward.isBigPrize
        passType = reward.passType
        itemID = reward.itemID
        name = reward.name
        status = reward.status
        icon = reward.icon
        bigIcon = reward.bigIcon
        charm = reward.charm
        quality = reward.quality
    }
}
