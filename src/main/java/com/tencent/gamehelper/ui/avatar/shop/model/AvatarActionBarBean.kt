/*
 * Holds the mutable state behind a shop action bar: whether it shows, its title, integer codes
 * that pick the info text and button variant, and the item, price, currency and avatar ids used to
 * act on the item. Every field has a default of false, an empty string, zero or null, so a bare
 * instance describes a hidden bar with no text set.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo

/**
 * The integer fields are plain codes with no range checks, so a value outside the listed codes is
 * stored as given.
 */
class AvatarActionBarBean(
    var show: Boolean = false,
    var title: String = "",
    var infoState: Int = 0,// 0 不设置任何文案，1 显示总价【总价{言币icon}xxx】，2 显示仅限领取{领取时间text}
    var infoText1: String = "",// 扩展信息1
    var infoText2: String = "",// 扩展信息2
    var infoText3: String = "",// 扩展信息3
    var buttonState: Int = 0,// 0 不设置任何文案，1 显示"前往购买"，2 显示"前往领取"，3 显示"前往续费"，4 显示"已拥有"，5 显示"显示置灰"
    var showRenewal: Int = 0,// 组合道具是否显示续费，0 不显示续费button，1 显示续费button
    var showTimeText: Int = 0,// 是否显示活动结束时间及 0 不设置活动结束时间文案，1 设置活动结束时间
    var shopItemID: String = "",
    var quantity: Int = 0,// 当前道具数量（大于等于1表示已经拥有该道具）
    var obtainWayOpt: Int = 0, // 获取方式（10-购买获得 20-活动直接奖励）
    var currencyType: Int = 0,// 购买此物品所使用的货币类型（0-特权月卡、10-言币，20-超变币，30-微信绑定，40-qq绑定，50-源氏币）
    var instanceID: String = "",// 商品瞬时id，可面板直传、也可路由直传
    var oldAvatarId: String = "",
    var newAvatarId: String = "",
    var deleteId: String = "",
    var activtyUrl: String = "",
    var sex: Int = 0,
    var typeID: Int = 0,
    var subTypeID: Int = 0,
    var price: String = "",
    var version: String = "",
    var cionData: CurrencyInfo? = null,
    var personalBuyLimit: Int = 0,
    var buyTotal: Int = 0
)
