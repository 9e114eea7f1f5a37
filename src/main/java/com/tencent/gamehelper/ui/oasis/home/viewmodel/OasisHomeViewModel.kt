/*
 * Backs the Oasis home screen. It fetches the home-page response through OasisApi and turns it
 * into lists of OasisHomeBean rows, each marked with a numeric type code, and posts them to
 * separate LiveData for the main page, the workshop page and the co-creation page; a button row
 * comes separately through OasisButtonScene. A second path loads the information feed page by page
 * through OasisHomeInformationScene, parses each JSON item into an InformationBean, skips any item
 * whose iInfoId is already recorded, and warms the image cache for some items. Both feed paths
 * share the same recorded-id list, which is cleared only when a non-empty first page arrives.
 * Every result is delivered with postValue from network callbacks, so observers receive it on the
 * main thread.
 */
package com.tencent.gamehelper.ui.oasis.home.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.eventbus.SingleLiveEvent
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.netscene.OasisButtonScene
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.information.InformationData
import com.tencent.gamehelper.ui.information.InformationListViewModel
import com.tencent.gamehelper.ui.moment.model.TopicItem
import com.tencent.gamehelper.ui.moment2.model.LobbyItem
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.common.model.net.BannerBean
import com.tencent.gamehelper.ui.oasis.common.model.net.SummaryBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeDiscussionBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListBannerBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListButtonDataBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListNewGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListRecommendBannerBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListRecommendBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeListTogeGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTabUpdateBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageRequest
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageResponse
import com.tencent.gamehelper.ui.oasis.home.netscene.OasisHomeInformationScene
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no references to views; results leave only through the LiveData and SingleLiveEvent fields
 * below, which the screen observes.
 */
class OasisHomeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One-shot event carrying a button to jump to; as a SingleLiveEvent it is meant to be consumed
     * once rather than replayed.
     */
    val funcJump = SingleLiveEvent<OasisHomeListButtonDataBean>()
    val funcJump2 = SingleLiveEvent<OasisItemBean>()
    /**
     * Plain mutable field that no method here reads or writes; callers set and read it themselves.
     */
    var currentChannelId: Long = 0L
    var homePageData = MutableLiveData<ArrayList<OasisHomeBean>>()
    /**
     * Receives the row list built by loadHomePageV2, in order: banners, the passed-in button row,
     * discussion, recommendations, then the workshop and co-creation header and tab rows.
     */
    var homePageDataV2 = MutableLiveData<ArrayList<OasisHomeBean>>()
    var rankPageData = MutableLiveData<OasisHomeBean>()
    var homeInformationData = MutableLiveData<DataResource<InformationData>>()
    var gotoDetails = SingleLiveEvent<OasisItemBean>()
    var gotoBannerDetails = SingleLiveEvent<LobbyItem>()
    /**
     * Progress state posted by the three page loaders: 0 when a request starts, 1 on success, 3 on
     * failure or when loadHomePageV2 and loadTogePage get no data, and 2 only from loadTogePage
     * when ugcmTabs is null or empty.
     */
    var loading = MutableLiveData<Int>()
    /**
     * Set by loadButton to a type 2 row, or to null when the server returns an empty button array;
     * left unchanged on a network error.
     */
    var buttonInfo = MutableLiveData<OasisHomeBean>()
    var updateTabBeanList = MutableLiveData<OasisHomeTabUpdateBean>()
    var autoRefresh = MutableLiveData<Any>()
    var gotoTogeDetails = SingleLiveEvent<OasisHomeTogeListItemBean>()
    /**
     * Receives the rows built by loadWorkshopPage; the list may be empty, and it is still posted,
     * when the response has no data or no ugcTabs.
     */
    var workshopPageData = MutableLiveData<ArrayList<OasisHomeBean>>()

    /**
     * Builds one ranking tag from a tab: the tag is marked selected when isSelected is true, and
     * it gets an item list holding one OasisItemBean per summary entry, carrying the entry's
     * position and the tab name. A null tab gives an empty name, id 0 and an empty list.
     */
    private fun createRankTagBean(tab: OasisHomePageResponse.TabInfo?, isSelected: Boolean): OasisHomeRankingTagBean {
        return OasisHomeRankingTagBean().apply {
            click = isSelected
            tagName = tab?.tabName ?: ""
            tabId = tab?.tabId ?: 0
            list = arrayListOf<OasisItemBean>().apply {
                tab?.apply {
                    summary?.forEachIndexed { index, it ->
                        it as SummaryBean
                        val bean = OasisItemBean().parm(it).apply {
                            this.index = index
                            this.tabName = tab.tabName ?: ""
                        }
                        add(bean)
                    }
                }
            }
        }
    }

    /**
     * Receives a single-element list from loadTogePage whose bean carries only ugcmTabs.
     */
    var togePageData = MutableLiveData<ArrayList<OasisHomeBean>>()

    /**
     * The button row is supplied by the caller rather than fetched here, and it is inserted
     * second, right after the banner row, when present. Nothing is posted to homePageDataV2 on
     * failure; only loading changes.
     */
    fun loadHomePageV2(button: OasisHomeBean?) {
        loading.postValue(0)
        (DataApiService.createApi(OasisApi::class.java) as OasisApi)
            .getOasisHomePageV2(OasisHomePageRequest())
            .enqueue(object : NetCallback<OasisHomePageResponse>() {
                override fun onSuccessful(response: Result<OasisHomePageResponse>) {
                    val datas = arrayListOf<OasisHomeBean>()
                    // apply is inline, so the return at the end of this block leaves onSuccessful
                    // and skips the failure post below; a null data field falls through to loading
                    // state 3.
                    response.data?.apply data@{
                        // The banner row is built only for a non-empty list, so an empty
                        // buttonBanners adds no type 1 row.
                        buttonBanners?.takeIf { it.isNotEmpty() }?.also { banners ->
                            val bean = OasisHomeBean().apply {
                                type = 1
                                val lobbyItems = arrayListOf<LobbyItem>()
                                banners.forEach { item: BannerBean? ->
                                    item?.parseParam()
                                    val lobbyItem = LobbyItem()
                                    lobbyItem.name = item?.modTitle
                                    lobbyItem.topicDesc = item?.modDesc
                                    lobbyItem.icon = item?.icon
                                    lobbyItem.modId = item?.modId
                                    lobbyItem.oasisType = true
                                    // Copies the raw button fields into a JSONObject so the
                                    // LobbyItem carries everything needed for a later jump.
                                    // JSONObject.put with a null value removes the key, so absent
                                    // fields are simply missing from the object.
                                    lobbyItem.jsonObject = JSONObject().apply {
                                        put("buttonId", item?.buttonId)
                                        put("category", item?.category)
                                        put("name", item?.name)
                                        put("icon", item?.icon)
                                        put("type", item?.type)
                                        put("uri", item?.uri)
                                        put("controller", item?.controller)
                                        put("param", item?.param)
                                        put("backgroundIcon", item?.backgroundIcon)
                                    }
                                    lobbyItems.add(lobbyItem)
                                }
                                banner = OasisHomeListBannerBean().apply {
                                    banner = lobbyItems
                                }
                            }
                            datas.add(bean)
                        }

                        button?.run {
                            datas.add(this)
                        }

                        // Emits a type 8 discussion row only when zoneEntry is present. Null texts
                        // become empty strings, while the counts are copied unchanged.
                        zoneEntry?.run {
                            val discussBean = OasisHomeBean().apply {
                                type = 8
                                discussion = OasisHomeDiscussionBean().apply {
                                    this.discussNum = this@run.discussNum
                                    this.attendNum = this@run.attendNum
                                    this.discussText = this@run.discussText ?: ""
                                    this.attendText = this@run.attendText ?: ""
                                    // hotDiscussions is read from the response data through the
                                    // data label, not from zoneEntry, because the two sit at
                                    // different levels of the response.
                                    this.hotDiscussions = this@data.hotDiscussions
                                }
                            }
                            datas.add(discussBean)
                        }

                        // Emits one type 6 recommendation row, converting every card, null cards
                        // included, into a banner bean with null-safe defaults of 0 for the tag
                        // type and the author id.
                        recoInfo?.run {
                            val recommendBean = OasisHomeBean().apply {
                                type = 6
                                recommend = OasisHomeListRecommendBean().apply {
                                    val recommendList = ArrayList<OasisHomeListRecommendBannerBean>()
                                    cards?.forEach {
                                        recommendList.add(OasisHomeListRecommendBannerBean().apply {
                                            this.avatars = it?.avatars
                                            this.tagType = it?.type ?: 0
                                            this.feedId = it?.id
                                            this.authorUserId = it?.authorUserId ?: 0
                                            this.title = it?.text
                                            this.emojiLinks = it?.links
                                            this.avatarsTip = it?.tips
                                            this.modId = it?.modId
                                            this.tagImgUrl = it?.tagIcon
                                            this.imageUrl = it?.imgUrl

                                            // Cards without an image get type 1 and cards with one
                                            // get type 2; for example imgUrl "" gives 1 and any
                                            // non-empty URL gives 2.
                                            this.type = if (it?.imgUrl.isNullOrEmpty()) {
                                                1
                                            } else {
                                                2
                                            }
                                        })
                                    }
                                    this.recommendList = recommendList
                                    this.modInfo = this@run.modInfo

                                    // Appends to the bean's existing infos list, so a null infos
                                    // on the response adds nothing instead of failing.
                                    infos.addAll(this@run.infos ?: mutableListOf())
                                }
                            }
                            datas.add(recommendBean)
                        }

                        // Each of the two UGC sections adds a header row (type 14 or 16, carrying
                        // a literal tab name) followed by a row holding the tab list (type 15 or
                        // 17), and only when its tab list is non-empty.
                        ugcTabs?.takeIf { it.isNotEmpty() }?.also { tabs ->
                            val workshopNameBean = OasisHomeBean().apply {
                                tabName = "工坊"
                                type = 14
                            }
                            datas.add(workshopNameBean)

                            val ugcTabBean = OasisHomeBean().apply {
                                type = 15
                                ugcTabs = tabs
                            }
                            datas.add(ugcTabBean)
                        }

                        ugcmTabs?.takeIf { it.isNotEmpty() }?.also { tabs ->
                            val togeNameBean = OasisHomeBean().apply {
                                tabName = "共创"
                                type = 16
                            }
                            datas.add(togeNameBean)

                            val ugcmTabBean = OasisHomeBean().apply {
                                type = 17
                                ugcmTabs = tabs
                            }
                            datas.add(ugcmTabBean)
                        }

                        homePageDataV2.postValue(datas)
                        loading.postValue(1)
                        return
                    }

                    // Reached only when response.data is null, because the non-null branch returns
                    // early.
                    loading.postValue(3)
                }

                // errorCode is ignored; every failure maps to the same loading state 3.
                override fun onFail(errorCode: Int) {
                    loading.postValue(3)
                }
            })
    }

    // Information相关字段
    var informationSectionData = MutableLiveData<DataResource<InformationData>>()
    private var informationPageNo = 1
    private val informationPageSize = 10
    private var isLoadingInformation = false
    /**
     * iInfoId values already emitted. It is shared by both feed loaders and is cleared only when a
     * first page with items is handled, so an id seen in one loader is skipped in the other until
     * then.
     */
    private val mInfoIds = ArrayList<Long>()

    /**
     * Read once when the ViewModel is created, so every InformationBean built here gets that game
     * id even if the current game changes later.
     */
    private val gameId: Int = AccountMgr.getInstance().currentGameId

    /**
     * A refresh resets to page 1, while a load-more call reuses the page number already advanced
     * by loadMoreInformation. A second call while one is in flight is ignored, not queued.
     */
    fun loadInformationForFlatList(channel: Channel?, isRefresh: Boolean = true) {
        if (isLoadingInformation) {
            return
        }

        if (isRefresh) {
            informationPageNo = 1
        }

        isLoadingInformation = true

        val scene = OasisHomeInformationScene(informationPageNo, informationPageSize)
        scene.callback = object : INetSceneCallback {
            // The busy flag is cleared first, so the next call is allowed whether this one
            // succeeded or failed.
            override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, response: JSONObject, extra: Any?) {
                isLoadingInformation = false
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val result = response.optJSONObject("data")
                        handleInformationForFlatListResult(channel, result, isRefresh)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Undoes the increment made by loadMoreInformation, so the next load-more
                        // retries the same page; a refresh stays on page 1.
                        if (!isRefresh) informationPageNo--
                        val errorResource = DataResource.error(e.message ?: "", InformationData(""))
                        informationSectionData.postValue(errorResource)
                    }
                } else {
                    if (!isRefresh) informationPageNo--
                    val errorResource = DataResource.error(errMsg + "", InformationData(""))
                    informationSectionData.postValue(errorResource)
                }
            }
        }
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Checks the busy flag before advancing the page, so a rejected call does not skip a page. The
     * channel is passed as null, which makes the result handler parse with a new Channel().
     */
    fun loadMoreInformation() {
        if (isLoadingInformation) {
            return
        }
        informationPageNo++
        loadInformationForFlatList(null, false)
    }

    /**
     * Synchronized on the ViewModel instance, which serializes this method with
     * handleInformationSuccessResult, since both read and clear mInfoIds.
     */
    @Synchronized
    private fun handleInformationForFlatListResult(channel: Channel?, result: JSONObject?, isRefresh: Boolean) {
        val infoList: MutableList<InformationBean> = mutableListOf()
        // A missing result or a missing field gives -1. For example totalPages 3 with currPage 2
        // gives hasMore true, and currPage 3 gives false. With both fields missing, hasMore is
        // false and the page counts as a later page.
        val totalPage: Int = result?.optInt("totalPages", -1) ?: -1
        val currPage: Int = result?.optInt("currPage", -1) ?: -1
        val hasMore = totalPage > currPage
        val isFirstPage = currPage == 1

        val itemList: JSONArray? = result?.optJSONArray("list")
        // The id cache is cleared only when page 1 actually carries items, so an empty first page
        // keeps the previous ids.
        if (itemList != null && itemList.length() > 0) {
            if (isFirstPage) {
                // 第一页，清空之前的缓存
                mInfoIds.clear()
            }
            infoList.addAll(getDataFromJsonArray(itemList, channel ?: Channel()))
        }

        val informationData = InformationData(null, null, infoList)
        val resultData = if (isFirstPage) {
            // success replaces the list for a first page, while moreSucceed is used for later
            // pages; hasMore lets the screen decide whether to offer another load.
            DataResource.success(informationData, hasMore)
        } else {
            DataResource.moreSucceed(informationData, hasMore)
        }

        informationSectionData.postValue(resultData)
    }

    /**
     * The three tab constants give ids 1, 2 and 3 to the information, workshop and co-creation
     * tabs for callers; the shown methods do not read them.
     */
    companion object {
        private const val TAG = "OasisViewModel"
        const val INFORMATION_TAB = 1
        const val WORKSHOP_TAB = 2
        const val TOGE_TAB = 3
    }

    /**
     * Fetches the home buttons and posts either a type 2 row wrapping them or null. On a network
     * or server error nothing is posted, so buttonInfo keeps its previous value.
     */
    fun loadButton() {
        val scene = OasisButtonScene()
        scene.callback = object : INetSceneCallback {
            override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, response: JSONObject, extra: Any?) {
                if (errCode == 0 && errSubCode == 0) {
                    // A missing data array is treated as empty, which leads to posting null below.
                    val result = response.optJSONArray("data") ?: JSONArray()
                    val list = arrayListOf<OasisHomeListButtonDataBean>()
                    for (index in 0 until result.length()) {
                        // getJSONObject throws if an element is not an object, and nothing here
                        // catches it.
                        val jsonObject = result.getJSONObject(index)
                        list.add(OasisHomeListButtonDataBean().apply {
                            this.icon = jsonObject.optString("icon", "")
                            this.buttonId = jsonObject.optInt("buttonId")
                            this.name = jsonObject.optString("name", "")
                            this.uri = jsonObject.optString("uri", "")
                            this.type = jsonObject.optString("type", "")
                            // param arrives as a string containing JSON; text that does not parse,
                            // including a missing field, falls back to an empty JSONObject, so
                            // redStyle becomes "" and redEnd 0.
                            try {
                                this.param = JSONObject(jsonObject.optString("param"))
                            } catch (e: Exception) {
                                this.param = JSONObject()
                            }
                            this.redStyle = this.param?.optString("redStyle", "") ?: ""
                            this.redEnd = this.param?.optLong("redEnd", 0L) ?: 0L
                        })
                    }

                    if (list.isNotEmpty()) {
                        buttonInfo.postValue(OasisHomeBean().apply {
                            type = 2
                            button = OasisHomeListButtonBean().apply {
                                button = list
                            }
                        })
                    } else {
                        buttonInfo.postValue(null)
                    }
                }
            }
        }
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * 加载家园首页信息流数据
     */
    fun loadHomeInformationData(page: Int, pageSize: Int, channel: Channel, comTag: String) {
        // Unlike the flat-list path, this loader keeps no page state and no busy flag: the caller
        // supplies the page and size, and comTag is returned with both success and error so the
        // observer can tell which request a result belongs to.
        val scene = OasisHomeInformationScene(page, pageSize)
        scene.callback = object : INetSceneCallback {
            override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, response: JSONObject, extra: Any?) {
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val result = response.optJSONObject("data")
                        // optJSONObject can return null here, while the handler expects a non-null
                        // value; the resulting exception is caught below and posted as an error.
                        handleInformationSuccessResult(channel, result, comTag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val errorResource = DataResource.error(errMsg + "", InformationData(comTag))
                        homeInformationData.postValue(errorResource)
                    }
                } else {
                    val errorResource = DataResource.error(errMsg + "", InformationData(comTag))
                    homeInformationData.postValue(errorResource)
                }
            }
        }
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Same paging rules as the flat-list handler, except that the channel comes from the caller
     * and the result is tagged with comTag before posting to homeInformationData.
     */
    @Synchronized
    private fun handleInformationSuccessResult(channel: Channel, result: JSONObject, comTag: String) {
        val infoList: MutableList<InformationBean> = mutableListOf()
        val totalPage: Int = result.optInt("totalPages", -1)
        val currPage: Int = result.optInt("currPage", -1)
        val hasMore = totalPage > currPage
        val isFirstPage = currPage == 1

        val itemList: JSONArray? = result.optJSONArray("list")
        if (itemList != null && itemList.length() > 0) {
            if (isFirstPage) {
                // 第一页，清空之前的缓存
                mInfoIds.clear()
            }
            infoList.addAll(getDataFromJsonArray(itemList, channel))
        }

        val informationData = InformationData(null, null, infoList)
        // comTag is set only after construction because the three-argument InformationData
        // constructor does not take it.
        informationData.comTag = comTag
        val resultData = if (isFirstPage) {
            DataResource.success(informationData, hasMore)
        } else {
            DataResource.moreSucceed(informationData, hasMore)
        }

        homeInformationData.postValue(resultData)
    }

    /**
     * 初始化信息流数据
     */
    private fun getDataFromJsonArray(infoArray: JSONArray?, channel: Channel): List<InformationBean> {
        val infoList: MutableList<InformationBean> = mutableListOf()
        if (null != infoArray && infoArray.length() > 0) {
            for (i in 0 until infoArray.length()) {
                val itemJson = infoArray.optJSONObject(i)
                val iInfoId = DataUtil.accurateOptLong(itemJson, "iInfoId", -1L)
                if (!mInfoIds.contains(iInfoId)) {
                    // 避免同一个数据重复缓存
                    val info = initInformationItem(itemJson, channel)
                    info?.let {
                        // The counter lives on InformationListViewModel and is shared
                        // process-wide. The post-decrement compares the old value, so a counter of
                        // 2 preloads covers for three more items, reading 2, 1 and 0, and stops
                        // once it reaches -1.
                        if (InformationListViewModel.infoPreLoadCoverCount-- >= 0) {
                            preHandlePic(it)
                        }
                        infoList.add(it)
                        mInfoIds.add(iInfoId)
                    }
                }
            }
        }
        return infoList
    }

    /**
     * 初始化信息流数据
     */
    private fun initInformationItem(itemJson: JSONObject, channel: Channel): InformationBean? {
        val info = InformationBean(itemJson)
        if (TextUtils.equals(info.f_infoType, "moments")) {
            // Moment items get a fixed title from resources, and their feed data is parsed up
            // front.
            info.f_title = ContextHolder.getApplicationContext().resources.getString(R.string.info_feed_title)
            info.feedItem = FeedItem.initFromJson(itemJson)
            info.feedItem.parseFeedData()
        } else if (TextUtils.equals(info.f_infoType, "topic")) {
            info.topicItem = TopicItem(itemJson)
        }
        // The type is computed before the channel fields below are set, so InfoItem.getType only
        // sees the values taken from the JSON.
        info.f_type = InfoItem.getType(channel, info)
        if (channel.buttonType == 1 && !itemJson.has("sTitle")) {
            return null
        }
        if (channel.buttonType == 1) info.f_isCollected = 1
        // buttonType 3 items are tied to a column through the channel id and carry channel id 0;
        // all other items carry the channel id and column id 0.
        if (channel.buttonType == 3) {
            info.f_belongToColumnId = channel.channelId
            info.f_channelId = 0
        } else {
            info.f_belongToColumnId = 0
            info.f_channelId = channel.channelId
        }
        info.f_gameId = gameId
        info.f_roleId = DataUtil.accurateOptLong(itemJson, "roleId")
        return info
    }

    /**
     * Runs on the UI thread through ThreadPool and chooses which image URLs to warm according to
     * f_type: type 18 uses each child's icon and author avatar, type 4 a comma-separated icon
     * list, type 17 the topic background, and any other type the single f_icon.
     */
    private fun preHandlePic(item: InformationBean) {
        ThreadPool.runUITask(object : Runnable {
            override fun run() {
                when (item.f_type) {
                    18 -> {
                        if (item.list != null && (item.list?.size ?: 0 > 0)) {
                            for (infoBean in item.list!!) {
                                preLoadPic(infoBean.f_icon)
                                preLoadPic(infoBean.AuchorAvatarUrl)
                            }
                        }
                    }

                    4 -> {
                        if (!TextUtils.isEmpty(item.f_icon)) {
                            // Splitting "a,b," gives "a", "b", "" and the trailing empty part is
                            // dropped, leaving two URLs; empty parts in the middle are kept, and
                            // preLoadPic ignores them.
                            val pictures: List<String> = item.f_icon.split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }
                            for (pic in pictures) {
                                preLoadPic(pic)
                            }
                        }
                    }

                    17 -> {
                        if (item.topicItem != null) {
                            preLoadPic(item.topicItem!!.background)
                        }
                    }

                    else -> {
                        preLoadPic(item.f_icon)
                    }
                }
            }
        })
    }

    /**
     * Empty URLs are ignored. Others are fetched at low priority with DATA disk caching, so the
     * source bytes sit on disk for a later display; preload loads them without a view target.
     */
    private fun preLoadPic(url: String) {
        if (!TextUtils.isEmpty(url)) {
            val options: BaseRequestOptions<RequestOptions> = RequestOptions()
            options.priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
            GlideUtil.with(getApplication<android.app.Application>())
                .load(url)
                .apply(options)
                .preload()
        }
    }

    /**
     * Uses the same home-page request as loadHomePageV2 but keeps only ugcTabs, mapping tab id 4
     * to a type 4 new-game row, ids 8, 99, 100 and 101 together to one type 7 ranking row, and id
     * 5 to a type 5 co-creation game row; other ids are dropped. Rows follow the tab order.
     */
    fun loadWorkshopPage() {
        loading.postValue(0)
        (DataApiService.createApi(OasisApi::class.java) as OasisApi)
            .getOasisHomePageV2(OasisHomePageRequest())
            .enqueue(object : NetCallback<OasisHomePageResponse>() {
                override fun onSuccessful(response: Result<OasisHomePageResponse>) {
                    val datas = arrayListOf<OasisHomeBean>()
                    // With null data this block is skipped, and an empty list is still posted
                    // below with loading state 1.
                    response.data?.apply {
                        // Collects every ranking tab into one row: the first ranking tab creates
                        // it with its tag selected, and each later one only appends an unselected
                        // tag.
                        var tempBean: OasisHomeBean? = null
                        ugcTabs?.forEach { tabInfo ->
                            when (tabInfo?.tabId) {
                                4 -> {
                                    val newGameBean = OasisHomeBean().apply {
                                        type = 4
                                        newGame = OasisHomeListNewGameBean().apply {
                                            items = arrayListOf()
                                        }
                                        tabId = tabInfo.tabId
                                        tabName = tabInfo.tabName ?: ""
                                        swapOption = tabInfo.swapOption
                                        tabInfo.summary?.forEachIndexed { index, it ->
                                            it as SummaryBean
                                            val bean = OasisItemBean().parm(it).apply {
                                                this.index = index
                                            }
                                            newGame?.items?.add(bean)
                                        }
                                    }
                                    datas.add(newGameBean)
                                }

                                8, 99, 100, 101 -> {
                                    if (tempBean == null) {
                                        tempBean = OasisHomeBean().apply {
                                            type = 7
                                            rankingGame = OasisHomeRankingGameBean().apply {
                                                tagList = arrayListOf()
                                            }
                                            val tag = OasisHomeRankingTagBean().apply {
                                                click = true
                                                tagName = tabInfo.tabName
                                                tabId = tabInfo.tabId
                                                tabInfo.summary?.forEachIndexed { index, it ->
                                                    it as SummaryBean
                                                    val bean = OasisItemBean().parm(it).apply {
                                                        this.index = index
                                                        this.tabName = tabInfo.tabName
                                                    }
                                                    list?.add(bean)
                                                }
                                            }
                                            rankingGame?.tagList?.add(tag)
                                        }
                                    } else {
                                        val tag = OasisHomeRankingTagBean().apply {
                                            click = false
                                            tagName = tabInfo.tabName
                                            tabId = tabInfo.tabId
                                            tabInfo.summary?.forEachIndexed { index, it ->
                                                it as SummaryBean
                                                val bean = OasisItemBean().parm(it).apply {
                                                    this.index = index
                                                    this.tabName = tabInfo.tabName
                                                }
                                                list?.add(bean)
                                            }
                                        }
                                        tempBean?.rankingGame?.tagList?.add(tag)
                                    }

                                    // Add the tempBean to the datas list only if it's not already added
                                    tempBean?.let { rankBean ->
                                        if (datas.none { it.type == 7 }) {
                                            datas.add(rankBean)
                                        }
                                    }
                                }

                                5 -> {
                                    val togeGameBean = OasisHomeBean().apply {
                                        type = 5
                                        togoGame = OasisHomeListTogeGameBean().apply {
                                            items = arrayListOf()
                                        }
                                        tabId = tabInfo.tabId
                                        tabName = tabInfo.tabName ?: ""
                                        swapOption = tabInfo.swapOption
                                        tabInfo.summary?.forEachIndexed { index, it ->
                                            it as SummaryBean
                                            val bean = OasisItemBean().parm(it).apply {
                                                this.index = index
                                            }
                                            togoGame?.items?.add(bean)
                                        }
                                    }
                                    datas.add(togeGameBean)
                                }
                            }
                        }
                    }
                    workshopPageData.postValue(datas)
                    loading.postValue(1)
                }

                override fun onFail(errorCode: Int) {
                    loading.postValue(3)
                }
            })
    }

    /**
     * Posts a single bean holding the ugcmTabs list, with no type set, so everything but the tabs
     * is left to the observer.
     */
    fun loadTogePage() {
        loading.postValue(0)

        (DataApiService.createApi(OasisApi::class.java) as OasisApi)
            .getOasisHomePageV2(OasisHomePageRequest())
            .enqueue(object : NetCallback<OasisHomePageResponse>() {
            override fun onSuccessful(response: Result<OasisHomePageResponse>) {
                // The non-null branch ends with postValue, which returns Unit rather than null, so
                // the elvis fallback below runs only when data is null.
                response.data?.let { data ->
                    val ugcmTabs = data.ugcmTabs
                    if (ugcmTabs.isNullOrEmpty()) {
                        loading.postValue(2)
                        // let is inline, so this return leaves onSuccessful and posts no page data
                        // for an empty tab list.
                        return
                    }

                    val bean = OasisHomeBean().apply {
                        this.ugcmTabs = ugcmTabs
                    }

                    val datas = arrayListOf(bean)
                    togePageData.postValue(datas)
                    loading.postValue(1)
                } ?: loading.postValue(3)
            }

            override fun onFail(errorCode: Int) {
                loading.postValue(3)
            }
        })
    }
}
