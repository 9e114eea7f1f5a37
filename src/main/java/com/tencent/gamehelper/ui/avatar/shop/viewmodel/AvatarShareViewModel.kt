/*
 * Drives avatar-frame shop and bag actions: buying, claiming and deleting shop items through
 * ShopApi, and wearing or removing a frame through BagUtil. Each action runs asynchronously and
 * shows a toast with its outcome. On success it posts to changeData so observers can refresh:
 * unwearing posts true, and the other actions post false. Wearing and removing also update the
 * current user's cached contact and clear that user's AvatarManager cache. No method here writes
 * the other LiveData fields, so they are left for callers to set and observe.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.AvatarManager
import com.tencent.gamehelper.net.ICallbackCode
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarBuyRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarDeleteRequest
import com.tencent.gamehelper.ui.campbag.interfaces.ICallback
import com.tencent.gamehelper.ui.campbag.net.EquipDecorationItemRsp
import com.tencent.gamehelper.ui.campbag.util.BagUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.gamehelper.net.api.ShopApi
import com.tencent.gamehelper.utils.interfaces.RetCallback
import com.tencent.netlib.core.DataApiService

class AvatarShareViewModel : ViewModel() {
    var changeFrame = MutableLiveData<AvatarShopItemBean>()
    var changeData = MutableLiveData<Boolean>()
    var resetAvatar = MutableLiveData<Boolean>()
    val inUseAvatar = MutableLiveData<String>()
    val userInfo = MutableLiveData<AvatarMainBean>()

    /**
     * 取消商店点击事件
     */
    val cancelShopClick = MutableLiveData<Boolean>()
    /**
     * 取消背包点击事件
     */
    val cancelBagClick = MutableLiveData<Boolean>()

    val coinInfo = MutableLiveData<AvatarCoinInfo>()
    val coins = MutableLiveData<Int>()
    val coinsUri = MutableLiveData<String>()
    val coinsDataUri = MutableLiveData<String>()

    /**
     * Sends a purchase request. callBack receives 0 on success and -1 when the message-carrying
     * failure overload fires. That failure message is toasted only if it is non-empty.
     */
    fun buyAvatar(shopItemID: String = "", quantity: Int = 0, obtainWayOpt: Int = 0, currencyType: Int = 0, price: Int = 0,
                  callBack: ICallbackCode) {
        val request = AvatarBuyRequest(shopItemID, quantity, obtainWayOpt, currencyType, price)
        DataApiService.createApi(ShopApi::class.java).buyShopItem(request).enqueue(object : NetCallback<Boolean>() {
            override fun onSuccessful(response: Result<Boolean>) {
                TGTToast.showToast("兑换成功")
                // postValue is used because the network callback may run off the main thread, and
                // LiveData accepts posted values from any thread.
                changeData.postValue(false)
                callBack?.onResult(0)
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                if (!TextUtils.isEmpty(errorMsg)) TGTToast.showToast(errorMsg!!)
                callBack?.onResult(-1)
            }

            override fun onFail(errorCode: Int) {}
        })
    }

    /**
     * Deletes an owned item by its ID. Success posts false to changeData, and failure toasts the
     * numeric error code.
     */
    fun deleteAvatar(itemID: String) {
        val request = AvatarDeleteRequest(itemID)
        DataApiService.createApi(ShopApi::class.java).deleteAvatar(request).enqueue(object : NetCallback<Boolean>() {
            override fun onSuccessful(response: Result<Boolean>) {
                changeData.postValue(false)
                TGTToast.showToast("删除成功")
            }

            override fun onFail(errorCode: Int) {
                TGTToast.showToast("删除失败: $errorCode")
            }
        })
    }

    /**
     * Claims an item through the same buyShopItem endpoint and request type as buyAvatar, but it
     * reports only by toast and gives the caller no result callback.
     */
    fun getAvatar(shopItemID: String = "", quantity: Int = 0, obtainWayOpt: Int = 0, currencyType: Int = 0, price: Int = 0) {
        val request = AvatarBuyRequest(shopItemID, quantity, obtainWayOpt, currencyType, price)
        DataApiService.createApi(ShopApi::class.java).buyShopItem(request).enqueue(object : NetCallback<Boolean>() {
            override fun onSuccessful(response: Result<Boolean>) {
                TGTToast.showToast("领取成功")
                changeData.postValue(false)
            }

            override fun onFail(errorCode: Int) {
                TGTToast.showToast("领取失败$errorCode")
            }
        })
    }

    /**
     * Unequips a frame. On retCode 0 it blanks the cached frame URL on the current user's contact,
     * clears that user's avatar cache and posts true.
     */
    fun unwearAvatar(itemID: String, instanceID: String){
        BagUtil.equipDecorationItem(itemID, instanceID, false,
            object : RetCallback<Any> {
                override fun onCallback(retCode: Int, retMsg: String?, t: Any?) {
                    if (retCode == 0) {
                        val userId = ConfigManager.getInstance().getStringConfig("user_id")
                        // user_id is parsed as a Long. A missing or non-numeric value falls back
                        // to 0 for the lookup, and a null contact skips the local update.
                        val contact = AppContactManager.getInstance().getAppContact(userId.toLongOrNull()?:0)
                        contact?.run {
                            f_avatarFrane = ""
                        }
                        TGTToast.showToast("卸下成功")
                        AvatarManager.getInstance().clearCache(userId)
                        changeData.postValue(true)
                    } else {
                        TGTToast.showToast("卸下失败：${retCode}")
                    }
                }
            }
        )
    }

    /**
     * Equips a frame, then builds an AvatarMainBean from itemID and version and stores the URL
     * from its getFrameUrl on the cached contact.
     */
    fun wearAvatar(itemID: String, instanceID: String,loverAvatar:Boolean = false,version: String = ""){
        BagUtil.equipDecorationItem(itemID, instanceID, true,
            object : RetCallback<Any> {
                override fun onCallback(retCode: Int, retMsg: String?, t: Any?) {
                    if (retCode == 0) {
                        val userId = ConfigManager.getInstance().getStringConfig("user_id")
                        val contact = AppContactManager.getInstance().getAppContact(userId.toLongOrNull()?:0)
                        val avatar = AvatarMainBean()
                        avatar.avatarFrameId = itemID
                        avatar.version = version
                        // Without a contact, the user is treated as userSex 1.
                        avatar.userSex = contact?.f_sex ?: 1
                        // avatarSex is 3 for a lover avatar. Otherwise it is the opposite of
                        // userSex: userSex 1 gives 2, and any other value gives 1. For example, a
                        // missing contact gives userSex 1 and so avatarSex 2.
                        if (loverAvatar) {
                            avatar.avatarSex = 3
                        } else {
                            if (avatar.userSex == 1){
                                avatar.avatarSex = 2
                            } else {
                                avatar.avatarSex = 1
                            }
                        }
                        contact?.run {
                            f_avatarFrane = avatar.getFrameUrl()
                        }
                        TGTToast.showToast("佩戴成功")
                        AvatarManager.getInstance().clearCache(userId)
                        changeData.postValue(false)
                    } else {
                        TGTToast.showToast("佩戴失败")
                    }
                }
            }
        )
    }
}
