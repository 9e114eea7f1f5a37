/*
 * Builds the strategy home screen's display models from two network calls and publishes them
 * through LiveData. getHomeData fetches the home page, makes a top-banner section from its cards
 * (first card alone, the rest in pairs), turns each station in its list into one section through
 * parseContent, and posts the whole list to homePageData. getTagData fetches one station again for
 * a chosen tag and posts the single rebuilt section to tagChangeData, or null when nothing usable
 * arrives. parseContent and getInfoList serve both paths, and the tag id chosen in parseContent is
 * stamped onto every info item of that section.
 */
package com.tencent.gamehelper.ui.strategy.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.strategy.model.ButtonItemBean
import com.tencent.gamehelper.ui.strategy.model.ContentItemBean
import com.tencent.gamehelper.ui.strategy.model.SortItemBean
import com.tencent.gamehelper.ui.strategy.model.StrategyHomeBean
import com.tencent.gamehelper.ui.strategy.model.TopBannerItemBean
import com.tencent.gamehelper.ui.strategy.net.StrategyHomePageRequest
import com.tencent.gamehelper.ui.strategy.net.StrategyHomePageResponse
import com.tencent.gamehelper.ui.strategy.net.StrategyList
import com.tencent.gamehelper.ui.strategy.net.StrategyStationPageRequest
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONObject

class StrategyHomeViewModel :ViewModel(){
    companion object{
        private const val TAG = "StrategyHomeViewModel"
    }

    /**
     * Replaced as a whole on each getHomeData response; on failure or missing data it receives an
     * empty list, not null.
     */
    var homePageData = MutableLiveData<ArrayList<StrategyHomeBean>>() //策略首页数据
    /**
     * Receives exactly one rebuilt station section, or null on failure or missing data, so
     * observers must handle null.
     */
    var tagChangeData = MutableLiveData<StrategyHomeBean>()           //tab切换的时候数据
    var selectTopBanner = MutableLiveData<String>()                   //选中的TopBanner
    var selectTag = MutableLiveData<SortItemBean>()                   //选中的TAB

    /**
     * Returns an empty list when "list" is absent or empty. Otherwise every item gets the same
     * response-level context (channel, query, option, search type, recommend id, algo type) plus
     * the station and tag ids, and its sessionId is blanked. tagId may be -1 when parseContent
     * found no selected tag.
     */
    private fun getInfoList(jsonObject: JSONObject,stationId: Int ,tagId: Int):ArrayList<InformationBean>{
        val list = ArrayList<InformationBean>()

        val jsonArray = jsonObject.optJSONArray("list")

        if (jsonArray != null && jsonArray.length() > 0){
            val channelId = jsonObject.optLong("channel")
            val searchKeyword = jsonObject.optString("query")
            val option = jsonObject.optString("option")
            val searchType = jsonObject.optString("search_type")
            val feedsRecommendID = jsonObject.optString("feeds_recommend_id")
            val feedsAlgoType = jsonObject.optString("feeds_algo_type")

            for( i in 0 until jsonArray!!.length()){
                val jsonObject = jsonArray!!.optJSONObject(i)
                val infoBean = InformationBean(jsonObject)
                infoBean.f_channelId = channelId
                infoBean.searchKeyword = searchKeyword
                infoBean.sessionId = ""
                infoBean.option = option

                infoBean.searchType = searchType
                infoBean.feedsRecommendId = feedsRecommendID
                infoBean.feedsAlgoType = feedsAlgoType
                infoBean.strategyStationId = stationId
                infoBean.strategyTagId = tagId
                list.add(infoBean)
            }
        }

        return list
    }

