/*
 * Converts lottery protobuf broadcast messages into the plugin's LotteryBean and LotteryResultRsp
 * beans, turning ByteString fields into strings through PBDataUtils. getLotteryBean maps a begin
 * broadcast and builds its gifts with getLotteryGiftBean. getLotteryResultRsp maps an end
 * broadcast and builds each winner list with getLotteryUserInfoBeanList.
 * getSelfWinLotteryUserResultBean then searches a mapped result for the prize won by the current
 * game openid. All helpers are static companion functions with no shared state besides the log
 * TAG.
 */
package com.tencent.tga.liveplugin.live.lottery

import android.text.TextUtils
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.protocol.tga.hpjyhelper_lottery.GiftInfo
import com.tencent.protocol.tga.hpjyhelper_lottery.LotteryBeginBroadcastMsg
import com.tencent.protocol.tga.hpjyhelper_lottery.LotteryEndBroadcastMsg
import com.tencent.protocol.tga.hpjyhelper_lottery.UserInfo
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryBean
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.networkutil.PBDataUtils
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import java.util.regex.Pattern

class LotteryDataUtil {
    companion object {
        private const val TAG = "DataUtil"

        /**
         * 构造抽奖信息
         */
        @JvmStatic
        fun getLotteryBean(lotteryBeginBroadcastMsg: LotteryBeginBroadcastMsg): LotteryBean {
            // One gift bean is built per GiftInfo in message order; an empty gift_list gives an
            // empty list.
            val mGiftList = ArrayList<LotteryBean.LotteryGiftBean>().also { list ->
                lotteryBeginBroadcastMsg.gift_list.forEach { giftInfo ->
                    list.add(getLotteryGiftBean(giftInfo))
                }
            }
            // left_lottery_time, lottery_time, show_time and push_time are unwrapped with !!, so a
            // message missing any of them throws NullPointerException instead of producing a bean.
            // fall_content and lottery_id go to byteString2String without a null check. The other
            // optional string fields become "" when null, and the optional numeric fields become
            // 0.
            return LotteryBean(
                lotteryBeginBroadcastMsg.left_lottery_time!!.toInt(),
                PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.fall_content),
                lotteryBeginBroadcastMsg.lottery_time!!.toInt(),
                lotteryBeginBroadcastMsg.show_time!!.toInt(),
                mGiftList,
                lotteryBeginBroadcastMsg.push_time!!.toInt(),
                PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.lottery_id),
                if (lotteryBeginBroadcastMsg.barrage_content == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.barrage_content),
                lotteryBeginBroadcastMsg.show_time?.toInt() ?: 0,
                lotteryBeginBroadcastMsg.lottery_type?.toInt() ?: 0,
                if (lotteryBeginBroadcastMsg.teamid == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.teamid),
                if (lotteryBeginBroadcastMsg.title == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.title),
                if (lotteryBeginBroadcastMsg.club_logo == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.club_logo),
                if (lotteryBeginBroadcastMsg.club_name == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.club_name),
                if (lotteryBeginBroadcastMsg.player_logo == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.player_logo),
                if (lotteryBeginBroadcastMsg.player_name == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.player_name),
                lotteryBeginBroadcastMsg.is_pop?.toInt() ?: 0,
                lotteryBeginBroadcastMsg.is_follow_club?.toInt() ?: 0,
                lotteryBeginBroadcastMsg.medal_level?.toInt() ?: 0,
                if (lotteryBeginBroadcastMsg.lottery_background == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.lottery_background),
                if (lotteryBeginBroadcastMsg.button_background == null) "" else PBDataUtils.byteString2String(lotteryBeginBroadcastMsg.button_background)
            )
        }

        /**
         * 构造抽奖礼物信息
         */
        @JvmStatic
        fun getLotteryGiftBean(giftInfo: GiftInfo): LotteryBean.LotteryGiftBean {
            // The string fields are converted from ByteString, while gift_type and gift_count are
            // passed through unchanged.
            return LotteryBean.LotteryGiftBean(
                PBDataUtils.byteString2String(giftInfo.gift_url),
                giftInfo.gift_type,
                PBDataUtils.byteString2String(giftInfo.gift_id),
                PBDataUtils.byteString2String(giftInfo.gift_name),
                giftInfo.gift_count
            )
        }

        /**
         * 构造抽奖结果信息
         */
        @JvmStatic
        fun getLotteryResultRsp(lotteryEndBroadcastMsg: LotteryEndBroadcastMsg): LotteryResultRsp {
            // showtime and lottery_type are copied from the message as they are. Each
            // lottery_result entry becomes one LotteryResultBean in order, carrying its own winner
            // list. The two trailing boolean arguments are fixed at true and false for every
            // result built here.
            return LotteryResultRsp(
                lotteryEndBroadcastMsg.showtime,
                lotteryEndBroadcastMsg.lottery_type,
                ArrayList<LotteryResultRsp.LotteryResultBean>().also { list ->
                    lotteryEndBroadcastMsg.lottery_result.forEach { lotteryResult ->
                        list.add(
                            LotteryResultRsp.LotteryResultBean(
                                PBDataUtils.byteString2String(lotteryResult.gift_id),
                                PBDataUtils.byteString2String(lotteryResult.gift_url),
                                lotteryResult.gift_type,
                                getLotteryUserInfoBeanList(lotteryResult.user_list),
                                PBDataUtils.byteString2String(lotteryResult.gift_name)
                            )
                        )
                    }
                },
                true,
                false
            )
        }

        /**
         * 构造中奖用户信息列表
         */
        @JvmStatic
        fun getLotteryUserInfoBeanList(user_info: List<UserInfo>): List<LotteryResultRsp.LotteryUserInfoBean> {
            // One user bean is built per UserInfo in input order, holding only the converted
            // openid and nick_name; an empty input list gives an empty list.
            return ArrayList<LotteryResultRsp.LotteryUserInfoBean>().also { list ->
                user_info.forEach {
                    list.add(
                        LotteryResultRsp.LotteryUserInfoBean(
                            PBDataUtils.byteString2String(it.openid),
                            PBDataUtils.byteString2String(it.nick_name)
                        )
                    )
                }
            }
        }

        /**
         * 根据抽奖结果查看自己的抽奖中奖结果
         */
        @JvmStatic
        fun getSelfWinLotteryUserResultBean(lotteryResultRsp: LotteryResultRsp?): LotteryResultRsp.LotteryResultBean? {
            // A null result is answered with null without logging.
            if (lotteryResultRsp == null) {
                return null
            }
            // Any exception during the search is logged under TAG and reported as null, the same
            // answer as finding no win.
            try {
                // Results are scanned in list order, and the first prize whose winners include
                // GAME_OPENID is returned. For example, with prize A won by u1 and u2 and prize B
                // won by the current user, B is returned; if the user also won a later prize, only
                // the earlier one is returned.
                lotteryResultRsp.lottery_result.forEach { resultBean ->
                    if (resultBean.user_list.any { TextUtils.equals(it.openid, HttpBaseUrlWithParameterProxy.GAME_OPENID) }) {
                        return resultBean
                    }
                }
            } catch (e: Exception) {
                AppLogUtil.log(TAG, "getSelfWinLotteryUserResultBean error : ${e.message}")
                return null
            }
            // Reached when no prize lists the current openid as a winner.
            return null
        }

        /**
         * 判断是否为纯数字
         */
        @JvmStatic
        fun isNumeric(str: String?): Boolean {
            // The pattern is compiled again on every call.
            val pattern = Pattern.compile("[0-9]*")
            // matches() requires the whole string to be ASCII digits, and "*" also accepts zero
            // digits. So "123" gives true, "12a" gives false and "" gives true. A null argument
            // makes matcher throw NullPointerException.
            return pattern.matcher(str).matches()
        }
    }
}
