/*
 * Turns a protobuf GiftInfo into a serializable model for showing a gift. The init block copies
 * the message's fields, converting ByteString values through PBDataUtils. Numeric fields fall back
 * to 0, and the two effect ids fall back to "0", when the message or the field is null. isSelf,
 * value and msgId are computed once there, while showedGiftNum and isLive are left for callers to
 * set.
 */
package com.tencent.tga.liveplugin.live.support.bean

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.protocol.tga.hpjy_gift.GiftInfo
import com.tencent.tga.liveplugin.networkutil.PBDataUtils
import java.io.Serializable
import java.util.Random

class GiftBean(publicGiftInfo: GiftInfo?) : Serializable {
    /**
     * With no message, every numeric field ends at 0 and baseplate_id and number_effectid end at
     * "0".
     */
    constructor() : this(null)

    var for_teamid = ""
    var userid = ""
    var user_nick = ""
    var cnt = 0
    var avatar = ""
    var price = 0
    var gift_icon_url = ""
    var gift_effectid = ""
    var gift_name = ""

    // 连击起始序号
    var begin_hit_seq = 0

    // 连击结束序号
    var end_hit_seq = 0
    var hitid = ""

    // 展示类型
    var show_type = 0

    // 展示时机，毫秒数
    var show_time_ms = 0
    var baseplate_id = "0"
    var number_effectid = "0"

    // 组合值：单价*数量
    var value = 0

    // 是否是本人赠送的
    var isSelf = false

    // 已显示的礼物数
    var showedGiftNum = 0

    // 当前礼物的随机非零ID
    var msgId = 0

    var isLive = false

    var bgUrl = ""
    var cheer_trigger_effect = ""
    var cheer_trigger_effect_count = 0
    var special_type = 0

    init {
        cheer_trigger_effect = ""
        val protocol = publicGiftInfo
        for_teamid = PBDataUtils.byteString2String(protocol?.for_teamid)
        userid = PBDataUtils.byteString2String(protocol?.userid)
        // True only when the local account id, as text, equals the sender id exactly.
        isSelf = AccountMgr.getInstance().myselfUserId.toString() == userid
        user_nick = PBDataUtils.byteString2String(protocol?.user_nick)
        cnt = protocol?.cnt ?: 0
        avatar = PBDataUtils.byteString2String(protocol?.avatar)
        price = protocol?.price ?: 0
        gift_icon_url = PBDataUtils.byteString2String(protocol?.gift_icon)
        gift_effectid = PBDataUtils.byteString2String(protocol?.gift_effect)
        gift_name = PBDataUtils.byteString2String(protocol?.gift_name)
        begin_hit_seq = protocol?.begin_hit_seq ?: 0
        end_hit_seq = protocol?.end_hit_seq ?: 0
        hitid = PBDataUtils.byteString2String(protocol?.hitid)
        show_type = protocol?.show_type ?: 0
        show_time_ms = protocol?.show_time_ms ?: 0
        // The let skips PBDataUtils for a null field, so a missing message and a missing field
        // both give "0".
        baseplate_id = protocol?.baseplateid?.let { PBDataUtils.byteString2String(it) } ?: "0"
        number_effectid = protocol?.number_effectid?.let{PBDataUtils.byteString2String(it)}?:"0"
        // Fixed at construction: cnt 3 and price 10 give 30, and later edits to cnt or price do
        // not update it.
        value = this.cnt * this.price

        bgUrl = ""
        cheer_trigger_effect = PBDataUtils.byteString2String(protocol?.cheer_trigger_effect)
        cheer_trigger_effect_count = protocol?.cheer_trigger_effect_count ?: 0

        special_type = protocol?.special_type ?: 0
        // Redraws until the value is nonzero, so msgId is never 0; two beans built from the same
        // GiftInfo still get independent ids.
        while (msgId == 0) msgId = Random().nextInt()
    }

    /**
     * Lists every field for logging, including the derived ones.
     */
    override fun toString(): String {
        return "GiftBean(for_teamid='$for_teamid', userid='$userid', user_nick='$user_nick', cnt=$cnt, avatar='$avatar', price=$price, gift_icon_url='$gift_icon_url', gift_effectid='$gift_effectid', gift_name='$gift_name', begin_hit_seq=$begin_hit_seq, end_hit_seq=$end_hit_seq, hitid='$hitid', show_type=$show_type, show_time_ms=$show_time_ms, baseplate_id='$baseplate_id', number_effectid='$number_effectid', value=$value, isSelf=$isSelf, showedGiftNum=$showedGiftNum, msgId=$msgId, isLive=$isLive, bgUrl='$bgUrl' cheer_trigger_effect='${cheer_trigger_effect}' cheer_trigger_effect_count='${cheer_trigger_effect_count} special_type='${special_type}'')"
    }


}
