/*
 * Loads and publishes the data for the decoration centre screen, and every result reaches
 * observers through postValue because the work runs on callbacks and threads.
 * getDecoCenterMainInfo sends request 5012 and spreads its response across user info, filtered
 * subtypes, charm, currencies, coin info and two button JSON strings, moving state through numeric
 * codes. getUserDecorationsInfo sends request 5003, updates local contact and user-info caches for
 * one decoration type, and can signal restoreDefaultClick. fetchCoinInfo repeats request 5012 but
 * refreshes only the currency data. getBlurBg loads and blurs an image on its own thread.
 * oldUserSex is shared: the main-info response writes it, and the 1001 decoration branch writes it
 * again.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.base.foundationutil.FastBlur
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.AvatarManager
import com.tencent.gamehelper.model.ChatFrameInfo
import com.tencent.gamehelper.request.TGTServer
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopTabBean
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterMainInfoReq
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterMainInfoRsp
import com.tencent.gamehelper.ui.avatar.shop.net.GetUserDecorationsInfoReq
import com.tencent.gamehelper.ui.avatar.shop.net.GetUserDecorationsInfoRsp
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import com.tencent.gamehelper.ui.username.UserInfoUIManager
import com.tencent.gamehelper.utils.GlideUtil
import java.util.concurrent.ExecutionException
import org.json.JSONObject

class AvatarMainViewModel : ViewModel() {
    companion object {
        private const val TAG = "AvatarShopShareViewModel"
        private const val BLUR_RADIUS = 40 // 适当的模糊半径
        private const val SCALE_RATIO = 1 // 缩放比例
    }

    var oldUserSex: Int = 0
    val blurBitmap = MutableLiveData<Bitmap>()
    val tabList = MutableLiveData<List<AvatarShopTabBean>>()
    val state = MutableLiveData<Int>()
    val userInfo = MutableLiveData<AvatarMainBean>()
    val nameColor = MutableLiveData<String>()
    val chatFrame = MutableLiveData<ChatFrameInfo>()
    val mySubTypesList = MutableLiveData<List<SubTypeInfo>>()
    val shopSubTypesList = MutableLiveData<List<SubTypeInfo>>()
    val coinInfo = MutableLiveData<AvatarCoinInfo>()
    /**
     * Holds the string form of the "androidbutton" object parsed from the selected currency's
     * androidGetButton. coinsDataUri does the same for androidDetailButton.
     */
    var coinsUri: MutableLiveData<String> = MutableLiveData()
    var coinsDataUri: MutableLiveData<String> = MutableLiveData()
    var currenciesList: MutableLiveData<List<CurrencyInfo>?> = MutableLiveData()
    var charm: MutableLiveData<Int?> = MutableLiveData()
    /**
     * Receives the tabType once getUserDecorationsInfo finishes with isChange true.
     */
    val restoreDefaultClick = MutableLiveData<Int>()

    /**
     * 获取金币信息
     *
     * @param currencies List<CurrencyInfo>?
     */
    private fun getAvatarCoinInfo(currencies: List<CurrencyInfo>?): AvatarCoinInfo? {
        var userCurrencies: AvatarCoinInfo? = null
        currencies?.forEach {
            if (it.type == 5) {
                userCurrencies = AvatarCoinInfo(it.icon, it.num)
            }
        }
        if (userCurrencies == null && currencies?.isNotEmpty() == true) {
            userCurrencies = AvatarCoinInfo(currencies.getOrNull(0)?.icon, currencies.getOrNull(0)?.num)
        }
        return userCurrencies
    }

    /**
     * 获取金币信息
     *
     * @param currencies List<CurrencyInfo>?
     */
    private fun getCurrenciesBean(currencies: List<CurrencyInfo>?): CurrencyInfo? {
        // Uses the same selection rule as getAvatarCoinInfo but returns the CurrencyInfo itself,
        // so the caller can read its button fields.
        var userCurrencies: CurrencyInfo? = null
        currencies?.forEach {
            if (it.type == 5) {
                userCurrencies = it
            }
        }
        if (userCurrencies == null && currencies?.isNotEmpty() == true) {
            userCurrencies = currencies.getOrNull(0)
        }
        return userCurrencies
    }

    fun getBlurBg(context: Context?, url: String?) {
        // A raw Thread is used because future.get() blocks until Glide finishes loading.
        Thread {
            val future = GlideUtil.with(context).asBitmap().load(url).submit()
            try {
                val originalBitmap = future.get()
                // 检查图片是否加载成功
                if (originalBitmap != null) {
                    // Bitmap.copy produces a new mutable ARGB_8888 bitmap, so the blur works on
                    // the copy and not on the bitmap Glide returned.
                    val bitmapCopy = originalBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                    // 检查图片是否拷贝成功
                    if (bitmapCopy != null) {
                        // SCALE_RATIO is 1, so the size is unchanged. For example, 1080/1 stays
                        // 1080, and createScaledBitmap produces a same-size bitmap.
                        val width = bitmapCopy.width / SCALE_RATIO
                        val height = bitmapCopy.height / SCALE_RATIO
                        val bmpScaled = Bitmap.createScaledBitmap(
                            bitmapCopy,
                            width,
                            height,
                            false
                        )
                        // 检查图片是否缩放成功
                        if (bmpScaled != null) {
                            val blurBitmap =
                                FastBlur.doBlur(
                                    bmpScaled,
                                    BLUR_RADIUS,
                                    true
                                )
                            this@AvatarMainViewModel.blurBitmap.postValue(blurBitmap)
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } finally {
                // The finally block clears the Glide request after both success and the caught
                // failures.
                GlideUtil.with(context).clear(future)
            }
        }.start()
    }

    fun getDecoCenterMainInfo() {
        // Code 10000 is posted before the request is sent.
        state.postValue(10000)
        val access = object : PGSimpleAccess(5012) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                var tempRsp = rsp
                val resp: GetDecoCenterMainInfoRsp?
                resp = try {
                    JsonUtils.fromJson(tempRsp.toString(), GetDecoCenterMainInfoRsp::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // A parse failure, which gives a null resp, or a non-zero retCode posts 40000 and
                // returns before any other LiveData is touched.
                if (resp == null || retCode != 0) {
                    state.postValue(40000)
                    return
                }
                // Missing fields default to "" or 0, and avatarSex is always set to 0.
                val avatarInfo = AvatarMainBean()
                avatarInfo.avatar = resp.userInfo?.avatar ?: ""
                avatarInfo.userSex = resp.userInfo?.sex ?: 0
                avatarInfo.hideSex = resp.userInfo?.hideSex ?: 0
                oldUserSex = resp.userInfo?.sex ?: 0
                avatarInfo.avatarFrameUrl = resp.decorationInfo?.avatarFrame ?: ""
                avatarInfo.nameColor = resp.decorationInfo?.nameColor ?: ""
                avatarInfo.chatFrame = resp.decorationInfo?.chatFrame
                avatarInfo.avatarSex = 0
                avatarInfo.nickname = resp.userInfo?.nickname ?: ""
                avatarInfo.roleName = resp.roleInfo?.roleName ?: ""
                avatarInfo.roleJob = resp.roleInfo?.roleJob ?: ""
                userInfo.postValue(avatarInfo)

                // Only subtypes with id 1001, 1002 or 1004 are kept, the same ids
                // getUserDecorationsInfo branches on. For example, ids [1001,1003,1004] become
                // [1001,1004].
                val mySubTypes = (resp.mySubTypes as ArrayList<SubTypeInfo>).filter { it.id == 1001 || it.id == 1002 || it.id == 1004 }
                mySubTypesList.postValue(mySubTypes)
                val shopSubTypes = (resp.shopSubTypes as ArrayList<SubTypeInfo>).filter { it.id == 1001 || it.id == 1002 || it.id == 1004 }
                shopSubTypesList.postValue(shopSubTypes)
                charm.postValue(resp.charm)

                // 金币
                val currencies = resp.currencies
                // The full list is posted, and coinInfo holds the entry chosen by
                // getAvatarCoinInfo.
                currenciesList.postValue(currencies)
                coinInfo.postValue(getAvatarCoinInfo(currencies))
                val userCurrencies = getCurrenciesBean(currencies)
                // A missing currency or button string becomes "", which the JSONObject constructor
                // rejects, so control goes to the catch.
                val androidGetButton = userCurrencies?.androidGetButton ?: ""
                val detailButton = userCurrencies?.androidDetailButton ?: ""
                var coinsJson: JSONObject? = null
                var coinsDataJson: JSONObject? = null
                // If the first parse throws, the second is skipped and both stay null. If only the
                // second throws, coinsJson is still set and posted below. In every case 30000 is
                // posted: from the catch on failure, or from the check at the end on success.
                try {
                    coinsJson = JSONObject(androidGetButton).get("androidbutton") as JSONObject
                    coinsDataJson = JSONObject(detailButton).get("androidbutton") as JSONObject
                } catch (e: Exception) {
                    e.printStackTrace()
                    state.postValue(30000)
                }
                // Each URI is posted only when its own JSON was parsed.
                coinsJson?.let { coinsUri.postValue(it.toString()) }
                coinsDataJson?.let { coinsDataUri.postValue(it.toString()) }

                if (coinsJson != null && coinsDataJson != null) {
                    state.postValue(30000)
                }
            }
        }
        // The request carries the current user id and the app version code as a Long.
        val req = JsonUtils.toJson(GetDecoCenterMainInfoReq(AccountMgr.getInstance().getMyselfUserId(), TGTServer.getInstance().versionCode.toLong()))
        access.sendMessage(req)
    }

    fun getTab() {
        // Two fixed tabs, with ids 1 and 2, are posted in this order.
        val tab1 = AvatarShopTabBean(1, "商城")
        val tab2 = AvatarShopTabBean(2, "我的")
        val tabList = arrayListOf<AvatarShopTabBean>()
        tabList.add(tab1)
        tabList.add(tab2)
        this.tabList.postValue(tabList)
    }

    fun getUserDecorationsInfo(data: ChangeDataBean?) {
        // A null data argument gives tabType 1001 and isChange false.
        val tabType = data?.tabType ?: 1001
        val isChange = data?.isChange ?: false
        val access = object : PGSimpleAccess(5003) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                var tempRsp = rsp
                val resp: GetUserDecorationsInfoRsp?
                resp = try {
                    JsonUtils.fromJson(tempRsp.toString(), GetUserDecorationsInfoRsp::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // Both the transport retCode and the body's retCode must be 0. Otherwise no cache
                // is updated and restoreDefaultClick is not posted.
                if (resp == null || retCode != 0) {
                    return
                }
                if (resp.retCode != 0) {
                    return
                }
                val decorInfo = resp.decorInfo
                // Each tab type updates a different cache. Any other tabType updates none, yet can
                // still post restoreDefaultClick.
                when (tabType) {
                    1001 -> {
                        // The user id is read from the config as a string. A non-numeric value
                        // falls back to 0L for the contact lookup, while clearCache still gets the
                        // raw string.
                        val userID = ConfigManager.getInstance().getStringConfig("user_id")
                        val appContact = AppContactManager.getInstance().getAppContact(userID.toLongOrNull() ?: 0L)
                        appContact?.f_avatarFrane = decorInfo.avatarFrame
                        oldUserSex = decorInfo.sex
                        AvatarManager.getInstance().clearCache(userID)
                    }
                    1002 -> {
                        // This branch takes the user id from AccountMgr, not from the config as
                        // the 1001 branch does.
                        val userId = AccountMgr.getInstance().getMyselfUserId().toString()
                        UserInfoUIManager.getUserInfoUI(userId)
                            .nameColorJson = decorInfo.nameColor
                    }
                    1004 -> {
                        val myContact = AppContactManager.getInstance().getMySelfContact()
                        myContact?.f_chatFrame = decorInfo.chatFrame
                    }
                }
                // restoreDefaultClick is posted only after the cache update above.
                if (isChange) {
                    restoreDefaultClick.postValue(tabType)
                }
            }
        }
        val req = JsonUtils.toJson(GetUserDecorationsInfoReq(AccountMgr.getInstance().getMyselfUserId()))
        access.sendMessage(req)
    }

    /**
     * Sends the same 5012 request as getDecoCenterMainInfo but updates only currenciesList and
     * coinInfo. It posts no state codes, and failures return without any output.
     */
    fun fetchCoinInfo() {
        val access = object : PGSimpleAccess(5012) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                var tempRsp = rsp
                val resp: GetDecoCenterMainInfoRsp?
                resp = try {
                    JsonUtils.fromJson(tempRsp.toString(), GetDecoCenterMainInfoRsp::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (resp == null || retCode != 0) {
                    return
                }
                // 金币
                val currencies = resp.currencies
                currenciesList.postValue(currencies)
                coinInfo.postValue(getAvatarCoinInfo(currencies))
            }
        }
        val req = JsonUtils.toJson(GetDecoCenterMainInfoReq(AccountMgr.getInstance().getMyselfUserId(), TGTServer.getInstance().versionCode.toLong()))
        access.sendMessage(req)
    }
}
