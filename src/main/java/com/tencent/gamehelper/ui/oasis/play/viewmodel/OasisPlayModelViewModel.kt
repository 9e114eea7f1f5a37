/*
 * Fetches the data for a play page through OasisApi and publishes the results to observers through
 * LiveData fields. Each load method enqueues one request, and its callback converts the response
 * into view-layer beans. Every summary list it publishes that is not empty ends with one extra
 * item whose showType is 1. The loading field reports progress with the codes listed on status: 0
 * before the ranking request, 1 on success, 2 when the page is empty and 3 on failure. Every write
 * goes through postValue, so callbacks may run on any thread, and observers receive the values on
 * the main thread.
 */
package com.tencent.gamehelper.ui.oasis.play.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingGameBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageRequest
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageResponse
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean
import com.tencent.gamehelper.ui.oasis.play.net.OasisLabelPageRequest
import com.tencent.gamehelper.ui.oasis.play.net.OasisPlayPageRequest
import com.tencent.gamehelper.ui.oasis.play.net.OasisPlayPageResponse
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

import java.util.ArrayList

class OasisPlayModelViewModel : ViewModel() {

    // 状态回调  0 页面初始加载 1 页面数据加载ok 2 页面数据为空（run资源数据） 3 页面数据加载失败（Error资源）
    var status: MutableLiveData<Int> = MutableLiveData()

    // 模式分类回调
    var tagData: MutableLiveData<ArrayList<ModelTypeBean>> = MutableLiveData()

    // 内容
    var summarData: MutableLiveData<ArrayList<OasisItemBean>> = MutableLiveData()

    // 加载状态条件
    var loading: MutableLiveData<Int> = MutableLiveData()

    var gotoDetails: MutableLiveData<OasisItemBean> = MutableLiveData()

    var typeClick: MutableLiveData<Int> = MutableLiveData()

    var changTypeData: MutableLiveData<ModelTypeBean> = MutableLiveData()

    // 是否刷新图标
    var refresh: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Written only by loadRanking, with either the cached ranking bean or the one built from the
     * response.
     */
    var homePageData: MutableLiveData<OasisHomeBean> = MutableLiveData()

    /**
     * 换一批
     */
    fun changeLabelPage(id: Int, sort: Int) {
        // The request is built from id alone, so the sort argument has no effect on this call.
        DataApiService.createApi(OasisApi::class.java).getOasisLabePagea(OasisLabelPageRequest(id)).enqueue(object :
            NetCallback<OasisPlayPageResponse>() {
            // On failure only loading changes, so observers keep whatever list summarData last
            // held.
            override fun onFail(errorCode: Int) {
                loading.postValue(3)
            }

            override fun onSuccessful(response: Result<OasisPlayPageResponse>) {
                // If the response carries no data, nothing is posted and loading keeps its
                // previous value.
                response.data?.let {
                    if (!it.summary.isNullOrEmpty()) {
                        val list = arrayListOf<OasisItemBean>()
                        it.summary.forEach {
                            list.add(OasisItemBean().parm(it))
                        }
                        // This trailing item with showType 1 is added only when there are
                        // summaries, so 3 summaries give a list of 4 items.
                        OasisItemBean().apply {
                            this.showType = 1
                            list.add(this)
                        }
                        this@OasisPlayModelViewModel.summarData.postValue(list)
                    } else {
                        // An empty summary list is still reported as loading 1, whereas
                        // loadHomePage reports the same case as 2.
                        this@OasisPlayModelViewModel.summarData.postValue(arrayListOf())
                    }
                    this@OasisPlayModelViewModel.loading.postValue(1)
                }
            }
        })

    }

    /**
     * 页面数据接口
     */
    fun changePage(id: Int, sort: Int) {
        // Works like changeLabelPage, except that the request also carries sort.
        DataApiService.createApi(OasisApi::class.java)
            .getOasisPlayPagea(OasisPlayPageRequest(id, sort))
            .enqueue(object :
                NetCallback<OasisPlayPageResponse>() {
                override fun onFail(errorCode: Int) {
                    loading.postValue(3)
                }

                override fun onSuccessful(response: Result<OasisPlayPageResponse>) {
                    response.data?.let {
                        if (!it.summary.isNullOrEmpty()) {
                            val list = arrayListOf<OasisItemBean>()
                            it.summary.forEach {
                                list.add(OasisItemBean().parm(it))
                            }
                            OasisItemBean().apply {
                                this.showType = 1
                                list.add(this)
                            }
                            this@OasisPlayModelViewModel.summarData.postValue(list)
                        } else {
                            this@OasisPlayModelViewModel.summarData.postValue(arrayListOf())
                        }
                        this@OasisPlayModelViewModel.loading.postValue(1)
                    }
                }
            })

    }