    /**
     * Appends exactly one type-1 section to list, whose content items come in this order: tag row
     * (type 0), optional button row (type 1), info list (type 2). selectId -1 means select the
     * first tag; any other value selects the tag with that id. Example: tags 5 and 8 with selectId
     * 8 gives tab 8 clicked, tag 8's buttons, and info items stamped with tag 8. If no tag
     * matches, no tab is clicked and no button row is added.
     */
    private fun parseContent(data: StrategyList, list: ArrayList<StrategyHomeBean>, selectId: Int){
        val homeBean = StrategyHomeBean()
        homeBean.type = 1
        homeBean.title = data.name
        homeBean.icon = data.icon
        homeBean.stationId = data.stationId
        homeBean.weight = data.weight

        // Stays -1 when there are no tags or none matches selectId, and is passed to getInfoList
        // as the info items' tag id.
        var selectTagId = -1

        //分站中的分类列表
        if (data.tags != null && data.tags!!.isNotEmpty()){
            val item = ContentItemBean()
            item.type = 0
            item.title = data.name
            var buttonsList:ContentItemBean? = null
            // With duplicate tag ids every matching tab is clicked, and the last match's buttons
            // win because buttonsList is reassigned.
            for ((index,value) in data.tags!!.withIndex()){
                //tab列表
                val tab = SortItemBean()
                tab.stationId = data.stationId
                tab.name = value.name
                tab.tagId = value.tagId
                tab.infoNum = value.infoNum
                item.sortItemList.add(tab)

                //如果有二级菜单，默认选中第一项的二级菜单
                if (selectId == -1){
                    if (index == 0){
                        tab.click = true
                        selectTagId = tab.tagId
                        if (value.buttons != null && value?.buttons!!.isNotEmpty()){
                            buttonsList = ContentItemBean()
                            buttonsList.type = 1
                            for(item in value?.buttons!!){
                                val buttonItem = ButtonItemBean()
                                buttonItem.name = item.get("name").toString()
                                buttonItem.icon = item.get("icon").toString()
                                buttonItem.buttonId = item.get("buttonId").toString()
                                buttonItem.stationId = data.stationId
                                buttonItem.tagId = value.tagId
                                // The raw button entry is kept as json next to the extracted
                                // fields, so its whole payload stays with the button.
                                buttonItem.json = JSONObject(item)
                                buttonsList.buttonItemList?.add(buttonItem)
                            }
                        }
                    }
                }else{
                    //如果有二级菜单，返显选中项的二级菜单
                    if (selectId == value.tagId){
                        tab.click = true
                        if (value.buttons != null && value?.buttons!!.isNotEmpty()){
                            buttonsList = ContentItemBean()
                            buttonsList.type = 1
                            for(item in value?.buttons!!){
                                val buttonItem = ButtonItemBean()
                                buttonItem.name = item.get("name").toString()
                                buttonItem.icon = item.get("icon").toString()
                                buttonItem.buttonId = item.get("buttonId").toString()
                                buttonItem.stationId = data.stationId
                                buttonItem.tagId = value.tagId
                                buttonItem.json = JSONObject(item)
                                buttonsList.buttonItemList?.add(buttonItem)
                            }
                        }
                        selectTagId = value.tagId
                    }
                }
            }

            // The tag row is added even when no tab ended up clicked.
            homeBean.contentItemList.add(item)
            if (buttonsList != null){
                homeBean.contentItemList.add(buttonsList)
            }
        }

        //资讯列表
        if (data?.curInfos != null){
            val item = ContentItemBean()
            item.type = 2
            item.title = data.name
            val json = JSONObject(data?.curInfos)
            item.infoItemList = getInfoList(json,data.stationId,selectTagId)
            // The server's hasMore is used when present; a 0 is raised to 1 when there are more
            // than three items. Example: hasMore 0 with five items gives 1, while three items
            // leaves 0.
            homeBean.hasMore = json.optInt("hasMore",0)
            if (homeBean.hasMore == 0){
                if (item.infoItemList!!.size > 3){
                    homeBean.hasMore =1
                }
            }
            homeBean.contentItemList.add(item)
        }
        list.add(homeBean)
    }

