/*
 * Backs the live-room support feature as a single shared object. It loads and caches the user's
 * worn fan medal, fetches gift, backpack, balance and team data, and sends gifts as combo hits. Rx
 * calls go through liveSupportProxyService with Transformer.switchSchedulers, while payment calls
 * use HttpBaseUrlWithParameterProxy subclasses whose Param objects carry both the request and the
 * response. Every caller shares three pieces of mutable state: the worn medal, the cached coin
 * balances and the last team that received a coin gift. Until getBalance or updateCoins fills the
 * coin cache, isBalanceEnough and sendSupportGift see a balance of 0 for every coin type.
 */
package com.tencent.tga.liveplugin.live.support

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.prediction.bean.BalanceResp
import com.tencent.tga.liveplugin.live.prediction.model.GetBalanceProxy
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.EndHitBean
import com.tencent.tga.liveplugin.live.support.bean.GiftBean
import com.tencent.tga.liveplugin.live.support.bean.GiftConf
import com.tencent.tga.liveplugin.live.support.bean.GiftMsgEvent
import com.tencent.tga.liveplugin.live.support.bean.MultiClickShowBean
import com.tencent.tga.liveplugin.live.support.bean.SendPayGiftBean
import com.tencent.tga.liveplugin.live.support.bean.SupportTeams
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfile
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue
import com.tencent.tga.liveplugin.live.support.bean.UserMedal
import com.tencent.tga.liveplugin.live.support.bean.WearingMedalBean
import com.tencent.tga.liveplugin.live.support.proxy.EndHitReqProxy
import com.tencent.tga.liveplugin.live.support.proxy.SendBackGiftProxy
import com.tencent.tga.liveplugin.live.support.proxy.SendGiftReqProxy
import com.tencent.tga.liveplugin.networkutil.Sessions
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.rx.Transformer
import com.tencent.tlog.b
import java.util.Random

object LiveSupportController {

    private var TAG = "LiveSupportController"

    /**
     * Medal the user currently wears, or null when none. reqUserProfile and updateBadge replace
     * it, and upgradeBadge edits it in place.
     */
    private var mProfile: SupportUserProfileValue? = null
    fun getWearingProfile(): SupportUserProfileValue? {
        return mProfile
    }

    /**
     * Builds the key clubid_level from the worn medal, so club "7" at level 3 gives "7_3". Returns
     * an empty string when no medal is worn.
     */
    fun getWearingBadgeId(): String = mProfile?.let {
        "${it.medal_clubid}_${it.medal_level}"
    } ?: ""

    /**
     * Replaces the cached medal outright, null included, without any network call.
     */
    fun updateBadge(badge: SupportUserProfileValue?) {
        mProfile = badge
    }

    /**
     * Changes the level only when the worn medal belongs to clubId. It writes into the cached
     * object itself, so anyone holding the reference from getWearingProfile sees the new level
     * too.
     */
    fun upgradeBadge(clubId: String, newLevel: Int) {
        mProfile?.let {
            if (clubId == it.medal_clubid) {
                it.medal_level = newLevel
            }
        }
    }

    /**
     * 获取用户当前佩戴的勋章信息
     */
    fun reqUserProfile(callback: (SupportUserProfileValue?) -> Unit) {
        // Only the first data item is read. A medal whose attr_value is null or has an empty club
        // id is stored as null, so the cache never holds a medal without a club.
        fetchUserProfile({
            if (it.data_items.isNotEmpty()) {
                val value = it.data_items[0]
                mProfile = if (
                    value.attr_value != null
                    && !TextUtils.isEmpty(value.attr_value!!.medal_clubid)
                ) {
                    value.attr_value
                } else {
                    null
                }
                callback(mProfile)
            } else {
                callback(null)
            }
        }) { callback(null) }
    }

    /**
     * 更新勋章佩戴信息
     */
    fun doUpdateMedal(op: Int, clubid: String, callback: CommonObserver<WearingMedalBean.Rsp>) {
        // Sends op and clubid as given and hands the response straight to the caller's observer.
        // This method never touches the cached medal, so callers keep it in step through
        // updateBadge.
        TGARepository.getInstance().mLiveHttpDataSource.liveSupportProxyService.searingMedal(
                WearingMedalBean.Req(op, clubid)
        ).compose(Transformer.switchSchedulers()).subscribe(callback)
    }

