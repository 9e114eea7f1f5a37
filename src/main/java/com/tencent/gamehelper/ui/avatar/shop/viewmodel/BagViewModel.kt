/*
 * Loads the user's owned decoration items for three bags, keyed by subTypeId 1001, 1002 and 1004,
 * and exposes them to the UI through LiveData. loadBgAvatar sends the request through
 * PGSimpleAccess and parses the JSON reply. handleShopAvatar turns each returned Item into an
 * AvatarShopItemBean that carries a display label and an AvatarActionBarBean, and it puts in-use
 * items first. Lists and status codes go out per bag through postList and postStatus, and a copy
 * of each list is kept for getShowIconList. The obtain time it records is what postShowFragment
 * later reports; a subTypeId outside the three known values posts nothing.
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
import com.tencent.gamehelper.net.api.ShopApi
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.DecorCenterLastViewReq
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterMyItemsReq
import com.tencent.gamehelper.ui.avatar.shop.net.GetDecoCenterMyItemsRsp
import com.tencent.gamehelper.ui.avatar.shop.net.Item
import com.tencent.gamehelper.ui.avatar.shop.util.AvatarFrameUtil
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.glide.ninepatch.NinePatchLoader
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
* 装扮背包
* */
class BagViewModel(application: Application): AndroidViewModel(application){

    /**
     * There is one status per bag, and postStatus picks the target by subTypeId; the values are
     * the codes listed above loadBgAvatar.
     */
    var statusAvatar = MutableLiveData<Int>()
    var statusNameColor = MutableLiveData<Int>()
    var statusChatFrame = MutableLiveData<Int>()

    /**
     * These hold the last processed list for each bag; getList reads them back during a reload so
     * the item whose action bar was open stays open.
     */
    var listAvatar = MutableLiveData<List<AvatarShopItemBean>>()
    var listNameColor = MutableLiveData<List<AvatarShopItemBean>>()
    var listChatFrame = MutableLiveData<List<AvatarShopItemBean>>()

    /*作为不展示占领 领取 佩戴等状态的actionbar的数据*/
    var actionbar = MutableLiveData<AvatarShopItemBean>()

    /*
    * 待展示的list
    * */
    var showIconListAvatar:List<AvatarShopItemBean> = mutableListOf()
    var showIconListNameColor:List<AvatarShopItemBean> = mutableListOf()
    var showIconListChatFrame:List<AvatarShopItemBean> = mutableListOf()

    /*各自背包最新拿到的获得时间*/
    var obtainTimeAvatar:Long = 0
    /**
     * Each defaults to 0, and postShowFragment skips values of 0 or less, so a bag that never
     * loaded reports nothing.
     */
    var obtainTimeNameColor:Long = 0
    var obtainTimeChatFrame:Long = 0

    /*
    *   返回list数据
    *   10000是加载中
    *   30000是拉取消息成功
    *   40000是拉取消息失败
    *   50000是拉取消息成功但是数据为空，此时展示空白页
    * */

