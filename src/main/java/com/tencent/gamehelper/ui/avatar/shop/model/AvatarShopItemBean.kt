package com.tencent.gamehelper.ui.avatar.shop.model

import com.tencent.gamehelper.model.ChatFrameInfo
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil

/**
 * Every field has a default, so the class can be built with no arguments.
 */
class AvatarShopItemBean(
    var type: Int = 0, //1头像框 2聊天框 3勋章 4称号 5肖像 6卡背 7百科
    var avatarID: String = "", //道具唯一ID
    var instanceID: String = "", //商品ID
    var shopItemID: String = "",//商品稳定ID
    var inUse: Int = 0, //是否佩戴 0 无状态 1 已佩戴
    var isNew: Boolean = false, //是否是新商品
    var alreadyOwned: Int = 0, //已经拥有
    var canGet: Int = 0, //是否可以前往（跳转）
    var validDayType: Int = 0, //有效期类型 0 无有效期 1 有有效期
    var validDayStartTime: Long = 0L, //有效期开始时间（类型1时有这个字段）
    var validDayEndTime: Long = 0L, //有效期结束时间（类型1时有这个字段） -1代表永久时效
    var validDayRemainTime: Long = 0L, //有效期剩余时间（类型1时有这个字段）
    var validDays: Int = 0, //有效期天数（类型1时有这个字段）
    var sex: Int = 0, //审美性别 0通用
    var name: String = "", //头像框名称
    var option: Int = 0,//0 = 有效期内未解锁   1 = 有效期内已解锁   2 永久解锁
    var desc: String = "", //有效期
    var cionData: CurrencyInfo? = null, //币种信息
    var price: String = "", //价格
    var click: Boolean = false, //是否被点击，列表选中判断
    var unwear: Boolean = true,
    var action: AvatarActionBarBean? = null, //跳转内容
    var bgDescYello: Boolean = false, //右上角是否小黄
    var bgDesc: String = "", //右上角描述
    var typeID : Int = 0,//自定义查询用id
    var subTypeID: Int = 0,
    var minAndroidVersion: String = "", //最低安卓版本号
    var avatarVersion: String = "", //审美播放顺序。最大值的播放
    var nameColor: String = "",//昵称颜色
    var icon: String = "",//头像
    var chatFrame: ChatFrameInfo? = null//聊天框
) {
    //头像框的 头像根据图片做特殊处理
    fun getAvatarFrameUrl():String {
       // Passes both the current user's sex and the item's own sex to pick the frame URL.
       return AvatarFrameUtil.getAvatarFrameUrl(icon,AvatarFrameUtil.getUserSex(),sex)
    }

    /**
     * The corner badges are mutually exclusive, checked in order get, have, new. The get corner
     * wins whenever canGet is 1.
     */
    fun showGetCorner(): Boolean {
        return canGet == 1
    }

    fun showHaveCorner(): Boolean {
        // Flags must equal exactly 1. Any other value, such as 2, counts as false.
        return (canGet != 1) && (alreadyOwned == 1)
    }

    fun showNewCorner(): Boolean {
        // Lowest priority, so at most one of the three corner checks is true for an item.
        return (canGet != 1) && (alreadyOwned != 1) && isNew
    }
}