    /**
     * 页面数据接口
     */
    fun loadHomePage(id: Int, sort: Int) {
        // One response fills both the tag bar and the card list, and each part posts its own
        // loading code.
        DataApiService.createApi(OasisApi::class.java)
            .getOasisPlayPagea(OasisPlayPageRequest(id, sort))
            .enqueue(object :
                NetCallback<OasisPlayPageResponse>() {
                override fun onFail(errorCode: Int) {
                    loading.postValue(3)
                }

                override fun onSuccessful(response: Result<OasisPlayPageResponse>) {
                    response.data?.let {
                        if (!it.tags.isNullOrEmpty()) {
                            val list = arrayListOf<ModelTypeBean>()
                            it.tags.forEach {
                                val model = ModelTypeBean().apply {
                                    tabId = it.Id
                                    tabName = it.name
                                    // Only a tag whose name equals 全部 starts out selected; if none
                                    // matches, no tag is marked as clicked.
                                    if (tabName == "全部") {
                                        click = true
                                    }
                                }
                                list.add(model)
                            }
                            this@OasisPlayModelViewModel.tagData?.postValue(list)
                            // The card block below posts loading again. If there are tags but no
                            // cards, 1 is posted and then 2. Because postValue keeps only the
                            // latest pending value, observers may see just the final 2.
                            this@OasisPlayModelViewModel.loading.postValue(1)
                        } else {
                            this@OasisPlayModelViewModel.loading.postValue(2)
                            this@OasisPlayModelViewModel.tagData?.postValue(arrayListOf())
                        }
                    }
                    /** 卡片
                     */
                    response.data?.let {
                        // Card handling runs whether or not tags were present, so the last loading
                        // code depends on the summary alone.
                        if (!it.summary.isNullOrEmpty()) {
                            val list = arrayListOf<OasisItemBean>()
                            it.summary.forEach {
                                list.add(OasisItemBean().parm(it))
                            }
                            OasisItemBean().apply {
                                this.showType = 1
                                list.add(this)
                            }
                            this@OasisPlayModelViewModel.summarData.postValue(list)
                            this@OasisPlayModelViewModel.loading.postValue(1)
                        } else {
                            this@OasisPlayModelViewModel.loading.postValue(2)
                            this@OasisPlayModelViewModel.summarData.postValue(arrayListOf())
                        }
                    }
                }
            })

    }

    /**
     * 获取排行榜
     */
    fun loadRanking() {
        // Any bean cached under the key "rank" takes priority over the network result. The request
        // is still sent, and 1 or 2 is still posted from its outcome.
        val data = DataHolder.getInstance().getData("rank")
        val rankData: OasisHomeBean? = (data as? OasisHomeBean)
        // Posting 0 before enqueueing lets observers show the initial loading state. This is the
        // only method that posts it.
        loading.postValue(0)
        DataApiService.createApi(OasisApi::class.java)
            .getOasisHomePageV2(OasisHomePageRequest())
            .enqueue(object : NetCallback<OasisHomePageResponse>() {
                override fun onFail(errorCode: Int) {
                    loading.postValue(3)
                }

                override fun onSuccessful(response: Result<OasisHomePageResponse>) {
                    if (response.data != null) {
                        // 请求成功 创建 RankingTab
                        var rankingBean: OasisHomeBean? = null
                        response.data?.ugcTabs?.forEach {
                            // Only tabs whose tabId is one of these four values go into the
                            // ranking. All other ugcTabs entries are skipped.
                            if (it?.tabId == 99 || it?.tabId == 100
                                || it?.tabId == 101 || it?.tabId == 8
                            ) {
                                // The first qualifying tab creates the bean with type 7 and is the
                                // selected tab. Later qualifying tabs are appended unselected. For
                                // tabs with ids 8, 5 and 99 in that order, tab 8 is selected, 5 is
                                // skipped and 99 follows unselected.
                                if (rankingBean == null) {
                                    rankingBean = OasisHomeBean()
                                    (rankingBean as OasisHomeBean).type = 7 //初始化游戏排行榜
                                    (rankingBean as OasisHomeBean).rankingGame =
                                        OasisHomeRankingGameBean()
                                    (rankingBean as OasisHomeBean).rankingGame?.tagList =
                                        arrayListOf()
                                    val tabBean = OasisHomeRankingTagBean()
                                    tabBean.click = true
                                    tabBean.tagName = it.tabName
                                    tabBean.tabId = it.tabId
                                    // Each item's index is its 0-based position within its own
                                    // tab's summary, not across tabs. Items are added only when
                                    // tabBean.list is non-null.
                                    it.summary?.forEachIndexed { index, summaryBean ->
                                        tabBean.list?.add(OasisItemBean().parm(summaryBean).apply {
                                            this.index = index
                                        })
                                    }
                                    (rankingBean as OasisHomeBean).rankingGame?.tagList?.add(
                                        tabBean
                                    )
                                } else {
                                    val tabBean = OasisHomeRankingTagBean()
                                    tabBean.click = false
                                    tabBean.tagName = it.tabName
                                    tabBean.tabId = it.tabId
                                    it.summary?.forEachIndexed { index, summaryBean ->
                                        tabBean.list?.add(OasisItemBean().parm(summaryBean).apply {
                                            this.index = index
                                        })
                                    }
                                    rankingBean?.rankingGame?.tagList?.add(tabBean)
                                }
                            }
                        }
                        // When nothing is cached and no tab qualifies, rankingBean is still null
                        // and null is posted to homePageData.
                        if (rankData != null) {
                            homePageData.postValue(rankData!!)
                        } else {
                            homePageData.postValue(rankingBean)
                        }
                        // Posted after any non-null data, even when no ranking tab was built.
                        loading.postValue(1)
                    } else {
                        // Empty result: the response had no data, so homePageData is left
                        // unchanged.
                        loading.postValue(2)
                    }
                }
            })

    }
}
