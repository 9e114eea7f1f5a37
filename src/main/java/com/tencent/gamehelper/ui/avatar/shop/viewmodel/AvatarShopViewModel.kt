/*
 * Builds the avatar shop screen's state from the shop API and exposes it through LiveData.
 * loadShopAvatar and refreshData send the same request; their callbacks hand the response to
 * handleShopAvatar or handleRefreshData. Each handler turns every shop entry into an
 * AvatarShopItemBean with an attached AvatarActionBarBean, and picks the button state from
 * ownership, wearing status, buy limits, obtain option and sale window. getState, canRenewal and
 * setTimeText are shared helpers for that choice. Results go out with postValue: coins and coin
 * info first, then the item list, then a numeric status code.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarShopRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarShopResponse
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.campbag.util.BagUtil
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.gamehelper.net.api.ShopApi
import com.tencent.netlib.core.DataApiService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Holds no request state of its own; the only state carried between calls is the current avatars
 * list, which handleRefreshData reads to keep the user's selection.
 */
class AvatarShopViewModel : ViewModel() {

    /**
     * Item list built by the last successful load or refresh; replaced as a whole, never changed
     * in place.
     */
    var avatars = MutableLiveData<List<AvatarShopItemBean>>()
    /**
     * Screen status codes posted in this class: 10000 loading, 30000 list ready, 40000 request
     * failed, 50000 no usable entries.
     */
    var status = MutableLiveData<Int>()
    var actionbar = MutableLiveData<AvatarShopItemBean>()
    /**
     * Amount of the first coin entry, or null when that entry is missing or its num is not an
     * integer string.
     */
    var coins = MutableLiveData<Int>()
    /**
     * Same coin amount as coins, plus that coin's icon, bundled for views that need both.
     */
    val coinInfo = MutableLiveData<AvatarCoinInfo>()
    /**
     * JSON text of the first coin's "androidbutton" get-button map; only handleShopAvatar posts
     * it, so a refresh leaves the last value.
     */
    var coinsUri = MutableLiveData<String>()
    /**
     * JSON text of the first coin's "androidbutton" detail-button map; "{}" when the map is
     * absent.
     */
    var coinsDataUri = MutableLiveData<String>()

    /**
     * Sets button state for condition-based entries (option 2) and writes results into both beans
     * passed in. When overdueData returns false nothing is changed, so the caller's earlier values
     * stay. Otherwise the first condition way decides: type "charm" compares the user's charm with
     * its limit (state 5 and canGet 1 if reached, else state 4 and canGet 0); any other or missing
     * type gives 7. The preStartData check runs last on purpose, so state 8 overrides every
     * earlier result.
     */
    private fun getState(
        shopItemData: AvatarShopResponse.ShopItemData,
        data: AvatarShopResponse,
        action: AvatarActionBarBean,
        avatarItemBean: AvatarShopItemBean
    ) {
        val overdue =
            AvatarFrameUtil.overdueData(shopItemData.saleTime.saleBeginTime, shopItemData.saleTime.saleEndTime)
        if (overdue) {
            // The nullable String equals extension returns false for a null type, so a missing
            // condition way falls to state 7.
            if (shopItemData.obtainWay?.conditionWay?.getOrNull(0)?.type.equals("charm")) {
                //condition way by charm
                if (data.userAttachInfo.charm >= shopItemData.obtainWay?.conditionWay?.getOrNull(0)?.limit ?: 999999) {
                    //can get the avatar
                    action.buttonState = 5
                    avatarItemBean.canGet = 1
                } else {
                    //can not get the avatar
                    action.buttonState = 4
                    avatarItemBean.canGet = 0
                }
            } else {
                //unknown condition way
                action.buttonState = 7
            }
            // Must stay after the charm branch, since its state 8 and canGet 0 are meant to
            // replace what that branch set.
            val preOpen = AvatarFrameUtil.preStartData(shopItemData.saleTime.saleBeginTime, shopItemData.saleTime.saleEndTime)
            if (preOpen) {
                action.buttonState = 8//即将兑换
                avatarItemBean.canGet = 0
            }
        }
    }

