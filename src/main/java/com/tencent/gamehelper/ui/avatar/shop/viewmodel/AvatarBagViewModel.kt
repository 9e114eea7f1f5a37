/*
 * Fetches the user's avatar bag from ShopApi and turns each returned entry into an
 * AvatarShopItemBean carrying its list-cell label and an AvatarActionBarBean for the detail bar,
 * then publishes the list and a numeric load state through LiveData. loadBgAvatar posts a loading
 * state and hands the response to handleShopAvatar, while refreshData skips the loading state and
 * goes through handleRefreshData. handleRefreshData also reads the list currently held in avatars,
 * so that the item whose bar was open before the refresh is selected again and re-posted to
 * actionbar. Both handlers build beans the same way and list in-use avatars first. All updates use
 * postValue, so the network callbacks can run off the main thread.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarBagRequest
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarBagResponse
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.campbag.util.BagUtil
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.gamehelper.net.api.ShopApi
import com.tencent.netlib.core.DataApiService
import java.text.SimpleDateFormat
import java.util.Locale

class AvatarBagViewModel : ViewModel() {

    /**
     * The items in display order, with in-use entries first; it is replaced wholesale on each
     * successful load and is never cleared on failure or empty data.
     */
    var avatars: MutableLiveData<List<AvatarShopItemBean>> = MutableLiveData()
    /**
     * Load state codes as this class uses them: 10000 loading, 30000 list posted, 40000 request
     * failed, 50000 nothing to show.
     */
    var status: MutableLiveData<Int> = MutableLiveData()
    /**
     * Set only by handleRefreshData, to the bean re-selected after a refresh.
     */
    var actionbar: MutableLiveData<AvatarShopItemBean> = MutableLiveData()

    /**
     * A null or empty response ends with status 50000 and leaves avatars untouched, so any earlier
     * list stays on screen.
     */
    private fun handleShopAvatar(data: ArrayList<AvatarBagResponse>?) {
        if (data.isNullOrEmpty()) {
            //无数据
            status.postValue(50000)
            return
        }

        val items = ArrayList<AvatarShopItemBean>()

        //当前使用中的头像
        val inUseList = data.filter {
            return@filter it.inUse == 1
        }
        val inUseAvatar = if (inUseList.isNotEmpty()) {
            inUseList[0]
        } else {
            null
        }


        for (avatar in data) {
            // Entries whose item is null are dropped here, so a non-empty response can still yield
            // an empty list.
            avatar.item?.let {
                val avatarBean = AvatarShopItemBean()
                avatarBean.run {
                    avatarID = it.id
                    instanceID = it.instanceID
                    name = it.name
                    sex = it.sex
                    avatarVersion = it.version ?: ""
                    inUse = avatar.inUse
                    validDayType = avatar.validDate.type
                    validDayStartTime = avatar.validDate.startTime
                    validDayEndTime = avatar.validDate.endTime
                    validDayRemainTime = avatar.remainTime
                    typeID = it.typeID
                    subTypeID = it.subTypeID
                    // The new badge needs both the server flag and
                    // AvatarFrameUtil.checkNewIconShow for this id to return true.
                    if (avatar.isNew) {
                        this.isNew = AvatarFrameUtil.checkNewIconShow(it.id)
                    } else {
                        this.isNew = false
                    }
                    //获取描述
                    if (validDayRemainTime == -1L) {
                        // A remainTime of -1 takes precedence over validDate.type, so an expired
                        // item gets this label whatever its type.
                        bgDescYello = false
                        bgDesc = "已过期"
                    } else {
                        // A type other than 0, 1 or 2 sets neither bgDesc nor bgDescYello, leaving
                        // whatever AvatarShopItemBean starts with.
                        when (avatar.validDate.type) {
                            0 -> {
                                bgDescYello = false
                                bgDesc = "不限时"
                            }
                            1 -> {
                                bgDescYello = true
                                // Only the countdown type sets the yellow flag; its text comes
                                // from the remaining time rather than from the validDate times.
                                bgDesc = BagUtil.getRemainTimeDesc(validDayRemainTime)
                            }
                            2 -> {
                                bgDescYello = false
                                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                                // endTime is treated as seconds and multiplied by 1000 into the
                                // milliseconds Date expects, then formatted in the device's
                                // default locale and time zone.
                                var showValidTime = sdf.format(java.util.Date(avatar.validDate.endTime * 1000))
                                bgDesc = "${showValidTime}到期"
                            }
                        }
                    }

                    // Every bar starts hidden; handleRefreshData is the only place in this class
                    // that sets show to true.
                    val actionBean = AvatarActionBarBean()
                    actionBean.show = false
                    actionBean.title = it.name
                    actionBean.newAvatarId = it.id
                    actionBean.instanceID = it.instanceID
                    actionBean.sex = it.sex
                    actionBean.typeID = it.typeID
                    actionBean.subTypeID = it.subTypeID

                    //获取action显示的数据
                    actionBean.oldAvatarId = inUseAvatar?.item?.id ?: ""
                    // This in-use state is overwritten with 6 below when the item is expired, so
                    // an expired in-use avatar shows 6, not 1.
                    if (avatar.inUse == 1) {
                        actionBean.buttonState = 1
                    } else {
                        actionBean.buttonState = 0
                    }
                    if (validDayRemainTime == -1L) {
                        actionBean.infoState = 1
                        actionBean.infoText1 = "已过期"
                        actionBean.buttonState = 6
                        // deleteId is set only for expired items; other bars keep the bean's
                        // default.
                        actionBean.deleteId = it.id
                    } else {
                        //获取过期时间
                        when (avatar.validDate.type) {
                            //不限时
                            0 -> {
                                // infoState follows the validity type: 4 for unlimited, 5 for
                                // countdown, 3 for fixed period, with 1 reserved for expired
                                // above.
                                actionBean.infoState = 4
                                actionBean.infoText1 = it.desc
                            }
                            //倒计时
                            1 -> {
                                actionBean.infoState = 5
                                // For example, validDays 7 gives "7天", and infoText2 adds the
                                // relative remaining time from BagUtil.
                                actionBean.infoText1 = "${avatar.validDate.validDays}天"
                                actionBean.infoText2 = BagUtil.getRelativeTimeDesc(validDayRemainTime)
                            }
                            //定期
                            2 -> {
                                actionBean.infoState = 3
                                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                                var showStartTime = sdf.format(java.util.Date(avatar.validDate.startTime * 1000))
                                var showEndTime = sdf.format(java.util.Date(avatar.validDate.endTime * 1000))
                                // Both ends use the same seconds-to-milliseconds conversion and
                                // the same format, joined as start至end.
                                actionBean.infoText1 = "${showStartTime}至$showEndTime"
                            }
                        }
                    }
                    action = actionBean
                }
                items.add(avatarBean)
            }
        }

        // Stable partition: with response order A (not in use), B (in use), C (not in use), the
        // posted list is B, A, C.
        val newQueue = ArrayList<AvatarShopItemBean>()
        val oldQueue = ArrayList<AvatarShopItemBean>()

        for (item in items) {
            if (item.inUse == 1) {
                newQueue.add(item)
            } else {
                oldQueue.add(item)
            }
        }
        val showQueue = ArrayList<AvatarShopItemBean>()
        showQueue.addAll(newQueue)
        showQueue.addAll(oldQueue)

        // Reached when every entry had a null item.
        if (showQueue.isEmpty()) {
            status.postValue(50000)
        } else {
            avatars.postValue(showQueue)
            //有数据
            status.postValue(30000)
        }
    }

    /**
     * Rebuilds the list like handleShopAvatar, but also copies unwear onto every bean and restores
     * the earlier selection.
     */
    private fun handleRefreshData(data: ArrayList<AvatarBagResponse>?, unwear: Boolean = false) {
        // Stays empty when no item was open, which turns off the restore step further down.
        var lastInstanceId = ""
        // Reads the list held before this response is applied. This happens before the empty
        // check, so on an empty response the value found is simply unused.
        val lastQueue = avatars.value
        if(lastQueue != null){
            for(item in lastQueue){
                if (item != null && item.click) {
                    item.action?.let {
                        if(it.show) {
                            // An item counts only if it is both clicked and has its bar shown; if
                            // several match, the last one in list order wins.
                            lastInstanceId = item.instanceID
                        }
                    }
                }
            }
        }

        if (data.isNullOrEmpty()) {
            status.postValue(50000)
            return
        }

        // Its first element supplies oldAvatarId, as inUseList does in handleShopAvatar.
        val inUseData = data.filter {
            return@filter it.inUse == 1
        }


        val items = ArrayList<AvatarShopItemBean>()
        for (avatar in data) {
            avatar.item?.let {
                val avatarBean = AvatarShopItemBean()
                avatarBean.run {
                    avatarID = it.id
                    instanceID = it.instanceID
                    name = it.name
                    sex = it.sex
                    inUse = avatar.inUse
                    avatarVersion = it.version ?: ""
                    // Copied unchanged from refreshData; it is false unless the caller passes
                    // true.
                    this.unwear = unwear
                    validDayType = avatar.validDate.type
                    validDayStartTime = avatar.validDate.startTime
                    validDayEndTime = avatar.validDate.endTime
                    validDayRemainTime = avatar.remainTime
                    typeID = it.typeID
                    subTypeID = it.subTypeID
                    if (avatar.isNew) {
                        this.isNew = AvatarFrameUtil.checkNewIconShow(it.id)
                    } else {
                        this.isNew = false
                    }
                    //获取描述
                    if (validDayRemainTime == -1L) {
                        bgDescYello = false
                        bgDesc = "已过期"
                    } else {
                        when (avatar.validDate.type) {
                            0 -> {
                                bgDescYello = false
                                bgDesc = "不限时"
                            }
                            1 -> {
                                bgDescYello = true
                                bgDesc = BagUtil.getRemainTimeDesc(validDayRemainTime)
                            }
                            2 -> {
                                bgDescYello = false
                                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                                var showValidTime = sdf.format(java.util.Date(avatar.validDate.endTime * 1000))
                                bgDesc = "${showValidTime}到期"
                            }
                        }
                    }

                    val actionBean = AvatarActionBarBean()
                    actionBean.show = false
                    actionBean.title = it.name
                    actionBean.newAvatarId = it.id
                    actionBean.instanceID = it.instanceID
                    actionBean.sex = it.sex
                    actionBean.typeID = it.typeID
                    actionBean.subTypeID = it.subTypeID

                    //获取action显示的数据
                    actionBean.oldAvatarId = inUseData.getOrNull(0)?.item?.id?:""
                    if (avatar.inUse == 1) {
                        actionBean.buttonState = 1
                    } else {
                        actionBean.buttonState = 0
                    }
                    if (validDayRemainTime == -1L) {
                        actionBean.infoState = 1
                        actionBean.infoText1 = "已过期"
                        actionBean.buttonState = 6
                        actionBean.deleteId = it.id
                    } else {
                        //获取过期时间
                        when (avatar.validDate.type) {
                            //不限时
                            0 -> {
                                actionBean.infoState = 4
                                actionBean.infoText1 = it.desc
                            }
                            //倒计时
                            1 -> {
                                actionBean.infoState = 5
                                actionBean.infoText1 = "${avatar.validDate.validDays}天"
                                actionBean.infoText2 = BagUtil.getRelativeTimeDesc(validDayRemainTime)
                            }
                            //定期
                            2 -> {
                                actionBean.infoState = 3
                                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                                var showStartTime = sdf.format(java.util.Date(avatar.validDate.startTime * 1000))
                                var showEndTime = sdf.format(java.util.Date(avatar.validDate.endTime * 1000))
                                actionBean.infoText1 = "${showStartTime}至$showEndTime"
                            }
                        }
                    }
                    action = actionBean


                    //恢复刷新前选中的头像
                    if(lastInstanceId.isNotEmpty()){
                        if(it.instanceID.equals(lastInstanceId)){
                            click = true
                            action?.show = true
                            // Posts the rebuilt bean, so observers get the fresh action bar state
                            // rather than the one from before the refresh.
                            actionbar?.postValue(this)
                        }else{
                            // Non-matching beans are cleared on purpose, so at most one item per
                            // instanceID ends up selected.
                            click = false
                            action?.show = false
                        }
                    }

                }
                items.add(avatarBean)
            }
        }

        val newQueue = ArrayList<AvatarShopItemBean>()
        val oldQueue = ArrayList<AvatarShopItemBean>()

        for (item in items) {
            if (item.inUse == 1) {
                newQueue.add(item)
            } else {
                oldQueue.add(item)
            }
        }
        val showQueue = ArrayList<AvatarShopItemBean>()
        showQueue.addAll(newQueue)
        showQueue.addAll(oldQueue)

        if (showQueue.isEmpty()) {
            status.postValue(50000)
        } else {
            avatars.postValue(showQueue)
            status.postValue(30000)
        }
    }

    /**
     * Posts the loading state before enqueueing, so observers can show progress until the callback
     * replaces it with 30000, 40000 or 50000.
     */
    fun loadBgAvatar() {
        //加载中
        status.postValue(10000)
        val call = DataApiService.createApi(ShopApi::class.java).getAvatarBag(AvatarBagRequest(1))
        call.enqueue(object : NetCallback<ArrayList<AvatarBagResponse>>() {
            override fun onSuccessful(response: Result<ArrayList<AvatarBagResponse>>) {
                handleShopAvatar(response.data)
            }

            // The error code is ignored; every failure maps to 40000.
            override fun onFail(errorCode: Int) {
                //网络失败
                status.postValue(40000)
            }
        })
    }


    /**
     * Sends the same request as loadBgAvatar but posts no loading state, so the current list stays
     * visible while the call runs.
     */
    fun refreshData(unwear: Boolean = false) {
        val call = DataApiService.createApi(ShopApi::class.java).getAvatarBag(AvatarBagRequest(1))
        call.enqueue(object : NetCallback<ArrayList<AvatarBagResponse>>() {
            override fun onSuccessful(response: Result<ArrayList<AvatarBagResponse>>) {
                handleRefreshData(response.data, unwear)
            }

            // A failure posts 40000 but keeps the previous avatars list and selection.
            override fun onFail(errorCode: Int) {
                status.postValue(40000)
            }
        })
    }
}
