/*
 * Backs the avatar shop screen for one category id at a time: loadShopAvatar sends a request,
 * parses the reply into GetDecoCenterShopItemsRsp, and handleShopAvatar turns each ShopItem into
 * an AvatarShopItemBean with an attached AvatarActionBarBean for the bottom bar. The bottom bar's
 * button state and the bean's canGet are set by getCurrency, getEvent or getState, chosen by the
 * obtain-way option, and all three share canRenewal. Lists and status codes are published per
 * category id 1001, 1002 or 1004 through postList and postStatus. charm and currenciesList are
 * read while a reply is handled, so they should hold values before loading.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.ChatFrameInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelCoinInfoBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelItemBean
import com.tencent.gamehelper.ui.avatar.shop.model.ShopViewModelListItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterShopItemsReq
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterShopItemsRsp
import com.tencent.gamehelper.ui.avatar.shop.net.ShopItem
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.glide.ninepatch.NinePatchLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class ShopViewModel(application: Application) : AndroidViewModel(application) {

    //商店装扮状态
    var statusAvatar = MutableLiveData<Int>()
    var statusNameColor = MutableLiveData<Int>()
    var statusChatFrame = MutableLiveData<Int>()

    //目标展示系列
    var listAvatar = MutableLiveData< List <AvatarShopItemBean>>()
    var listNameColor = MutableLiveData<List <AvatarShopItemBean>>()
    var listChatFrame = MutableLiveData<List <AvatarShopItemBean>>()

    //金币数量
    val coinInfo = MutableLiveData<ShopViewModelCoinInfoBean>()

    //底部栏
    var actionbar = MutableLiveData<List<ShopViewModelItemBean>>()

    /**
     * Filled by getAvatarsList, which keeps at most one entry per subTypeId and replaces that
     * entry's list in place.
     */
    private val avatarsAllList = ArrayList<ShopViewModelListItemBean>()//各类型的装扮列表

    //各种币
    var currenciesList = MutableLiveData<List<CurrencyInfo>>()
    //魅力值
    var charm = MutableLiveData<Int>()

    /**
     * Filled by getActionbarList, which keeps at most one entry per subTypeId.
     */
    private val actionbarAllList = ArrayList<ShopViewModelItemBean>()//所有item

    /**
     * 货币获取方式下，设置底部栏按钮状态与价格
     * @param itemBean 商店返回的物品信息
     * @param data 底部栏信息
     * @param beanInDb 商店列表项信息
     */
    private fun getCurrency(itemBean: ShopItem, data: AvatarActionBarBean, beanInDb: AvatarShopItemBean){
        // Missing sale times become 0 before being passed to AvatarFrameUtil.
        val saleBeginTime = itemBean.shopItem?.saleTime?.saleBeginTime ?: 0
        val saleEndTime = itemBean.shopItem?.saleTime?.saleEndTime ?: 0
        val preStart = AvatarFrameUtil.preStartData(saleBeginTime, saleEndTime)
        // The preStart check runs first, so an item that is already owned still gets state 8 while
        // preStartData is true.
        if (preStart){
            data.buttonState = 8
        } else if (itemBean.alreadyOwned == 1) { //已购物品在viewmodel中的解析
            //继续使用 or 使用中
            if (itemBean.inUse == 1) data.buttonState = 1
            else data.buttonState = 0
            //续费
            val canRenewal = canRenewal(itemBean, 1)
            // Renewal is offered only when canRenewal matches option 1, and only then is the price
            // copied, so an owned item that cannot be renewed keeps whatever price the bar already
            // had.
            if (canRenewal){
                data.showRenewal = 1
                data.price = beanInDb.price
            }
        } else {//购买
            data.buttonState = 3
            data.price = beanInDb.price
        }
        // Currency items are never claimable, whichever branch ran above.
        beanInDb.canGet = 0//可领取状态刷新
    }

    private fun getEvent(itemBean: ShopItem, data: AvatarActionBarBean, beanInDb: AvatarShopItemBean){
        val saleBeginTime = itemBean.shopItem?.saleTime?.saleBeginTime ?: 0
        val saleEndTime = itemBean.shopItem?.saleTime?.saleEndTime ?: 0
        // The active branch runs only when overdueData returns true; any other result gives state
        // 7 with canGet 0.
        val overdue = AvatarFrameUtil.overdueData(saleBeginTime, saleEndTime)
        if (overdue) {
            val preStart = AvatarFrameUtil.preStartData(saleBeginTime, saleEndTime)
            if (preStart){//未开始
                data.buttonState = 8
                beanInDb.canGet = 0
            } else {//参加活动
                // canGet is left as it was here, and a missing activity url becomes an empty
                // string.
                data.buttonState = 2
                val activtyUrl = itemBean.shopItem?.obtainWay?.activityWay?.url ?: ""
                data.activtyUrl = activtyUrl
            }
        }  else {//下架
            data.buttonState = 7
            beanInDb.canGet = 0
        }
    }

    private fun getState(itemBean: ShopItem, data: AvatarActionBarBean, beanInDb: AvatarShopItemBean){
        val saleBeginTime = itemBean.shopItem?.saleTime?.saleBeginTime ?: 0
        val saleEndTime = itemBean.shopItem?.saleTime?.saleEndTime ?: 0
        // Only the first condition counts, and getOrNull returns null instead of throwing on an
        // empty list.
        val conditionWay = itemBean.shopItem?.obtainWay?.conditionWay?.getOrNull(0)
        val rightNow = charm.value ?: 0
        // With no condition the limit is 999999, so hasReached stays false unless charm gets that
        // high; a null charm counts as 0. Example: charm 500 and limit 300 gives hasReached true.
        val limit = conditionWay?.limit ?: 999999L
        // The negation makes !overdue below the same test getEvent uses to enter its active
        // branch.
        val overdue = !AvatarFrameUtil.overdueData(saleBeginTime, saleEndTime) //true 已过期
        val preStart = AvatarFrameUtil.preStartData(saleBeginTime, saleEndTime)
        val hasReached = rightNow >= limit
        // A null condition type gives false here, which sends the item to state 7.
        val charmCond = conditionWay?.type.equals("charm", false) // true = 魅力值

        // After the per-type states, canGet becomes 1 only when canRenewal with option 2 holds and
        // hasReached is true, even for items not yet owned.
        if (!overdue && charmCond){//未过期且为魅力值条件
            if (preStart){//未开始
                data.buttonState = 8
                beanInDb.canGet = 0
                return
            }
            // A validDayType other than 0, 1 or 2 leaves buttonState untouched, though canGet is
            // still set.
            when(beanInDb.validDayType){
                0, 2 ->{
                    if (itemBean.alreadyOwned == 1){
                        //续费
                        val canRenewal = canRenewal(itemBean, 2)
                        if (canRenewal){
                            // For types 0 and 2 a renewable owned item shows the same 5 or 4 as an
                            // unowned one, and this takes precedence over the in-use state.
                            data.buttonState = if (hasReached) 5 else 4
                        } else if (itemBean.inUse == 1){//继续使用或使用中
                            data.buttonState = 1
                        } else{
                            data.buttonState = 0
                        }
                    } else{//可领
                        data.buttonState = if (hasReached) 5 else 4
                    }
                }
                1 ->{//有效天数
                    // For type 1 an owned item keeps its in-use state 1 or 0 and only adds the
                    // renewal flag.
                    if (itemBean.alreadyOwned == 1) {
                        val canRenewal = canRenewal(itemBean, 2)
                        if (itemBean.inUse == 1) {
                            data.buttonState = 1
                        } else {
                            data.buttonState = 0
                        }
                        if (canRenewal) {
                            data.showRenewal = 1
                        }
                    } else {
                        data.buttonState = if (hasReached) 5 else 4
                    }
                }
            }
            //可领取状态设置
            beanInDb.canGet = if (canRenewal(itemBean, 2) && hasReached) 1
            else 0
        } else { //过期或不是魅力值条件
            data.buttonState = 7
            beanInDb.canGet = 0
        }
    }

    /**
     * 是否能续费
     *
     */
    private fun canRenewal(shopItemData: ShopItem, option: Int) : Boolean {

        // A limit of 0 means no cap. Example: limit 3, bought 2, remainTime nonzero and matching
        // option gives true; bought 3 gives false.
        val buyLimit = shopItemData.shopItem?.buyLimit?.personalBuyLimit ?: 0
        if ((buyLimit == 0) || (buyLimit > 0 && shopItemData.buyTotal < buyLimit)){
            //0不限购买次数 或 可购买
            if (shopItemData.remainTime != 0L){//未过期
                val obtainWayOpt = shopItemData.shopItem?.obtainWay?.option
                // The item's obtain-way option must equal the caller's option, so getCurrency
                // passes 1 and getState passes 2.
                if (obtainWayOpt != null && obtainWayOpt == option) return true
            }
        }

        return false
    }

    /**
     * type is loadShopAvatar's unwear argument and typeId is the category id that picks which
     * LiveData pair is written.
     */
    private fun handleShopAvatar(list : ArrayList<ShopItem>, type: Int, typeId: Int){

        val list2 = ArrayList<AvatarShopItemBean>()
        var unwearId = ""

        //卸下操作，获取要卸载的装扮id
        if (type != 0) { //type 购买0  卸1  预览2
            // Reads the list currently published for this category to find the entry that is
            // selected right now.
            val listTem = getList(typeId)

            if (listTem != null) {
                for (item in listTem) {
                    // An entry counts only if it is clicked and its bar is shown; if several
                    // qualify, the last one wins.
                    if (item.click && item.action != null && item.action!!.show) {
                        unwearId = item.shopItemID
                    }
                }
            }
            // Posted only for reloads with a nonzero type, carrying a null first value and the
            // category id.
            coinInfo.postValue(ShopViewModelCoinInfoBean(null, typeId))
        }

        for (item in list){
            // ShopItems without an item are skipped entirely and never reach the output list.
            if (item.item != null){
                val beanInDb = AvatarShopItemBean()
                //重要装扮信息
                beanInDb.avatarID = item.item?.id ?: ""
                beanInDb.option = item.shopItem?.obtainWay?.option ?: 0
                beanInDb.price = item.shopItem?.obtainWay?.currencyWay?.price ?: ""
                beanInDb.type = (item.shopItem?.obtainWay?.currencyWay?.type ?: 0) // 货币类型
                beanInDb.shopItemID = item.shopItem?.shopItemID ?: ""
                beanInDb.instanceID = item.instanceID ?: ""
                beanInDb.name = item.item?.name ?: ""
                // Kotlin's toString on a null value gives the text "null", which is what a missing
                // version becomes here and in data.version.
                beanInDb.minAndroidVersion = item.item?.minAndroidVersion.toString()
                beanInDb.sex = item.item?.sex ?: 0
                beanInDb.typeID = item.item?.typeID ?: 0
                beanInDb.subTypeID = item.item?.subTypeID ?: 0
                beanInDb.inUse = item.inUse
                if (type != 0){//处理卸载
                    // unwear is true only for type 1; for type 0 it keeps the bean's default.
                    beanInDb.unwear = type == 1
                }
                // The new badge needs both the server flag 1 and AvatarFrameUtil.checkNewIconShow
                // agreeing for this shopItemID.
                if (item.isNew == 1){
                    beanInDb.isNew = AvatarFrameUtil.checkNewIconShow(beanInDb.shopItemID)
                } else{
                    beanInDb.isNew = false
                }
                beanInDb.alreadyOwned = item.alreadyOwned
                beanInDb.validDayType = item.shopItem?.validDate?.type ?: 0
                beanInDb.desc = item.shopItem?.obtainWay?.desc ?: ""
                beanInDb.icon = item.item?.icon ?: ""
                val currencyType = item.shopItem?.obtainWay?.currencyWay?.type
                // If currenciesList has no value, cionData stays unset; if several currencies
                // share the type, the last one wins.
                currenciesList.value?.forEach {
                    if (currencyType == it.type) {
                        beanInDb.cionData = it
                    }
                }


                //装扮类型
                when(typeId){
                    // Category 1002 stores extParam as the name color and 1004 builds a
                    // ChatFrameInfo from the icon and guest url; 1001 sets neither.
                    1002->{
                        val extParam = item.item?.extParam ?: ""
                        beanInDb.nameColor = extParam
                    }
                    1004 -> {
                        val icon = item.item?.icon ?: ""
                        val chatFrameUrl = item.item?.option?.chatFrameGuestUrl ?: ""
                        beanInDb.chatFrame = ChatFrameInfo(icon, chatFrameUrl)
                    }
                }

                //底部栏有两大块 1）信息区 2）按钮区
                val data = AvatarActionBarBean()
                data.show = false
                //基本信息
                data.title = (item.item?.name ?: "")
                data.version = item.item?.minAndroidVersion.toString()
                data.newAvatarId = item.item?.id ?: ""
                data.shopItemID = item.shopItem?.shopItemID ?: ""
                data.instanceID = item.instanceID ?: ""
                data.typeID = item.item?.typeID ?: 0
                data.subTypeID = item.item?.subTypeID ?: 0
                data.sex = item.item?.sex ?: 0
                data.cionData = beanInDb.cionData
                data.quantity = 1

                //获取方式
                data.obtainWayOpt = item.shopItem?.obtainWay?.option ?: 0

                val currencyTyp =item.shopItem?.obtainWay?.currencyWay?.type ?: 0
                data.currencyType = currencyTyp

                //有效期
                when(beanInDb.validDayType){
                    // infoState is 4, 2 or 3 for validity types 0, 1 or 2; any other type leaves
                    // infoState and the info texts unset.
                    0 ->{//永久有效
                        data.infoState = 4
                        data.infoText1 = item.item?.desc ?: ""
                    }
                    1 ->{//有效天数
                        data.infoState = 2
                        data.infoText1 = item.item?.desc ?: ""
                        // Example: validDays 30 gives "30天"; a missing value gives "null天".
                        data.infoText2 = "${item.shopItem?.validDate?.validDays.toString()}天"
                    }
                    2 ->{//固定时间
                        data.infoState = 3
                        val startFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                        val startTime1 = item.shopItem?.validDate?.startTime ?: 0
                        // The times are treated as seconds and multiplied by 1000 for Date, then
                        // formatted in the default locale and time zone.
                        val startDate = startFormat.format(Date(startTime1 * 1000L))
                        val endTime1 = item.shopItem?.validDate?.endTime ?: 0
                        val endDate = startFormat.format(Date(endTime1 * 1000L))
                        data.infoText1 = ("${startDate}至$endDate")
                    }
                }

                //按钮区 按钮类型
                when(data.obtainWayOpt){
                    // Options other than 1, 2 or 3 leave the button state at its default and
                    // canGet untouched.
                    2 -> {//条件可领
                        getState(item, data, beanInDb)
                    }
                    3 -> {//活动可领
                        getEvent(item, data, beanInDb)
                    }
                    1 -> {//货币可领
                        getCurrency(item, data, beanInDb)
                    }
                }

                //拥有情况 续费
                if (beanInDb.validDayType == 1){
                    //有效天数可续费
                    if (item.alreadyOwned == 1) {
                        // Only owned items with validity type 1 get the remaining-time text, built
                        // by getRemainTimeDesc from remainTime.
                        data.showTimeText = 1
                        val remainTimeStr = PGProtocol.getCampBagProtocol().getRemainTimeDesc(item.remainTime) ?: ""
                        data.infoText3 = ("已拥有 ($remainTimeStr)")
                    }
                }

                //限制购买次数
                data.personalBuyLimit = item.shopItem?.buyLimit?.personalBuyLimit ?: 0
                data.buyTotal = item.buyTotal

                // The bar is attached only after every field above is set, so observers of the
                // bean see a complete bar.
                beanInDb.action = data

                //等待卸载更新状态
                if (type != 0){
                    // When a selected entry was found, the reload marks only items with that
                    // shopItemID as clicked and shown and clears all others; with none found, the
                    // defaults stay.
                    if (unwearId.isNotEmpty()){
                        //如果商店列表的shopItem等于要卸载的
                        val caseShopItemId = item.shopItem?.shopItemID ?: ""
                        if (caseShopItemId == unwearId){
                            beanInDb.click = true
                            beanInDb.action?.show = true
                        } else {
                            beanInDb.click = false
                            beanInDb.action?.show = false
                        }
                    }
                }

                list2.add(beanInDb)
            }
        }

        // An empty result here, such as when every item was null, posts 50000 and never publishes
        // a list.
        if (list2.isEmpty()){
            postStatus(50000, typeId)
        } else {
            postList(list2, typeId)
            postStatus(30000, typeId)
            // Only chat frames are preloaded, right after their list is posted.
            if (typeId == 1004) {
                preloadChatFrameList(list2)
            }
        }
    }

    private fun preloadChatFrameList(list: List<AvatarShopItemBean>) {
        // The application context is used so the preload does not depend on any screen's lifetime.
        val context = getApplication<Application>()
        for (item in list) {
            val ownerUrl = item.chatFrame?.ownerUrl
            val guestUrl = item.chatFrame?.guestUrl
            if (!ownerUrl.isNullOrEmpty()) {
                // Each non-empty URL is preloaded together with a second URL made from it by
                // ChatUtil.replaceImageUrlToJson.
                NinePatchLoader.preload(context, ownerUrl, ChatUtil.replaceImageUrlToJson(ownerUrl))
            }
            if (!guestUrl.isNullOrEmpty()) {
                NinePatchLoader.preload(context, guestUrl, ChatUtil.replaceImageUrlToJson(guestUrl))
            }
        }
    }

    /**
     * Category ids other than 1001, 1002 and 1004 return null, which makes the unwear lookup find
     * nothing.
     */
    private fun getList(typeId: Int): List<AvatarShopItemBean>? {
        return when(typeId){
            1001 -> {
                listAvatar.value
            }
            1002 -> {
                listNameColor.value
            }
            1004 -> {
                listChatFrame.value
            }
            else -> {null}
        }
    }

    /**
     * postValue can be called from any thread and hands the value to the main thread, so these can
     * run inside the network callback; unknown ids are dropped.
     */
    private fun postList(list2 : List<AvatarShopItemBean>, typeId: Int){
        when(typeId){
            1001 -> {
                listAvatar.postValue(list2)
            }
            1002 -> {
                listNameColor.postValue(list2)
            }
            1004 -> {
                listChatFrame.postValue(list2)
            }
        }
    }

    private fun postStatus(status : Int, typeId: Int){
        when(typeId){
            1001 -> {
                statusAvatar.postValue(status)
            }
            1002 -> {
                statusNameColor.postValue(status)
            }
            1004 -> {
                statusChatFrame.postValue(status)
            }
        }
    }

    /**
     * The same shared list object is returned on each call, so callers see later changes to it.
     */
    private fun getAvatarsList(list : List<AvatarShopItemBean>, subTypeId : Int) : ArrayList<ShopViewModelListItemBean> {
        var ispresent = false
        for (item in avatarsAllList){
            if (item.subTypeId == subTypeId){
                ispresent = true
                item.list = list
            }
        }
        if (!ispresent){
            avatarsAllList.add(ShopViewModelListItemBean(list, subTypeId))
        }
        return avatarsAllList
    }

    /**
     * Updates the bean for a matching subTypeId or appends a new entry, then returns the internal
     * list itself, so anything done to it changes this cache.
     */
    fun getActionbarList(bean : AvatarShopItemBean, subTypeId: Int) : ArrayList<ShopViewModelItemBean> {
        var ispresent = false
        for (item in actionbarAllList){
            if (item.subTypeId == subTypeId){
                ispresent = true
                item.bean = bean
            }
        }
        if (!ispresent){
             actionbarAllList.add(ShopViewModelItemBean(bean, subTypeId))
        }
        return actionbarAllList
    }

    /**
     * @param unwear 为0时为首次加载，会先发出加载中状态
     */
    fun loadShopAvatar(subTypeId: Int, unwear: Int = 0){

        // A nonzero unwear skips the 10000 status, so the screen keeps its current content while
        // reloading.
        if (unwear == 0){
            postStatus(10000, subTypeId)
        }

        // onRecvMsg receives the error code, message and JSON reply for the message sent below.
        val access = object:PGSimpleAccess(5013){
            override fun onRecvMsg(
                errCode: Int,
                errMsg: String,
                jsonResp: JSONObject
            )
            {
                // A reply that fails to parse becomes null and is reported the same way as a
                // nonzero error code.
                val rsp = try {
                    JsonUtils.fromJson(jsonResp.toString(), GetDecoCenterShopItemsRsp::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // Status 40000 covers both a failed parse and a nonzero errCode; 50000 covers a
                // null or empty list.
                if (rsp != null && errCode == 0){
                    val list = rsp.list
                    if (list.isNullOrEmpty()){
                        postStatus(50000, subTypeId)
                    } else {
                        // subTypeId is passed as handleShopAvatar's typeId, so it must be one of
                        // the handled category ids for anything to be published.
                        handleShopAvatar(list as ArrayList<ShopItem>, unwear, subTypeId)
                    }
                } else {
                    postStatus(40000, subTypeId)
                }

            }
        }
        // The request carries the current user id from AccountMgr and the category id, serialized
        // to JSON.
        val req = GetDecoCenterShopItemsReq(AccountMgr.getInstance().myselfUserId, subTypeId)
        access.sendMessage(JsonUtils.toJson(req))

    }
}
