/*
 * Fetches and posts results for a group of endpoints: author summary and center home, article and
 * strategy lists, boost tickets and their use, boost records, details and tips, goods data,
 * auto-reply settings and announcements. Each public method builds a request and sends it
 * asynchronously. Most methods go through a GameHelperApi created by DataApiService; the two
 * ticket calls go through SceneCenter scenes. Each method returns at once the LiveData field
 * dedicated to its endpoint, and the callback later posts a DataResource into that same field, so
 * callers must observe the returned object rather than read a value on return. Paged methods post
 * success for page 1 and moreSucceed for later pages, and each paged method has its own rule for
 * the has-more flag.
 */
package com.tencent.gamehelper.ui.information.tgl.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.netscene.GetUseableTicketsScene
import com.tencent.gamehelper.netscene.UseInfoBoostticketScene
import com.tencent.gamehelper.ui.information.tgl.AnnouncementBean
import com.tencent.gamehelper.ui.information.tgl.TglCenterDataManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.netlib.model.GetAnnouncementList
import com.tencent.netlib.model.GetAuthorArticles
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetAuthorSummaryData
import com.tencent.netlib.model.GetBoostticketHome
import com.tencent.netlib.model.GetBoostticketList
import com.tencent.netlib.model.GetInfoBoostDetail
import com.tencent.netlib.model.GetInfoBoostTips
import com.tencent.netlib.model.GetInfoGoodsData
import com.tencent.netlib.model.GetInfoGoodsList
import com.tencent.netlib.model.GetInfoboostRecords
import com.tencent.netlib.model.GetInfosSummaryData
import com.tencent.netlib.model.GetUsableBoostInfos
import com.tencent.netlib.model.GetUsableBoosttickets
import com.tencent.netlib.model.GetUserAutoReply
import com.tencent.netlib.model.SetUserAutoReply
import com.tencent.netlib.model.UseInfoboostTicket

import org.json.JSONObject

/**
 * Keeps one MutableLiveData per endpoint, and no field is ever reset. Every call to a method posts
 * into the same field, so several requests in flight all report through one object. LiveData's
 * postValue dispatches only the latest value if several are posted before the main thread runs, so
 * a fast second result can hide the first one from observers.
 */
class TglViewModel(application: Application) : AndroidViewModel(application){

    /**
     * This is the only public field, so observers can attach before getCenterHomeData() is called.
     * The method has the same name, and inside its callback the bare name with no parentheses
     * resolves to this property.
     */
    val getCenterHomeData = MutableLiveData<DataResource<GetAuthorCenterHome.Response>>()
    /**
     * The private fields from here on are reached only through the value returned by their
     * same-named method. LiveData keeps its last value, so a new observer at once receives the
     * result of an earlier call.
     */
    private val getInfosSummaryData = MutableLiveData<DataResource<GetInfosSummaryData.Response>>()
    private val getTglArticles = MutableLiveData<DataResource<GetAuthorArticles.Response>>()
    private val getUserAutoReply = MutableLiveData<DataResource<GetUserAutoReply.Response>>()
    private val setUserAutoReply = MutableLiveData<DataResource<SetUserAutoReply.Response>>()
    private val getAuthorSummaryData = MutableLiveData<DataResource<GetAuthorSummaryData.Response>>()
    private val getBoostticketHome = MutableLiveData<DataResource<GetBoostticketHome.Response>>()
    private val getUsableBoosttickets = MutableLiveData<DataResource<GetUsableBoosttickets.Response>>()
    private val getUsableBoostInfos = MutableLiveData<DataResource<GetUsableBoostInfos.Response>>()
    private val getInfoBoostRecords = MutableLiveData<DataResource<GetInfoboostRecords.Response>>()
    private val getInfoBoostDetail = MutableLiveData<DataResource<GetInfoBoostDetail.Response>>()
    private val useInfoBoostticket = MutableLiveData<DataResource<UseInfoboostTicket.Response>>()
    private val getBoostticketList = MutableLiveData<DataResource<GetBoostticketList.Response>>()
    private val getInfoBoostTips = MutableLiveData<DataResource<GetInfoBoostTips.Response>>()
    private val getInfoGoodsData = MutableLiveData<DataResource<GetInfoGoodsData.Response>>()
    private val getInfoGoodsList = MutableLiveData<DataResource<GetInfoGoodsList.Response>>()
    /**
     * Unlike the other fields, this one carries AnnouncementListResponse, which is built in this
     * class from the raw GetAnnouncementList response rather than taken straight from the network.
     */
    private val getTglAnnouncementList = MutableLiveData<DataResource<AnnouncementListResponse>>()