    fun loadBgAvatar(subTypeId: Int,unwear:Int = 0){
        // A plain load (unwear 0) shows the loading state; a nonzero unwear is a refresh after
        // wearing or unwearing, which keeps the current page and restores the open item instead.
        if(unwear==0){
            postStatus(10000,subTypeId)
        }
        val access=object :PGSimpleAccess(5014){
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                // A parse failure leaves shopRsp null, which is reported as failure 40000 just
                // like a nonzero retCode.
                var shopRsp:GetDecoCenterMyItemsRsp? = null
                try {
                    shopRsp = JsonUtils.fromJson(rsp.toString(), GetDecoCenterMyItemsRsp::class.java)
                }catch (e:Exception){
                    e.printStackTrace()
                }
                if (shopRsp!=null && retCode==0) {
                    // A null or empty list posts 50000 without calling handleShopAvatar, so the
                    // previous list, show list and obtain time of that bag stay unchanged.
                    if (shopRsp.list.isNullOrEmpty()){
                        postStatus(50000,subTypeId)
                    }else{
                        handleShopAvatar(shopRsp.list as ArrayList<Item>,unwear,subTypeId)
                    }

                }else{
                    postStatus(40000,subTypeId)
                }
            }
        }
        val stringJson= GetDecoCenterMyItemsReq(AccountMgr.getInstance().myselfUserId, subTypeId)
        access.sendMessage(JsonUtils.toJson(stringJson))
    }


    /*
    * 处理借口返回的头像数据
    * */
    private fun handleShopAvatar(list: ArrayList<Item>?, unwear:Int, subTypeId: Int) {
        /*先判断下当前是否点击了一个头像*/
        var interaId=""
        // Only a refresh looks at the currently posted list; if several items are both clicked and
        // showing their action bar, the last one found wins.
        val canwWorkList: List<AvatarShopItemBean>? =
            if(unwear==0){
                null
            }else{
                getList(subTypeId)
            }
        canwWorkList?.let {
            for(item in it){
                /*找到点击项，并且其popwinodw是显示的状态*/
                if(item.click && item.action?.show == true ){
                    interaId= item.instanceID
                }
            }
        }

        // A null list is treated as empty and ends in the empty-page status.
        val listCache  = list ?: mutableListOf()
        val result: MutableList<AvatarShopItemBean> = mutableListOf()
        for ((index, item) in listCache.withIndex()){
            // Entries without an item are skipped. The index counts raw entries, so if entry 0 has
            // no item, the obtain time is not updated on this load.
            item.item?.let {
                /*取第一个数据的obtainTime值*/
                if(index==0){
                    setObtainTime(subTypeId,item.data?.validDate?.obtainTime?:0)
                }
                val newBean = AvatarShopItemBean().apply {
                    avatarID = item.item?.id?:""
                    instanceID = item.data?.instanceID?:""
                    name = item.item?.name?:""
                    sex = item.item?.sex?:0
                    minAndroidVersion = item.item?.minAndroidVersion.toString()
                    inUse = item.inUse
                    validDayType = item.data?.validDate?.type?:0
                    validDayStartTime = item.data?.validDate?.startTime?:0
                    validDayEndTime = item.data?.validDate?.endTime?:0
                    validDayRemainTime = item.remainTime
                    typeID = item.item?.typeID?:0
                    subTypeID = item.item?.subTypeID?:0
                    icon = item.item?.icon?:""
                }
                // An unwear of 1 marks the bean as unworn and any other nonzero value marks it
                // worn; 0 leaves the bean's default untouched.
                if(unwear!=0){
                    newBean.unwear = unwear == 1
                }
                 /*显示上面新标识需要 icon 有新标识*/
                if (item.isNew == 1){
                    newBean.isNew = AvatarFrameUtil.checkNewIconShow(item.data?.instanceID ?:"")
                }else{
                    newBean.isNew = false
                }
                when{
                    // Order matters: a remaining time of -1 is checked before the validity type,
                    // so an expired timed item shows as expired. A type other than 0, 1 or 2
                    // leaves bgDesc at its default.
                    newBean.validDayRemainTime == -1L-> {
                        newBean.bgDescYello = false
                        newBean.bgDesc = "已过期"
                    }
                    item.data?.validDate?.type==0-> {
                        newBean.bgDescYello = false
                        newBean.bgDesc = "不限时"
                    }
                    item.data?.validDate?.type==1-> {
                        newBean.bgDescYello = true
                        newBean.bgDesc = PGProtocol.getCampBagProtocol().getRemainTimeDesc(newBean.validDayRemainTime)?:""
                    }
                    item.data?.validDate?.type==2-> {
                        newBean.bgDescYello = false
                        val sdf  = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                        // The end time is multiplied by 1000 to turn seconds into the milliseconds
                        // Date expects, then formatted as year.month.day followed by the expiry
                        // suffix.
                        newBean.bgDesc = sdf.format(Date(1000 * (item.data?.validDate?.endTime ?: 0))) + "到期"
                        }
                }
                // Only the name-colour bag sets nameColor, from extParam. Only the chat-frame bag
                // builds a ChatFrameInfo, with the item icon as the owner URL and
                // option.chatFrameGuestUrl as the guest URL.
                when(subTypeId){
                    1002 -> newBean.nameColor = item.item?.extParam ?:""
                    1004 -> newBean.chatFrame = ChatFrameInfo(item.item?.icon?:"",item.item?.option?.chatFrameGuestUrl?:"")
                }
                /*生成actionBar对象*/
                val actionBar = AvatarActionBarBean().apply {
                    show = false
                    title = item.item?.name  ?: ""
                    version = item.item?.minAndroidVersion.toString()
                    newAvatarId = item.item?.id?:""
                    instanceID = item.data?.instanceID?:""
                    sex = item.item?.sex?:0
                    typeID = item.item?.typeID?:0
                    subTypeID = item.item?.subTypeID?:0
                    // An item in use (inUse 1) starts with button state 1 and anything else with
                    // 0; the expired branch below overrides this to 6 and sets deleteId.
                    buttonState = if(item.inUse==1) 1 else 0
                }
                when{
                    // Expiry is tested first here as well. A type 1 item shows its validDays plus
                    // a relative remaining-time text, and a type 2 item shows its start and end
                    // dates joined into a range.
                    newBean.validDayRemainTime == -1L-> {
                        actionBar.infoState = 1
                        actionBar.infoText1 = "已过期"
                        actionBar.buttonState = 6
                        actionBar.deleteId = item.item?.id?:""
                    }
                    item.data?.validDate?.type==1->{
                        actionBar.infoState = 5
                        actionBar.infoText1 = "${item.data?.validDate?.validDays.toString()}天"
                        actionBar.infoText2 = PGProtocol.getCampBagProtocol().getRelativeTimeDesc(newBean.validDayRemainTime)?:""
                    }
                    item.data?.validDate?.type==0->{
                        actionBar.infoState = 4
                        actionBar.infoText1 = item.item?.desc ?:""
                    }
                    item.data?.validDate?.type==2->{
                        val sdf  = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                        val startTimeStr = sdf.format(Date(1000 * (item.data?.validDate?.startTime ?: 0)))
                        val endTimeStr = sdf.format(Date(1000 * (item.data?.validDate?.endTime ?: 0)))
                        actionBar.infoState = 3
                        actionBar.infoText1 = "${startTimeStr}至${endTimeStr}"
                    }
                }
                newBean.action = actionBar
                /*获取点击项目*/
                if(unwear!=0&&interaId.isNotEmpty()){
                val instanceIDCache = item.data?.instanceID ?:""
                    if(instanceIDCache==interaId){
                        newBean.click = true
                        newBean.action?.show =true
                        actionbar.postValue(newBean)
                    }else{
                        newBean.click = false
                        newBean.action?.show =false
                    }
                }
                result.add(newBean)
            }
        }

        // This split is stable, so in-use items come first and each group keeps the server's
        // order.
        val inUse: MutableList<AvatarShopItemBean> = mutableListOf()
        val notUse: MutableList<AvatarShopItemBean> = mutableListOf()

        for (item in result){
            if(item.inUse==1){
                inUse.add(item)
            }else{
                notUse.add(item)
            }
        }

        val listFinal: MutableList<AvatarShopItemBean> = mutableListOf()
        listFinal.addAll(inUse)
        listFinal.addAll(notUse)

        // The list can be empty here even after a non-empty response, when no entry had an item.
        if (listFinal.isEmpty()){
            /*空白页*/
            postStatus(50000,subTypeId)
        }else{
            // The list is posted before status 30000, and the same list is then kept as this bag's
            // show list.
            postList(listFinal,subTypeId)
            postStatus(30000,subTypeId)
            setShowIconList(subTypeId,listFinal)
            /*预加载聊天框*/
            if(subTypeId == 1004){
                // Only chat-frame bags preload their nine-patch images.
                preloadChatFrameList(listFinal)
            }
        }
    }

    /**
     * This returns the LiveData's current value, which is null before the first successful load.
     */
    private fun getList(subTypeId: Int):List<AvatarShopItemBean>? {
        return when(subTypeId){
            1001-> listAvatar.value
            1002-> listNameColor.value
            1004-> listChatFrame.value
            else-> null
        }
    }

    private fun setShowIconList(subTypeId: Int, list: List<AvatarShopItemBean>) {
        when(subTypeId){
            1001-> showIconListAvatar = list
            1002-> showIconListNameColor = list
            1004-> showIconListChatFrame = list
        }
    }

    /*拿到各自的显示状态*/
    fun getShowIconList(subTypeId: Int):List<AvatarShopItemBean> {
        // An unknown subTypeId returns a fresh empty list.
        return when(subTypeId){
            1001-> showIconListAvatar
            1002-> showIconListNameColor
            1004-> showIconListChatFrame
            else->{ mutableListOf()}
        }
    }

    /*清除上面的新标识*/
    fun clearShowIcon(dataList: List<AvatarShopItemBean>){
        // Flags are cleared in place on the given beans, and each instanceID is passed to
        // AvatarFrameUtil.addIconShow.
        for (item in dataList){
            if(item.isNew){
                item.isNew = false
                AvatarFrameUtil.addIconShow(item.instanceID)
            }
        }
    }

    private fun setObtainTime(subTypeId: Int,long: Long){
        when(subTypeId){
            1001-> obtainTimeAvatar = long
            1002-> obtainTimeNameColor = long
            1004-> obtainTimeChatFrame = long
        }
    }

    /**
     * An unknown subTypeId gives 0, which postShowFragment treats as nothing to report.
     */
    fun getObtainTime(subTypeId: Int):Long{
        return when(subTypeId){
            1001-> obtainTimeAvatar
            1002-> obtainTimeNameColor
            1004-> obtainTimeChatFrame
            else-> 0
        }
    }

    /**
     * A subTypeId outside the three bags is dropped without posting.
     */
    private fun postList(list: List<AvatarShopItemBean>, subTypeId: Int){
        when(subTypeId){
            1001 -> listAvatar.postValue(list)
            1002 -> listNameColor.postValue(list)
            1004 -> listChatFrame.postValue(list)
        }
    }

    /**
     * An unknown subTypeId is ignored, so no observer sees a status change.
     */
    private fun postStatus(flag: Int, subTypeId: Int){
        when(subTypeId){
            1001 -> statusAvatar.postValue(flag)
            1002 -> statusNameColor.postValue(flag)
            1004 -> statusChatFrame.postValue(flag)
        }
    }
    
    /*上报当前背包的最后查看时间*/
    
    fun postShowFragment(type: String, obtainTime: Long){
        // If no obtain time has been recorded, no request is sent.
        if(obtainTime <= 0)return
        // The type string maps "1002" and "1004" to their bags; any other string, including
        // unexpected ones, falls back to 1001.
        var viewType = 1001
        when(type) {
            "1002" -> viewType = 1002
            "1004" -> viewType = 1004
        }
        val request = DecorCenterLastViewReq(obtainTime,viewType)
        // The report is fire-and-forget: both success and failure callbacks are empty, so a failed
        // report is neither retried nor shown.
        DataApiService.createApi(ShopApi::class.java).setDecorCenterLastView(request).enqueue(object : NetCallback<Any>(){
            override fun onFail(errorCode: Int) {
            }
            override fun onSuccessful(response: Result<Any>) {
            }
        })

    }

    /*对聊天框做预加载*/
    private fun preloadChatFrameList(listFinal: List<AvatarShopItemBean>) {
        // The application context is used for preloading, so the loader is not tied to a screen.
        val context = getApplication<Application>()
        listFinal.forEach { i->
            val ownerUrl = i.chatFrame?.ownerUrl
            // Each non-empty URL is converted by ChatUtil.replaceImageUrlToJson and preloaded with
            // that JSON; an item without a chatFrame is skipped.
            val guestUrl = i.chatFrame?.guestUrl
            if (!ownerUrl.isNullOrEmpty()) {
                val json = ChatUtil.replaceImageUrlToJson(ownerUrl)
                NinePatchLoader.preload(context, ownerUrl, json)
            }

            if (!guestUrl.isNullOrEmpty()) {
                val json = ChatUtil.replaceImageUrlToJson(guestUrl)
                NinePatchLoader.preload(context, guestUrl, json)
            }
        }
    }
}