    /**
     * Decides whether an owned item shows a renewal offer. Checks run in order and the first
     * failing one returns false: buy limit above 1, purchases still below the limit, time left
     * above 0, and obtain option 1. Example: limit 3, bought 1, remainTime 3600, option 1 gives
     * true; limit 1 gives false at the first check whatever else holds.
     */
    private fun canRenewal(shopItemData: AvatarShopResponse.ShopItemData): Boolean {
        return if (shopItemData.buyLimit.personalBuyLimit <= 1) {
            false
        } else if (shopItemData.personalInfo.personalBuyQuantity >= shopItemData.buyLimit.personalBuyLimit) {
            false
        } else if (shopItemData.personalInfo.remainTime <= 0) {
            false
        } else if (shopItemData.obtainWay.option != 1) {
            false
        } else true

    }

    /**
     * Rebuilds the list like handleShopAvatar but also sets unwear on every item and restores the
     * previous selection. It does not post coinsUri or coinsDataUri. A null response or null item
     * list posts 50000.
     */
    private fun handleRefreshData(data: AvatarShopResponse?, unwear: Boolean = false) {
        // Selection is carried across the refresh by shopItemID, not by position, so reordered or
        // removed entries are handled. If several items are clicked with their bar shown, the last
        // one in the old list wins.
        var selectSequence = ""
        avatars.value?.forEach {
            if (it.click && it?.action?.show == true) {
                selectSequence = it.shopItemID
            }
        }
        var list = mutableListOf<AvatarShopItemBean>()
        // Coin values are posted only when userAttachInfo is present; the item building below
        // still reads userAttachInfo and expects it to be there.
        if (data?.userAttachInfo != null) {
            coins.postValue(data.userAttachInfo.coins?.getOrNull(0)?.num?.toIntOrNull())
            val info = AvatarCoinInfo()
            info.coinNum = data.userAttachInfo.coins?.getOrNull(0)?.num?.toIntOrNull()
            info.iconUrl = data.userAttachInfo.coins?.getOrNull(0)?.icon?.toString()
            coinInfo.postValue(info)
        }
        // A non-null but empty shopItemList also ends in 50000 through the empty-list check below.
        if (data?.shopItemList != null) {
            val shopList = data.shopItemList
            //mean have data
            shopList.forEach { shopItemData ->
                if (shopItemData.item != null) {
                    val avatarItemBean = AvatarShopItemBean()
                    avatarItemBean.avatarID = shopItemData.item.id
                    avatarItemBean.shopItemID = shopItemData.shopItemID
                    // Missing instance IDs and versions become empty strings, so bean fields are
                    // never null here.
                    avatarItemBean.instanceID = shopItemData.personalInfo.instanceID ?: ""
                    avatarItemBean.name = shopItemData.item.name
                    avatarItemBean.avatarVersion = shopItemData.item.version ?: ""
                    avatarItemBean.sex = shopItemData.item.sex
                    avatarItemBean.inUse = shopItemData.personalInfo.inUse
                    avatarItemBean.typeID = shopItemData.item.typeID
                    avatarItemBean.subTypeID = shopItemData.item.subTypeID
                    avatarItemBean.option = shopItemData.obtainWay.option
                    avatarItemBean.price = shopItemData.obtainWay?.currencyWay?.price?.toString() ?: ""
                    avatarItemBean.unwear = unwear
                    // Shows the new badge only when the server flags the entry and
                    // checkNewIconShow also agrees for this shopItemID.
                    avatarItemBean.isNew = if (shopItemData.isNew) {
                        AvatarFrameUtil.checkNewIconShow(avatarItemBean.shopItemID)
                    } else {
                        false
                    }

                    avatarItemBean.alreadyOwned = shopItemData.personalInfo.alreadyOwned
                    avatarItemBean.validDayType = shopItemData.validDate.type
                    avatarItemBean.desc = shopItemData.obtainWay.desc

                    //action bar
                    val action = AvatarActionBarBean()
                    // Every bar starts hidden; only the selection restore further down can show
                    // one.
                    action.show = false
                    action.title = shopItemData.item.name

                    action.version = shopItemData.item.version ?: ""
                    action.newAvatarId = shopItemData.item.id
                    action.shopItemID = shopItemData.shopItemID
                    action.instanceID = shopItemData.personalInfo.instanceID ?: ""
                    action.sex = shopItemData.item.sex
                    action.typeID = shopItemData.item.typeID
                    action.subTypeID = shopItemData.item.subTypeID
                    // Current worn avatar ID, taken as the first ID under map key "1" in wearIDs,
                    // or "" when either is missing.
                    action.oldAvatarId = data.userAttachInfo.wearIDs?.get("1")?.getOrNull(0) ?: ""
                    //info part

                    when (shopItemData.validDate.type) {
                        2 -> {
                            val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                            // startTime and endTime are seconds, so they are multiplied by 1000
                            // for Date; 90 seconds becomes 90000 ms. The result is a
                            // "yyyy.MM.dd至yyyy.MM.dd" range in the device locale.
                            val startTimeText = sdf.format(Date(shopItemData.validDate.startTime * 1000))
                            val endTimeText = sdf.format(Date(shopItemData.validDate.endTime * 1000))
                            action.infoState = 3
                            action.infoText1 = "${startTimeText}至$endTimeText"
                        }
                        0 -> {
                            action.infoState = 4
                            action.infoText1 = shopItemData.item.desc
                        }
                        1 -> {
                            action.infoState = 2
                            action.infoText1 = shopItemData.item.desc
                            // validDays 30 gives "30天" (30 days).
                            action.infoText2 = shopItemData.validDate.validDays.toString() + "天"
                        }
                    }

                    // Owned entries get their state from wearing status and buy limits; unowned
                    // ones from the obtain option alone.
                    if (shopItemData.personalInfo.alreadyOwned == 1) {
                        //have owned
                        if (shopItemData.personalInfo.inUse == 1) {
                            // Worn items get state 1; time left is shown only for limited items
                            // bought up to their limit.
                            action.buttonState = 1

                            if (shopItemData.buyLimit != null) {
                                // The limit > 0 term keeps entries with limit 0 out: quantity 0
                                // against limit 0 would otherwise pass the first comparison.
                                if (shopItemData.personalInfo.personalBuyQuantity >= shopItemData.buyLimit.personalBuyLimit && shopItemData.buyLimit.personalBuyLimit > 0) {
                                    setTimeText(action, shopItemData)
                                }
                            }
                        } else {
                            // A limit of 0 skips the quantity check; options other than 1 and 2
                            // leave buttonState at its default.
                            if (shopItemData.buyLimit.personalBuyLimit == 0) {
                                if (shopItemData.obtainWay.option == 2) {
                                    getState(shopItemData, data, action, avatarItemBean)

                                } else if (shopItemData.obtainWay.option == 1) {
                                    action.buttonState = 3
                                    action.price = shopItemData.obtainWay.currencyWay.price.toString()
                                    if ((shopItemData.obtainWay.currencyWay.price) <= (data.userAttachInfo.coins.getOrNull(0)?.num?.toIntOrNull()
                                            ?: 0)
                                    ) {
                                        avatarItemBean.canGet = 0
                                    } else {
                                        //can not get the avatar
                                        avatarItemBean.canGet = 0
                                    }
                                }
                            } else if (shopItemData.personalInfo.personalBuyQuantity >= shopItemData.buyLimit.personalBuyLimit) {
                                action.buttonState = 0
                                setTimeText(action, shopItemData)
                            } else {
                                if (shopItemData.obtainWay.option == 2) {
                                    getState(shopItemData, data, action, avatarItemBean)
                                } else if (shopItemData.obtainWay.option == 1) {
                                    //can buy
                                    if (shopItemData.personalInfo.remainTime > 0) {
                                        action.buttonState = 0
                                    } else {
                                        action.buttonState = 3
                                    }
                                    action.price = shopItemData.obtainWay.currencyWay.price.toString()
                                    if ((shopItemData.obtainWay.currencyWay.price) <= (data.userAttachInfo.coins.getOrNull(0)?.num?.toIntOrNull()
                                            ?: 0)
                                    ) {
                                        avatarItemBean.canGet = 0
                                    } else {
                                        //can not get the avatar
                                        avatarItemBean.canGet = 0
                                    }
                                }
                            }
                        }
                        // Runs after the state branches for worn and unworn items alike, so on
                        // success it overwrites price and adds the time text to whatever state was
                        // chosen.
                        if (canRenewal(shopItemData)) {
                            action.showRenewal = 1
                            action.price = shopItemData.obtainWay.currencyWay.price.toString()
                            setTimeText(action, shopItemData)
                        }
                    } else {
                        //not buy
                        when (shopItemData.obtainWay.option) {
                            1 -> {
                                //buy
                                action.buttonState = 3
                                action.price = shopItemData.obtainWay.currencyWay.price.toString()
                                if ((shopItemData.obtainWay.currencyWay.price) <= (data.userAttachInfo.coins.getOrNull(0)?.num?.toIntOrNull()
                                        ?: 0)
                                ) {
                                    avatarItemBean.canGet = 0
                                } else {
                                    //can not get the avatar
                                    avatarItemBean.canGet = 0
                                }
                            }
                            2 -> {
                                //get condition
                                getState(shopItemData, data, action, avatarItemBean)
                            }
                            // overdueData true with preStartData true gives 8; overdueData true
                            // alone gives 2 with the activity URL; overdueData false gives 7 and
                            // no URL.
                            3 -> {
                                //skip to outer link
                                val overdue =
                                    AvatarFrameUtil.overdueData(
                                        shopItemData.saleTime.saleBeginTime,
                                        shopItemData.saleTime.saleEndTime
                                    )
                                if (overdue) {
                                    val startPre =
                                        AvatarFrameUtil.preStartData(
                                            shopItemData.saleTime.saleBeginTime,
                                            shopItemData.saleTime.saleEndTime
                                        )
                                    if (startPre) {
                                        action.buttonState = 8
                                        avatarItemBean.canGet = 0
                                    } else {
                                        action.buttonState = 2
                                        action.activtyUrl = shopItemData.obtainWay.activityWay.url
                                    }
                                } else {
                                    action.buttonState = 7
                                    avatarItemBean.canGet = 0
                                }
                            }
                        }
                    }
                    // The bar is attached after all branches have filled it, so later code can
                    // read it through avatarItemBean.action.
                    avatarItemBean.action = action

                    // With no earlier selection every item keeps click at its default and its bar
                    // hidden.
                    if (selectSequence.isNullOrEmpty().not()) {
                        if (shopItemData.shopItemID == selectSequence) {
                            avatarItemBean.click = true
                            avatarItemBean.action?.show = true
                        } else {
                            avatarItemBean.click = false
                            avatarItemBean.action?.show = false
                        }
                    }
                    list.add(avatarItemBean)
                }
            }
            // Status is posted after the list; on the main thread observers see the new list
            // before the 30000.
            if (list.isEmpty()) {
                //no data
                status.postValue(50000)
            } else {
                avatars.postValue(list)
                //success
                status.postValue(30000)
            }
        } else {
            status.postValue(50000)
        }
    }