    /**
     * Joins the configured support_team_url prefix, the clubid_level key and a seasonid query, so
     * club 7 at level 3 gives prefix + "7_3.png?seasonid=" + season_id. Nothing is inserted
     * between prefix and key, so the prefix must supply its own separator.
     */
    fun getBadgeUrl(item: SupportUserProfileValue): String = "${ConfigHelper.getInstance().getStringConfig("support_team_url")}" +
            "${item.medal_clubid}_${item.medal_level}.png?seasonid=" +
            ConfigHelper.getInstance().getStringConfig("season_id")

    /**
     * 用户粉丝勋章信息
     */
    fun getUserProfile(getData: (SupportUserProfile.Rsp) -> Unit) {
        // Passes an empty failure handler, so errors are only logged and getData is not called for
        // them.
        fetchUserProfile(getData) {}
    }

    /**
     * Shared by reqUserProfile and getUserProfile. onFail runs after the error is logged, and
     * getData receives the raw response unchanged.
     */
    private fun fetchUserProfile(getData: (SupportUserProfile.Rsp) -> Unit, onFail: () -> Unit) {
        TGARepository.getInstance().mLiveHttpDataSource.liveSupportProxyService.getUserProfile(
                SupportUserProfile.Req.default
        ).compose(Transformer.switchSchedulers()).subscribe(object : CommonObserver<SupportUserProfile.Rsp>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                b.a(TAG, "getUserProfile onError: errorCode: $errorCode errorMsg: $errorMsg")
                onFail()
            }

            override fun onSuccess(t: SupportUserProfile.Rsp) {
                getData(t)
            }
        })
    }

    /**
     * Linear scan that returns the first config whose level equals level, or null when none
     * matches. With duplicate levels, the earlier entry wins.
     */
    fun getMedalConfig(medalConfigs: ArrayList<SupportTeams.MedalCfg>, level: Int): SupportTeams.MedalCfg? {
        medalConfigs.forEach {
            if (it.level == level) return it
        }
        return null
    }

    /**
     * 获取用户拥有哪些勋章，以及拥有等级
     */
    fun getUserOwnMedal(callback: CommonObserver<UserMedal.Rsp>) {
        TGARepository.getInstance().mLiveHttpDataSource.liveSupportProxyService
            .getUserMedal(UserMedal.Req(1))
            .compose(Transformer.switchSchedulers())
            .subscribe(callback)
    }

    /**
     * 获取碳币gift配置
     */
    fun getGiftConf(successCallback: Runnable, failCallback: (String) -> Unit, getData: (GiftConf.Rsp) -> Unit) {
        // On success, successCallback runs before getData, so whatever the first callback changes
        // is already in place when the data arrives.
        TGARepository.getInstance().mLiveHttpDataSource.liveSupportProxyService.getGiftConf().compose(Transformer
            .switchSchedulers()).subscribe(
            object :
                CommonObserver<GiftConf.Rsp>() {
                override fun onError(errorCode: Int, errorMsg: String) {
                    b.a(TAG, "getGiftConf onError: errorCode: $errorCode errorMsg: $errorMsg")
                    // Errors reach failCallback as the message followed by the code in brackets,
                    // so message "timeout" with code 500 becomes "timeout(500)".
                    failCallback(String.format("%s(%d)", errorMsg, errorCode))
                }

                override fun onSuccess(t: GiftConf.Rsp) {
                    successCallback.run()
                    getData(t)
                }
            })
    }

    /**
     * 获取背包gift配置
     */
    fun getBackpackConf(successCallback: Runnable, failCallback: (String) -> Unit, getData: (BackpackGift.Rsp) -> Unit) {
        // Uses the same success order and error format as getGiftConf, but for backpack gifts.
        TGARepository.getInstance().mLiveHttpDataSource.liveSupportProxyService.getBackpackGift().compose(Transformer
            .switchSchedulers()).subscribe(object :
            CommonObserver<BackpackGift.Rsp>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                b.a(TAG, "getBackpackConf onError: errorCode: $errorCode errorMsg: $errorMsg")
                failCallback(String.format("%s(%d)", errorMsg, errorCode))
            }

            override fun onSuccess(t: BackpackGift.Rsp) {
                successCallback.run()
                getData(t)
            }
        })
    }

    /**
     * 获取支援礼物余额
     */
    fun getBalance(context: Context, successCallback: Runnable, failCallback: (String) -> Unit, getData: () -> Unit) {
        val param = GetBalanceProxy.Param()
        // The payment token serves as openkey, and both coin types in coin_type_list are requested
        // in one call.
        param.openkey = HttpBaseUrlWithParameterProxy.PAY_TOKEN
        param.coin_type_list = mutableListOf(2, 1)
        param.system = "android"
        param.device_model = NetTools.getInstance().buildModel
        param.channel_id = GameTools.getInstance().originalChannel
        GetBalanceProxy().postReq(context, object : HttpBaseUrlWithParameterProxy.Callback {
            override fun onFail(errorCode: Int) {
                b.a(TAG, "getBackpackConf onError: errorCode: $errorCode")
                failCallback(String.format("%s(%d)", "getBalance onFail", errorCode))
            }

            override fun onSuc(code: Int) {
                // A null or empty balance list counts as failure with code -1. The coin cache is
                // left as it was and successCallback does not run.
                if (param.response?.banlaces == null
                    || (param.response?.banlaces?.size == 0)) {
                    b.a(TAG, "getBalance onSuc but coin is null")
                    failCallback(String.format("%s(%d)", "数据为空", -1))
                    return
                }
                successCallback.run()
                // Replaces the whole coin cache. getData receives nothing, so callers read the new
                // balances through getAllCoins or getTargetCoinItem.
                updateCoins(param.response!!.banlaces!!)
                getData()
            }
        }, param)
    }

    /**
     * 获取对局信息
     * @param matchId 对局id
     * @param roomId 房间id
     * @param successCallback 成功回调
     * @param failCallback 失败回调
     * @param getData 成功后数据回调
     */
    fun getSupportTeams(matchId: String, roomId: String, successCallback: Runnable, failCallback: (String) -> Unit,
                        getData: (SupportTeams.Rsp) -> Unit) {
        TGARepository.getInstance().mLiveHttpDataSource.liveSupportProxyService.getSupportTeams(
            SupportTeams.Req(matchId, roomId)
        ).compose(Transformer.switchSchedulers()).subscribe(object :
            CommonObserver<SupportTeams.Rsp>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                b.a(TAG, "getSupportTeams onError: errorCode: $errorCode" +
                        " errorMsg: $errorMsg")
                failCallback(String.format("%s(%d)", errorMsg, errorCode))
            }

            override fun onSuccess(t: SupportTeams.Rsp) {
                // A missing data object is replaced with an empty Item before any callback, so
                // getData can read t.data without a null check.
                if (t.data == null) {
                    t.data = SupportTeams.Item()
                }
                successCallback.run()
                getData(t)
            }
        })
    }

    /**
     * 赠送礼物
     */
    private var successTeamId:String = ""
    /**
     * Holds the team id of the last coin gift that sendGift saw succeed. It starts as an empty
     * string, and backpack gifts never update it.
     */
    fun setTeamId(id: String) {
        successTeamId = id
    }
    fun getTeamId():String {
        return successTeamId
    }
    fun sendGiftReq(context: Context, multiClickShowBean: MultiClickShowBean, callback: (Boolean) -> Unit) {
        val account: AccountMgr.PlatformAccountInfo = AccountMgr.getInstance().platformAccountInfo
        // The gift count is current_hit_cnt - begin_hit + 1, so begin 3 and current 7 give 5, and
        // a fresh combo from sendSupportGift gives 1. AREAID must parse as an Int, because toInt
        // throws otherwise. A missing main room gives source id 0.
        val sendPayGiftBean = SendPayGiftBean(
            "hpjy",
            multiClickShowBean.match_id,
            Sessions.globalSession().userId,
            multiClickShowBean.team_id,
            1,
            Configs.CLIENT_TYPE,
            account.avatar,
            account.nickName,
            multiClickShowBean.roomid,
            multiClickShowBean.giftConf.giftid ?: "",
            multiClickShowBean.current_hit_cnt - multiClickShowBean.begin_hit + 1,
            "0",
            multiClickShowBean.hitId,
            1,
            multiClickShowBean.begin_hit,
            multiClickShowBean.current_hit_cnt,
            multiClickShowBean.money_type,
            HttpBaseUrlWithParameterProxy.OPENID,
            HttpBaseUrlWithParameterProxy.PAY_TOKEN,
            HttpBaseUrlWithParameterProxy.AREAID.toInt(),
                RoomInfoManager.getCurrChannelInfo()?.mainRoomInfo?.sourceid ?: 0
        )
        // Picks the endpoint by the runtime type of giftConf. Backpack items go to the backpack
        // proxy, and every other gift goes to the coin gift proxy.
        if (multiClickShowBean.giftConf is BackpackGift.Item) {
            sendBackpackGift(context, sendPayGiftBean, callback)
        } else {
            sendGift(context, sendPayGiftBean, callback)
        }
    }

    /**
     * 发送支援礼物（碳币）
     */
    fun sendGift(context: Context, sendPayGiftBean: SendPayGiftBean, callback: (Boolean) -> Unit) {
        val sendGiftReqProxy = SendGiftReqProxy()
        // param is both request and response: the proxy fills result and msg, which onSuc then
        // reads.
        val param = SendGiftReqProxy.Param(sendPayGiftBean)

        sendGiftReqProxy.postReq(context, object : HttpBaseUrlWithParameterProxy.Callback {
            // A transport failure shows a generic network toast and reports false.
            override fun onFail(errorCode: Int) {
                b.d(TAG, "sendGift onFail : $errorCode")
                TGTToast.showToast("网络异常, 请稍候重试")
                callback(false)
            }
            override fun onSuc(code: Int) {
                // Result 0 means success and records the team id. Any other result shows a toast
                // with its code, using the server's msg for every code except 10003.
                if (param.result == 0) {
                    // success
                    setTeamId(sendPayGiftBean.teamid)
                    callback(true)
                } else {
                    if (param.result == 10003) {
                        TGTToast.showToastWithCode("余额不足", param.result)// 10003余额不足
                    } else {
                        TGTToast.showToastWithCode(param.msg, param.result)
                    }
                    callback(false)
                }
            }
        }, param)
    }

    /**
     * 通知后台赠送结束
     */
    fun sendGiftEnd(context: Context, multiClickShowBean: MultiClickShowBean?) {
        // A null bean sends nothing.
        multiClickShowBean ?: return
        val endHitReqProxy = EndHitReqProxy()
        val endHitBean = EndHitBean()
        endHitBean.userid = AccountMgr.getInstance().myselfUserId.toString()
        endHitBean.hitid = multiClickShowBean.hitId
        endHitBean.giftid = multiClickShowBean.giftConf.giftid
        endHitBean.cnt = 1
        endHitBean.roomid = multiClickShowBean.roomid
        endHitBean.user_nick = AccountMgr.getInstance().platformAccountInfo.nickName
        endHitBean.hit_cnt = multiClickShowBean.current_hit_cnt // 结束的时候，hit_cnt 传留下来的即可
        endHitBean.teamid = multiClickShowBean.team_id
        endHitBean.openid = HttpBaseUrlWithParameterProxy.OPENID
        endHitBean.midas_token = HttpBaseUrlWithParameterProxy.PAY_TOKEN
        endHitBean.partition = HttpBaseUrlWithParameterProxy.AREAID.toInt()
        endHitBean.sourceid = RoomInfoManager.getCurrChannelInfo()?.mainRoomInfo?.sourceid ?: 0
        val param = EndHitReqProxy.Param(endHitBean)
        // Nothing is reported back to the caller: failures are only logged, and a non-zero result
        // only shows the server's message.
        endHitReqProxy.postReq(context, object : HttpBaseUrlWithParameterProxy.Callback {
            override fun onFail(errorCode: Int) {
                b.d(TAG, "sendGiftEnd onFail : $errorCode")
            }
            override fun onSuc(code: Int) {
                if (0 != param.result) {
                    TGTToast.showToastWithCode(param.msg, param.result)
                }
            }
        }, param)
    }

    /**
     * 发送支援礼物（背包礼物）
     */
    fun sendBackpackGift(context: Context, sendPayGiftBean: SendPayGiftBean, callback: (Boolean) -> Unit) {
        val sendBackGiftProxy = SendBackGiftProxy()
        val param = SendBackGiftProxy.Param(sendPayGiftBean)
        sendBackGiftProxy.postReq(context, object : HttpBaseUrlWithParameterProxy.Callback {
            // Unlike sendGift, a transport failure here shows no toast; only the callback hears of
            // it.
            override fun onFail(errorCode: Int) {
                b.d(TAG, "sendBackpackGift onFail : $errorCode")
                callback(false)
            }

            override fun onSuc(code: Int) {
                // Handles results the same way as sendGift, except that success does not record
                // the team id.
                if (param.result == 0) {
                    // success
                    callback(true)
                } else {
                    if (param.result == 10003) {
                        TGTToast.showToastWithCode("余额不足", param.result)// 10003余额不足
                    } else {
                        TGTToast.showToastWithCode(param.msg, param.result)
                    }
                    callback(false)
                }
            }
        }, param)
    }

    /**
     * 初始化并发起发送礼物请求
     * @param team 发送给谁
     * @param item 发送的礼物
     * @param callback 回调初过
     */
    fun sendSupportGift(context: Context, team: SupportTeams.Team, item: GiftConf.BaseGiftItem, callback: (Boolean) -> Unit): MultiClickShowBean {
        // 发送礼物接口
        val multiClickShowBean = MultiClickShowBean()
        multiClickShowBean.isFinish = false
        multiClickShowBean.giftConf = item
        multiClickShowBean.match_id = RoomInfoManager.getCurrChannelInfo()?.running_match?.matchid ?: ""
        multiClickShowBean.roomid = RoomInfoManager.getCurrRoomId()
        multiClickShowBean.team_id = team.teamid
        multiClickShowBean.team_name = team.team_name
        // The hit id joins the user id and the current time in milliseconds with no separator, so
        // user 42 at 5000 ms gives "425000". Every request built from this bean carries it,
        // sendGiftEnd included.
        multiClickShowBean.hitId = "" + AccountMgr.getInstance().myselfUserId + System.currentTimeMillis()
        // A new combo starts at hit 1, so the first request sends a count of one.
        multiClickShowBean.begin_hit = 1
        multiClickShowBean.current_hit_cnt = 1

        // Only coin gifts get a money type and a balance snapshot from the coin cache, and a
        // missing coin type gives balance 0. Other gift types leave these fields at the bean's
        // defaults.
        if (item is GiftConf.Item) {
            multiClickShowBean.money_type = item.money_type
            multiClickShowBean.balance = getTargetCoinItem(item.money_type)?.balance ?: 0
        }
        // The bean is returned right away, before the request finishes. The caller can then raise
        // current_hit_cnt for more hits and pass the same bean to sendGiftReq or sendGiftEnd.
        sendGiftReq(context, multiClickShowBean, callback)
        return multiClickShowBean
    }

    /**
     * Builds a self-sent chat gift message showing one gift at the given hit count and hands it to
     * ChatUitl. Any throwable is printed and swallowed, so problems here never reach the caller.
     */
    fun initGiftMsg(context: Context, multiClickShowBean: MultiClickShowBean, current_hit_cnt: String) {
        try {
            val giftMsgEvent = GiftMsgEvent()
            giftMsgEvent.thumb = ConfigHelper.getInstance().getStringConfig("gift_prefix") + multiClickShowBean.giftConf?.thumb
            giftMsgEvent.giftName = multiClickShowBean.giftConf?.gift_name ?: ""
            giftMsgEvent.num = "" + 1
            giftMsgEvent.hitCnt = current_hit_cnt
            giftMsgEvent.isSelf = true
            giftMsgEvent.moneyType = "" + multiClickShowBean.money_type
            giftMsgEvent.userNick = AccountMgr.getInstance().platformAccountInfo.nickName
            ChatUitl.mInstance.procGiftMsg(giftMsgEvent)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }


    /**
     * 是否有足够钱或有礼物数量可以赠送打基础
     * @param giftInfo gift
     * @return Boolean
     */
    fun isBalanceEnough(giftInfo: GiftConf.BaseGiftItem): Boolean {
        // A coin gift is affordable when its price is not greater than the cached balance, with a
        // missing coin type counted as 0. Price 10 with balance 10 is enough, but balance 9 or no
        // entry is not. A backpack gift needs at least one left, and any other type is never
        // enough.
        return if (giftInfo is GiftConf.Item) {
            !(giftInfo.price > getTargetCoinItem(giftInfo.money_type)?.balance ?: 0)
        } else if (giftInfo is BackpackGift.Item) {
            giftInfo.gift_cnt > 0
        } else {
            false
        }
    }

    /**
     * Holds the balances last loaded by getBalance or passed to updateCoins. getAllCoins hands out
     * this same list, not a copy.
     */
    private val coins = ArrayList<BalanceResp.Balance>()
    fun updateCoins(coin: List<BalanceResp.Balance>) {
        coins.clear()
        coins.addAll(coin)
    }

    fun getAllCoins() = coins

    /**
     * Returns the first balance with the given coin type, or null when the cache has none.
     */
    fun getTargetCoinItem(coinType: Int): BalanceResp.Balance? {
        coins.forEach {
            if (it.coin_type == coinType) return it
        }
        return null
    }

    /**
     * Shows the local user's own gift in the hengfu without waiting for the server. Begin and end
     * sequence are both the current hit count, so each call shows one hit, and msgId is a random
     * int. Any exception is logged and the display is skipped.
     */
    fun showLocalHengfu(multiClickShowBean: MultiClickShowBean, chatView: ChatView) {
        try {
            val account: AccountMgr.PlatformAccountInfo = AccountMgr.getInstance().platformAccountInfo
            val giftBean = GiftBean()
            giftBean.for_teamid = multiClickShowBean.team_id
            giftBean.userid = Sessions.globalSession().userId
            giftBean.user_nick = account.nickName
            giftBean.cnt = 1
            giftBean.avatar = account.avatar
            giftBean.price = multiClickShowBean.giftConf.price.toInt()
            giftBean.gift_icon_url = multiClickShowBean.giftConf.icon ?: ""
            giftBean.gift_effectid = multiClickShowBean.giftConf.effect ?: ""
            giftBean.gift_name = multiClickShowBean.giftConf.gift_name ?: ""
            giftBean.begin_hit_seq = multiClickShowBean.current_hit_cnt
            giftBean.end_hit_seq = multiClickShowBean.current_hit_cnt
            giftBean.hitid = multiClickShowBean.hitId
            giftBean.show_type = multiClickShowBean.giftConf.show_type
            giftBean.show_time_ms = multiClickShowBean.giftConf.showtime_ms.toInt()
            giftBean.baseplate_id = multiClickShowBean.giftConf.baseplateid.toString()
            giftBean.number_effectid = multiClickShowBean.giftConf.number_effectid.toString()
            giftBean.value = multiClickShowBean.giftConf.price.toInt()
            giftBean.isSelf = true
            giftBean.showedGiftNum = 0
            giftBean.msgId = Random().nextInt()
            giftBean.isLive = false
            giftBean.bgUrl = multiClickShowBean.giftConf.baseplate ?: ""

            // Cheer effect fields exist only on coin gift configs, so other gift types leave them
            // unset.
            if (multiClickShowBean.giftConf is GiftConf.Item) {
                val conf = multiClickShowBean.giftConf as GiftConf.Item
                giftBean.cheer_trigger_effect_count = conf.cheer_trigger_effect_count
                giftBean.cheer_trigger_effect = conf.cheer_trigger_effect
            }

            HengfuDataUtil.getInstance().receiveGift(giftBean)
            chatView.showHnegfu()
        } catch (ex: Exception) {
            b.d(TAG, "send local gift error " + ex.message)
        }
    }

    fun upAnimation(context: Context, view: View) {
        // Slides the view up from tga_support_window_height below its place back into place over
        // 200 ms. fillAfter keeps the view at its end position.
        val dimension = context.resources.getDimension(R.dimen.tga_support_window_height)
        TranslateAnimation(
            0f,
            0f,
            dimension,
            0f).apply {
            duration = 200
            fillAfter = true
            interpolator = AccelerateDecelerateInterpolator()
        }.also {
            view.startAnimation(it)
        }
    }

    fun downAnimation(context: Context, view: View) {
        // Slides the view down by the window height over 200 ms. Because fillAfter is false the
        // view would jump back when the animation ends, so onAnimationEnd hides it with GONE.
        val dimension = context.resources.getDimension(R.dimen.tga_support_window_height)
        TranslateAnimation(
            0f,
            0f,
            0f,
            dimension).apply {
            duration = 200
            fillAfter = false
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    view.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }.also {
            view.startAnimation(it)
        }
    }
}