    /**
     * 首页刷新
     */
    fun getHomeData(){
        // Created before the request so both callbacks post the same list; on failure it is still
        // empty.
        val result = ArrayList<StrategyHomeBean>()
        val request = StrategyHomePageRequest()

        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        api.getStrategyHomePage(request)
            .enqueue(object : NetCallback<StrategyHomePageResponse>(){
                override fun onSuccessful(response: Result<StrategyHomePageResponse>) {
                    val data = response.data
                    if (data != null){
                        val homeBean = StrategyHomeBean()
                        homeBean.type = 0
                        // The banner section is always first in result whenever data is non-null,
                        // even if cards is null or empty, in which case its banner list stays
                        // empty.
                        homeBean.title = "TopBanner"

                        val firstCard = data.cards?.getOrNull(0)
                        if (firstCard != null){
                            val bannerItemBean = TopBannerItemBean()
                            bannerItemBean.type = 0
                            bannerItemBean.stationId1 = firstCard.stationId
                            bannerItemBean.titleName1 = firstCard.name
                            bannerItemBean.cover1 = firstCard.cover
                            bannerItemBean.icon1 = firstCard.icon
                            bannerItemBean.weight1 = firstCard.weight
                            homeBean.topBannerItemList?.add(bannerItemBean)
                        }

                        // Cards after the first are paired into type-1 items. Example: cards A, B,
                        // C, D give A alone (type 0), then B+C, then D with its second slot left
                        // at defaults.
                        if ((data.cards?.size ?: 0) > 1){
                            val cardList = data.cards?.subList(1, data.cards?.size ?: 0)
                            // 其余卡片两两一组
                            for ( i in 0 until cardList?.size!! step 2){
                                val bannerItemBean = TopBannerItemBean()
                                if (i < cardList?.size!!){
                                    bannerItemBean.type = 1
                                    bannerItemBean.stationId1 = cardList?.get(i)?.stationId ?: 0
                                    bannerItemBean.titleName1 = cardList?.get(i)?.name ?: ""
                                    bannerItemBean.cover1 = cardList?.get(i)?.cover ?: ""
                                    bannerItemBean.icon1 = cardList?.get(i)?.icon ?: ""
                                    bannerItemBean.weight1 = cardList?.get(i)?.weight ?: 0
                                }
                                if (i+1 < cardList?.size!!){
                                    bannerItemBean.stationId2 = cardList?.get(i+1)?.stationId ?: 0
                                    bannerItemBean.titleName2 = cardList?.get(i+1)?.name ?: ""
                                    bannerItemBean.cover2 = cardList?.get(i+1)?.cover ?: ""
                                    bannerItemBean.icon2 = cardList?.get(i+1)?.icon ?: ""
                                    bannerItemBean.weight2 = cardList?.get(i+1)?.weight ?: 0
                                }
                                homeBean.topBannerItemList?.add(bannerItemBean)
                            }
                        }
                        result.add(homeBean)

                        // Every station is parsed with -1, so each one starts with its first tag
                        // selected and that tag's buttons shown.
                        data.list?.forEachIndexed { index, it ->
                            parseContent(it,result,-1)
                        }
                    }
                    // postValue lets the network callback deliver from any thread; LiveData
                    // dispatches the value on the main thread.
                    homePageData?.postValue(result)
                }

                override fun onFail(errorCode: Int) {
                    homePageData?.postValue(result)
                }
            })
    }

    /**
     * Rebuilds a single station section with tagId as the selected tag, so the clicked tab, its
     * buttons and the info items' tag id all follow the new choice.
     */
    fun getTagData(stationId: Int,tagId: Int){
        val request = StrategyStationPageRequest(stationId,tagId)

        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        api.getstationdetail(request)
            .enqueue(object : NetCallback<StrategyList>(){
                override fun onSuccessful(result: Result<StrategyList>) {
                    if (result.data != null){
                        val list = ArrayList<StrategyHomeBean>()
                        // parseContent always appends one bean, so list[0] is the rebuilt station
                        // section.
                        parseContent(result.data!!,list,tagId)
                        if (list.isNotEmpty())
                        {
                            tagChangeData?.postValue(list[0])
                        }else{
                            tagChangeData?.postValue(null)
                        }
                    }else{
                        tagChangeData?.postValue(null)
                    }
                }

                // Null is the failure signal shared with the missing-data cases above.
                override fun onFail(errorCode: Int) {
                    tagChangeData?.postValue(null)
                }
            })
    }
}