    /**
     * First full load of the shop. Posts coin data and both button JSON strings, then builds the
     * list with the same state rules as handleRefreshData, but without unwear or selection
     * restore, so every bar starts hidden. A null response or null item list posts 50000.
     */
    private fun handleShopAvatar(data: AvatarShopResponse?) {
        if (data?.userAttachInfo != null) {
            coins.postValue(data.userAttachInfo.coins?.getOrNull(0)?.num?.toIntOrNull())
            val info = AvatarCoinInfo()
            info.coinNum = data.userAttachInfo.coins?.getOrNull(0)?.num?.toIntOrNull()
            info.iconUrl = data.userAttachInfo.coins?.getOrNull(0)?.icon?.toString()
            coinInfo.postValue(info)

            // Takes the "androidbutton" entry of the first coin's get-button map, or an empty map
            // when any step is missing.
            val getButton = data.userAttachInfo.coins?.getOrNull(0)?.androidGetButton?.get("androidbutton") ?: emptyMap<String, Any>()
            val detailButton = data.userAttachInfo.coins?.getOrNull(0)?.androidDetailButton?.get("androidbutton") ?: emptyMap<String, Any>()
            // JSONObject serializes the map, so an empty map is posted as "{}".
            val getButtonJson = JSONObject(getButton as Map<String, Any>)
            val detailButtonJson = JSONObject(detailButton as Map<String, Any>)
            coinsUri.postValue(getButtonJson.toString())
            coinsDataUri.postValue(detailButtonJson.toString())
        }

        // A non-null list whose entries all lack item data still posts 50000.
        if (data?.shopItemList != null) {
            val list = mutableListOf<AvatarShopItemBean>()
            val shopList = data.shopItemList
            //mean have data
            shopList.forEach { shopItemData ->
                if (shopItemData.item != null) {
                    val avatarItemBean = AvatarShopItemBean()
                    avatarItemBean.avatarID = shopItemData.item.id
                    avatarItemBean.option = shopItemData.obtainWay.option
                    avatarItemBean.price = shopItemData.obtainWay?.currencyWay?.price?.toString() ?: ""
                    avatarItemBean.shopItemID = shopItemData.shopItemID
                    avatarItemBean.instanceID = shopItemData.personalInfo.instanceID ?: ""
                    avatarItemBean.name = shopItemData.item.name
                    avatarItemBean.avatarVersion = shopItemData.item.version ?: ""
                    avatarItemBean.sex = shopItemData.item.sex
                    avatarItemBean.typeID = shopItemData.item.typeID
                    avatarItemBean.subTypeID = shopItemData.item.subTypeID
                    avatarItemBean.inUse = shopItemData.personalInfo.inUse
                    avatarItemBean.isNew = if (shopItemData.isNew) {
                        AvatarFrameUtil.checkNewIconShow(avatarItemBean.shopItemID)
                    } else {
                        false
                    }
                    avatarItemBean.alreadyOwned = shopItemData.personalInfo.alreadyOwned
                    avatarItemBean.validDayType = shopItemData.validDate.type
                    avatarItemBean.desc = shopItemData.obtainWay.desc

                    //action bar
                    val action = AvatarActionBarBean()
                    action.show = false
                    action.title = shopItemData.item.name

                    action.version = shopItemData.item.version ?: ""
                    action.newAvatarId = shopItemData.item.id
                    action.shopItemID = shopItemData.shopItemID
                    action.instanceID = shopItemData.personalInfo.instanceID ?: ""
                    action.typeID = shopItemData.item.typeID
                    action.subTypeID = shopItemData.item.subTypeID
                    action.sex = shopItemData.item.sex
                    // Same worn-avatar lookup as the refresh path: first ID under key "1", or "".
                    action.oldAvatarId = data.userAttachInfo.wearIDs?.get("1")?.getOrNull(0) ?: ""
                    //info part

                    when (shopItemData.validDate.type) {
                        2 -> {
                            val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                            val startTimeText = sdf.format(Date(shopItemData.validDate.startTime * 1000))
                            val endTimeText = sdf.format(Date(shopItemData.validDate.endTime * 1000))
                            action.infoState = 3
                            action.infoText1 = "${startTimeText}至$endTimeText"
                        }
                        0 -> {
                            action.infoState = 4
                            action.infoText1 = shopItemData.item.desc
                        }
                        1 -> {
                            action.infoState = 2
                            action.infoText1 = shopItemData.item.desc
                            action.infoText2 = shopItemData.validDate.validDays.toString() + "天"
                        }
                    }

                    // State rules below match handleRefreshData line for line; a change to one
                    // branch has to be made in both handlers to keep load and refresh in step.
                    if (shopItemData.personalInfo.alreadyOwned == 1) {
                        //have owned
                        if (shopItemData.personalInfo.inUse == 1) {
                            action.buttonState = 1

                            if (shopItemData.buyLimit != null) {
                                // Time text only for limited items (limit > 0) bought up to the
                                // limit.
                                if (shopItemData.personalInfo.personalBuyQuantity >= shopItemData.buyLimit.personalBuyLimit && shopItemData.buyLimit.personalBuyLimit > 0) {
                                    setTimeText(action, shopItemData)
                                }
                            }
                        } else {
                            if (shopItemData.buyLimit.personalBuyLimit == 0) {
                                if (shopItemData.obtainWay.option == 2) {
                                    getState(shopItemData, data, action, avatarItemBean)

                                } else if (shopItemData.obtainWay.option == 1) {
                                    action.buttonState = 3
                                    action.price = shopItemData.obtainWay.currencyWay.price.toString()
                                    if ((shopItemData.obtainWay.currencyWay.price) <= (data.userAttachInfo.coins.getOrNull(0)?.num?.toIntOrNull()
                                            ?: 0)
                                    ) {
                                        avatarItemBean.canGet = 0
                                    } else {
                                        //can not get the avatar
                                        avatarItemBean.canGet = 0
                                    }
                                }
                            } else if (shopItemData.personalInfo.personalBuyQuantity >= shopItemData.buyLimit.personalBuyLimit) {
                                action.buttonState = 0
                                setTimeText(action, shopItemData)
                            } else {
                                if (shopItemData.obtainWay.option == 2) {
                                    getState(shopItemData, data, action, avatarItemBean)
                                } else if (shopItemData.obtainWay.option == 1) {
                                    //can buy
                                    if (shopItemData.personalInfo.remainTime > 0) {
                                        action.buttonState = 0
                                    } else {
                                        action.buttonState = 3
                                    }
                                    action.price = shopItemData.obtainWay.currencyWay.price.toString()
                                    if ((shopItemData.obtainWay.currencyWay.price) <= (data.userAttachInfo.coins.getOrNull(0)?.num?.toIntOrNull()
                                            ?: 0)
                                    ) {
                                        avatarItemBean.canGet = 0
                                    } else {
                                        //can not get the avatar
                                        avatarItemBean.canGet = 0
                                    }
                                }
                            }
                        }
                        // Renewal check runs last and can overwrite price and add the time text
                        // after any owned state.
                        if (canRenewal(shopItemData)) {
                            action.showRenewal = 1
                            action.price = shopItemData.obtainWay.currencyWay.price.toString()
                            setTimeText(action, shopItemData)
                        }
                    } else {
                        //not buy
                        when (shopItemData.obtainWay.option) {
                            1 -> {
                                //buy
                                action.buttonState = 3
                                action.price = shopItemData.obtainWay.currencyWay.price.toString()
                                if ((shopItemData.obtainWay.currencyWay.price) <= (data.userAttachInfo.coins.getOrNull(0)?.num?.toIntOrNull()
                                        ?: 0)
                                ) {
                                    avatarItemBean.canGet = 0
                                } else {
                                    //can not get the avatar
                                    avatarItemBean.canGet = 0
                                }
                            }
                            2 -> {
                                //get condition
                                getState(shopItemData, data, action, avatarItemBean)
                            }
                            // Outer-link items: same 8 / 2 / 7 choice as in the refresh path,
                            // setting the activity URL only for state 2.
                            3 -> {
                                //skip to outer link
                                val overdue =
                                    AvatarFrameUtil.overdueData(
                                        shopItemData.saleTime.saleBeginTime,
                                        shopItemData.saleTime.saleEndTime
                                    )
                                if (overdue) {
                                    val startPre =
                                        AvatarFrameUtil.preStartData(
                                            shopItemData.saleTime.saleBeginTime,
                                            shopItemData.saleTime.saleEndTime
                                        )
                                    if (startPre) {
                                        action.buttonState = 8
                                        avatarItemBean.canGet = 0
                                    } else {
                                        action.buttonState = 2
                                        action.activtyUrl = shopItemData.obtainWay.activityWay.url
                                    }
                                } else {
                                    action.buttonState = 7
                                    avatarItemBean.canGet = 0
                                }
                            }
                        }
                    }
                    avatarItemBean.action = action
                    // Unlike the refresh path, click and show keep their defaults, so no item
                    // starts selected after a full load.
                    list.add(avatarItemBean)
                }
            }
            if (list.isEmpty()) {
                //no data
                status.postValue(50000)
            } else {
                avatars.postValue(list)
                //success
                status.postValue(30000)
            }
        } else {
            status.postValue(50000)
        }
    }