    /**
     * 获取用户作者数据
     */
    fun getAuthorSummaryData(tag:Int):MutableLiveData<DataResource<GetAuthorSummaryData.Response>> {
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            // The tag is copied into the request unchanged; this method does not interpret its
            // value.
            val request = GetAuthorSummaryData.Request().apply {
                this.tag = tag
            }
            // Inside apply the receiver is the API object, so the unqualified call reaches its
            // getAuthorSummaryData method. The LiveData field is qualified with this@TglViewModel
            // to keep the two same-named members apart.
            getAuthorSummaryData(request).enqueue(object : NetCallback<GetAuthorSummaryData.Response>() {
                override fun onSuccessful(response: Result<GetAuthorSummaryData.Response>) {
                    this@TglViewModel.getAuthorSummaryData.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    // Failure posts an error with an empty message and null data. The errorCode is
                    // dropped, so observers cannot tell failure causes apart.
                    this@TglViewModel.getAuthorSummaryData.postValue(DataResource.error("",null))
                }
            })
        }
        return getAuthorSummaryData
    }

    /**
     * 获取加力票首页信息
     */
    fun getBoostticketHome():MutableLiveData<DataResource<GetBoostticketHome.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            // Sends a request with no parameters set. getBoostticketList below follows the same
            // shape and differs only in endpoint and target field.
            getBoostticketHome(GetBoostticketHome.Request()).enqueue(object : NetCallback<GetBoostticketHome.Response>(){
                override fun onSuccessful(response: Result<GetBoostticketHome.Response>) {
                    this@TglViewModel.getBoostticketHome.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getBoostticketHome.postValue(DataResource.error("", null))
                }
            })
        }
        return getBoostticketHome
    }

    /**
     * 获取加力票列表
     */
    fun getBoostticketList():MutableLiveData<DataResource<GetBoostticketList.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            getBoostticketList(GetBoostticketList.Request()).enqueue(object : NetCallback<GetBoostticketList.Response>(){
                override fun onSuccessful(response: Result<GetBoostticketList.Response>) {
                    this@TglViewModel.getBoostticketList.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getBoostticketList.postValue(DataResource.error("", null))
                }
            })
        }
        return getBoostticketList
    }

    /**
     * 获取作者中心首页数据
     */
    fun getCenterHomeData():MutableLiveData<DataResource<GetAuthorCenterHome.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetAuthorCenterHome.Request()
            // The request carries no parameters; the result is used in two places, this LiveData
            // and the TglCenterDataManager cache.
            getAuthorCenterHome(request).enqueue(object : NetCallback<GetAuthorCenterHome.Response>(){
                override fun onSuccessful(response: Result<GetAuthorCenterHome.Response>) {
                    getCenterHomeData.postValue(DataResource.success(response.data!!))
                    // Posting happens before caching, and both receive the same response object,
                    // so readers of the cache and observers of this LiveData see one instance.
                    TglCenterDataManager.cacheCenterHomeData(response.data!!)
                }

                override fun onFail(errorCode: Int) {
                    // Besides posting the error, this failure path alone among the methods here
                    // shows a toast asking the user to retry.
                    TGTToast.showToast("发生错误，请重试")
                    getCenterHomeData.postValue(DataResource.error("", null))
                }
            })
        }
        return getCenterHomeData
    }

    /**
     * 获取攻略列表数据
     */
    fun getInfosSummaryData(tag:Int,page:Int):MutableLiveData<DataResource<GetInfosSummaryData.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetInfosSummaryData.Request().apply {
                this.tag = tag
                this.page = page
            }
            getInfosSummaryData(request).enqueue(object :NetCallback<GetInfosSummaryData.Response>(){
                override fun onSuccessful(response: Result<GetInfosSummaryData.Response>) {
                    // Page 1 posts plain success without a has-more flag, and later pages go
                    // through moreSucceed. The page number comes from the captured parameter, not
                    // from the response.
                    if (page == 1){
                        this@TglViewModel.getInfosSummaryData.postValue(DataResource.success(response.data!!))
                    }else{
                        // For pages after the first, the flag passed to moreSucceed is true unless
                        // isend equals 1, so it is derived differently from the totalPage and
                        // hasMore flags in the other paged methods.
                        this@TglViewModel.getInfosSummaryData.postValue(DataResource.moreSucceed(response.data!!,response.data!!.isend != 1))
                    }
                }

                // Handles the failure overload that carries only a code and posts an empty
                // message. NetCallback decides which of the two overloads it calls.
                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getInfosSummaryData.postValue(DataResource.error("",null))
                }

                // The message is converted with toString(), so a null errorMsg reaches observers
                // as the text "null" rather than as an empty string.
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    this@TglViewModel.getInfosSummaryData.postValue(DataResource.error(errorMsg.toString(),null))
                }
            })
        }
        return getInfosSummaryData
    }

    /**
     * 获取用户作品列表
     */
    fun getTglArticles(userId:Long,pageNo:Int,status:Int):MutableLiveData<DataResource<GetAuthorArticles.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            // The status value is forwarded as given; this method attaches no meaning to it.
            val request = GetAuthorArticles.Request().apply {
                this.userId = userId
                this.pageNo = pageNo
                this.status = status
            }
            getAuthorArticles(request).enqueue(object : NetCallback<GetAuthorArticles.Response>(){
                override fun onSuccessful(response: Result<GetAuthorArticles.Response>) {
                    // Page 1 posts success without a flag, and later pages post moreSucceed with a
                    // computed flag.
                    if (pageNo == 1){
                        this@TglViewModel.getTglArticles.postValue(DataResource.success(response.data!!))
                    }else{
                        // The flag is true while the server's totalPage exceeds the requested
                        // page. With totalPage 5, pageNo 3 gives true and pageNo 5 gives false.
                        // totalPage is forced non-null with !!.
                        this@TglViewModel.getTglArticles.postValue(DataResource.moreSucceed(response.data!!,response.data?.totalPage!! > pageNo))
                    }
                }
                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getTglArticles.postValue(DataResource.error("",null))
                }
            })
        }
        return getTglArticles
    }

    /**
     * 获取自动回复的数据
     */
    fun getUserAutoReply():MutableLiveData<DataResource<GetUserAutoReply.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetUserAutoReply.Request()
            getUserAutoReply(request).enqueue(object : NetCallback<GetUserAutoReply.Response>(){
                override fun onSuccessful(response: Result<GetUserAutoReply.Response>) {
                    // The bare getUserAutoReply without parentheses refers to the ViewModel field,
                    // the same one the failure branch names through this@TglViewModel.
                    getUserAutoReply.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getUserAutoReply.postValue(DataResource.error("",null))
                }
            })
        }
        return getUserAutoReply
    }

    /**
     * 设置自动回复
     */
    fun setUserAutoReply(status:Int,text:String,docId:String,jumpUrl:String):MutableLiveData<DataResource<SetUserAutoReply.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            // All four arguments are copied into the request as given; this method does no checks
            // on text, docId or jumpUrl.
            val request = SetUserAutoReply.Request().apply {
                this.status = status
                this.text = text
                this.docId = docId
                this.jumpUrl = jumpUrl
            }
            setUserAutoReply(request).enqueue(object : NetCallback<SetUserAutoReply.Response>(){
                override fun onSuccessful(response: Result<SetUserAutoReply.Response>) {
                    this@TglViewModel.setUserAutoReply.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.setUserAutoReply.postValue(DataResource.error("",null))
                }

                // This overload passes errorMsg straight through, possibly null.
                // getInfosSummaryData instead turns a null message into "null".
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    this@TglViewModel.setUserAutoReply.postValue(DataResource.error(errorMsg,null))
                }
            })
        }
        return setUserAutoReply
    }

    /**
     * 获取可用的加力卡
     */
    fun getUsableBoosttickets(docid:String):MutableLiveData<DataResource<GetUsableBoosttickets.Response>>{
        // Goes through SceneCenter with GetUseableTicketsScene instead of GameHelperApi. The
        // result arrives as raw JSON in onNetEnd and is converted here into
        // GetUsableBoosttickets.Response.
        val scene = GetUseableTicketsScene(docid)
        SceneCenter.getInstance().doScene(scene,object : INetSceneCallback {
            override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, data: JSONObject?, extraData: Any?) {
                // Success requires both errCode and errSubCode to be 0. Any other pair posts an
                // error with an empty message, and errMsg is dropped.
                if (errCode == 0 && errSubCode == 0){
                    val response = GetUsableBoosttickets.Response()
                    val jsonArray = data?.optJSONArray("data")
                    // A missing or empty "data" array is not treated as an error: the method still
                    // posts success, with an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val json = jsonArray.optJSONObject(i)
                            // optJSONObject returns null for entries that are not JSON objects,
                            // and those are skipped. Each remaining entry is re-serialized and
                            // parsed by JsonUtils as a GetBoostticketHome.Ticket, in array order.
                            // For example, an array of three whose middle entry is a number yields
                            // two tickets.
                            if (json != null) {
                                val ticket = JsonUtils.fromJson(json.toString(), GetBoostticketHome.Ticket::class.java)
                                response.list.add(ticket)
                            }
                        }
                    }
                    this@TglViewModel.getUsableBoosttickets.postValue(DataResource.success(response))

                }else{
                    this@TglViewModel.getUsableBoosttickets.postValue(DataResource.error("",null))
                }
            }
        })
        return getUsableBoosttickets
    }

    /**
     * 获取可用的攻略
     */
    fun getUsableBoostInfos(tpage:Int,pagesize:Int,ticketid:String):MutableLiveData<DataResource<GetUsableBoostInfos.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            // tpage and pagesize are sent as page and pageSize, and ticketid is sent alongside
            // them as ticketId.
            val request = GetUsableBoostInfos.Request().apply {
                this.page = tpage
                this.pageSize = pagesize
                this.ticketId = ticketid
            }
            getUsableBoostInfos(request).enqueue(object : NetCallback<GetUsableBoostInfos.Response>(){
                override fun onSuccessful(response: Result<GetUsableBoostInfos.Response>) {
                    // Both branches take hasMore from the server response; only the DataResource
                    // factory differs, success for page 1 and moreSucceed for later pages.
                    if (tpage == 1){
                        this@TglViewModel.getUsableBoostInfos.postValue(DataResource.success(response.data!!, response.data!!.hasMore))
                    }else{
                        this@TglViewModel.getUsableBoostInfos.postValue(DataResource.moreSucceed(response.data!!, response.data!!.hasMore))
                    }
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getUsableBoostInfos.postValue(DataResource.error("",null))
                }
            })
        }
        return getUsableBoostInfos
    }

    /**
     * 获取攻略被加力记录
     */
    fun getInfoBoostRecords(tpage:Int,pagesize:Int):MutableLiveData<DataResource<GetInfoboostRecords.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetInfoboostRecords.Request().apply {
                this.page = tpage
                this.pageSize = pagesize
            }
            getInfoBoostRecords(request).enqueue(object : NetCallback<GetInfoboostRecords.Response>(){
                override fun onSuccessful(response: Result<GetInfoboostRecords.Response>) {
                    // Uses the same page-1 versus later-page split as getUsableBoostInfos, again
                    // with hasMore read from the response rather than computed here.
                    if (tpage == 1){
                        this@TglViewModel.getInfoBoostRecords.postValue(DataResource.success(response.data!!, response.data!!.hasMore))
                    }else{
                        this@TglViewModel.getInfoBoostRecords.postValue(DataResource.moreSucceed(response.data!!, response.data!!.hasMore))
                    }
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getInfoBoostRecords.postValue(DataResource.error("",null))
                }
            })
        }
        return getInfoBoostRecords
    }

    /**
     * 获取攻略加力详情
     */
    fun getInfoBoostDetail(docid:String,ticketid:String):MutableLiveData<DataResource<GetInfoBoostDetail.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetInfoBoostDetail.Request().apply {
                // The docid argument goes into the request field iDocId; the ticket id goes into
                // ticketId.
                this.iDocId = docid
                this.ticketId = ticketid
            }
            getInfoBoostDetail(request).enqueue(object : NetCallback<GetInfoBoostDetail.Response>(){
                override fun onSuccessful(response: Result<GetInfoBoostDetail.Response>) {
                    this@TglViewModel.getInfoBoostDetail.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getInfoBoostDetail.postValue(DataResource.error("", null))
                }
            })
        }
        return getInfoBoostDetail
    }

    /**
     * 使用加力票
     */
    fun useInfoBoostticket(docId:String,iTicketId:String):MutableLiveData<DataResource<UseInfoboostTicket.Response>>{
        // Like getUsableBoosttickets, this call uses a SceneCenter scene with raw JSON rather than
        // GameHelperApi.
        val scene = UseInfoBoostticketScene(docId,iTicketId)
        SceneCenter.getInstance().doScene(scene,object : INetSceneCallback {
            override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, data: JSONObject?, extraData: Any?) {
                if (errCode == 0 && errSubCode == 0){
                    val response = UseInfoboostTicket.Response()
                    // The result flag is the boolean under "data". optBoolean yields false when
                    // that key is absent or not a boolean, so a malformed body reads as false
                    // rather than as an error. The data object itself is forced non-null.
                    response.ret = data!!.optBoolean("data")
                    this@TglViewModel.useInfoBoostticket.postValue(DataResource.success(response))
                }else{
                    // Unlike the failure branch of getUsableBoosttickets, this one keeps errMsg,
                    // which may be null.
                    this@TglViewModel.useInfoBoostticket.postValue(DataResource.error(errMsg, null))
                }
            }
        })
        return useInfoBoostticket
    }

    /**
     * 拉取加力提示数据
     */
    fun getInfoBoostTips():MutableLiveData<DataResource<GetInfoBoostTips.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            // Sends a request with no parameters set, and the single result fills
            // getInfoBoostTips.
            getInfoBoostTips(GetInfoBoostTips.Request()).enqueue(object : NetCallback<GetInfoBoostTips.Response>(){
                override fun onSuccessful(response: Result<GetInfoBoostTips.Response>) {
                    this@TglViewModel.getInfoBoostTips.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getInfoBoostTips.postValue(DataResource.error("",null))
                }
            })
        }
        return getInfoBoostTips
    }

    /**
     * 获取商品数据
     */
    fun getInfoGoodsData(stag:Int):MutableLiveData<DataResource<GetInfoGoodsData.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetInfoGoodsData.Request().apply {
                // stag is stored unchanged in the request's tag field.
                this.tag = stag
            }
            getInfoGoodsData(request).enqueue(object : NetCallback<GetInfoGoodsData.Response>(){
                override fun onSuccessful(response: Result<GetInfoGoodsData.Response>) {
                    // The bare name without parentheses resolves to the ViewModel field, not to
                    // the API method of the same name called above.
                    getInfoGoodsData.postValue(DataResource.success(response.data!!))
                }

                override fun onFail(errorCode: Int) {
                    this@TglViewModel.getInfoGoodsData.postValue(DataResource.error("",null))
                }
            })
        }
        return getInfoGoodsData
    }

    /**
     * 获取商品列表
     */
    fun getInfoGoodsList(page:Int):MutableLiveData<DataResource<GetInfoGoodsList.Response>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetInfoGoodsList.Request().apply {
                // Only the page number is sent, as pageNo; no page size is set here.
                this.pageNo = page
            }
            getInfoGoodsList(request).enqueue(object : NetCallback<GetInfoGoodsList.Response>(){
                override fun onSuccessful(response: Result<GetInfoGoodsList.Response>) {
                    // Both branches read hasMore from the response. Page 1 goes through success,
                    // and later pages go through moreSucceed.
                    if (page == 1){
                        getInfoGoodsList.postValue(DataResource.success(response.data!!,response.data!!.hasMore))
                    }else{
                        getInfoGoodsList.postValue(DataResource.moreSucceed(response.data!!,response.data!!.hasMore))
                    }

                }

                override fun onFail(errorCode: Int) {
                    getInfoGoodsList.postValue(DataResource.error("",null))
                }
            })
        }
        return getInfoGoodsList
    }

    /**
     * 拉取公告列表数据
     */
    fun getTglAnnouncementList(pageNo:Int):MutableLiveData<DataResource<AnnouncementListResponse>>{
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).apply {
            val request = GetAnnouncementList.Request().apply {
                // The page size is fixed at 20, and the same literal 20 is used below to compute
                // hasMore. Changing one without the other makes the flag disagree with what the
                // server returns.
                this.current_page = pageNo
                this.page_size = 20
            }
            getAnnouncementList(request).enqueue(object : NetCallback<GetAnnouncementList.Response>(){
                override fun onSuccessful(response: Result<GetAnnouncementList.Response>) {
                    // A success callback that carries no data posts an error with an empty
                    // message.
                    if (response.data != null){
                        val announcementBeanList = ArrayList<AnnouncementBean>()
                        // A null announcement_list leaves the list empty. Each entry keeps its id
                        // and status as they are, while null string fields become "".
                        response.data!!.announcement_list?.forEach {
                            announcementBeanList.add(
                                AnnouncementBean(it.id).apply {
                                    this.title = it.title ?:""
                                    this.publish_time = it.publish_time ?:""
                                    this.create_time = it.create_time ?:""
                                    this.status = it.status
                                    this.operator = it.operator ?:""
                                    this.operator_time = it.operator_time ?:""
                                }
                            )
                        }
                        
                        // hasMore needs a non-empty page and a total beyond the pages fetched so
                        // far. With total 45, page 2 gives 40 < 45, which is true, and page 3
                        // gives 60 < 45, which is false. An empty page is always false, whatever
                        // total says.
                        val hasMore = !announcementBeanList.isNullOrEmpty() && pageNo * 20 < response.data!!.total
                        // The same flag is stored in AnnouncementListResponse and also passed to
                        // DataResource, so observers can read it from either.
                        val data = AnnouncementListResponse(announcementBeanList,hasMore )
                        // Page 1 posts success, and any other page posts moreSucceed. Both carry
                        // the flag computed above.
                        if (pageNo == 1){
                            getTglAnnouncementList.postValue(DataResource.success(data,hasMore))
                        }else{
                            getTglAnnouncementList.postValue(DataResource.moreSucceed(data,hasMore))
                        }

                    }else{
                        getTglAnnouncementList.postValue(DataResource.error("",null))
                    }
                }

                // A null errorMsg is replaced with an empty string here, so observers never see
                // null or "null" from this method.
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    getTglAnnouncementList.postValue(DataResource.error(errorMsg ?:"",null))
                }

                override fun onFail(errorCode: Int) {
                    getTglAnnouncementList.postValue(DataResource.error("",null))
                }
            })
        }
        return getTglAnnouncementList
    }

    /**
     * Pairs the mapped announcement beans with the computed hasMore flag. Only
     * getTglAnnouncementList builds it, and it is the value type of the getTglAnnouncementList
     * field.
     */
    data class AnnouncementListResponse(
        val announcement_list:ArrayList<AnnouncementBean>,
        val hasMore:Boolean
    )
}