    /**
     * Turns on the time line and sets infoText3 to "已拥有 (" (owned) plus BagUtil's description of
     * remainTime, widened to Long, plus ")". Called for limited items bought up to the limit and
     * for renewable items.
     */
    private fun setTimeText(
        action: AvatarActionBarBean,
        shopItemData: AvatarShopResponse.ShopItemData
    ) {
        action.showTimeText = 1
        action.infoText3 = "已拥有 (" + BagUtil.getRemainTimeDesc(shopItemData.personalInfo.remainTime.toLong()) + ")"
    }

    /**
     * Posts 10000 before sending, so the screen shows loading until the callback posts 30000,
     * 40000 or 50000.
     */
    fun loadShopAvatar() {
        //loading
        status.postValue(10000)
        val request = AvatarShopRequest(1)
        // The request runs through enqueue; results reach LiveData only through postValue from the
        // callbacks.
        DataApiService.createApi(ShopApi::class.java).getAvatarShop(request).enqueue(object : NetCallback<AvatarShopResponse>() {
            // errorCode is not used; every failure maps to status 40000.
            override fun onFail(errorCode: Int) {
                //request failed
                status.postValue(40000)
            }

            override fun onSuccessful(response: Result<AvatarShopResponse>) {
                // A successful result with null data is passed on and ends in status 50000.
                handleShopAvatar(response.data)
            }
        })
    }

    /**
     * Sends the same request as loadShopAvatar but posts no loading status, so the current list
     * stays on screen until the response arrives. unwear is passed through to every rebuilt item.
     */
    fun refreshData(unwear: Boolean = false) {
        val request = AvatarShopRequest(1)
        DataApiService.createApi(ShopApi::class.java).getAvatarShop(request).enqueue(object : NetCallback<AvatarShopResponse>() {
            override fun onFail(errorCode: Int) {
                // Failure posts 40000 but keeps the existing avatars list.
                status.postValue(40000)
            }

            override fun onSuccessful(response: Result<AvatarShopResponse>) {
                // Goes through handleRefreshData, which keeps the selection from the current list.
                handleRefreshData(response.data, unwear)
            }
        })
    }
}
