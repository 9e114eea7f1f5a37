package com.tencent.gamehelper.ui.oasis.home.model

import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomePageResponse

import java.util.ArrayList

/**
 * Oasis首页展示数据实体
 */
class OasisHomeBean(
    var type: Int = 0,
    var tabId: Int = 0,
    var tabName: String = "",
    var swapOption: Int = 0,
    var subTabId: Int? = 0,

    //首页模块数据
    var banner: OasisHomeListBannerBean? = null, //banner
    var recommend: OasisHomeListRecommendBean? = null,
    var button: OasisHomeListButtonBean? = null,
    var hotGame: OasisHomeListHotGameBean? = null, //热门游戏模块
    var newGame: OasisHomeListNewGameBean? = null, //新游首发
    var togoGame: OasisHomeListTogeGameBean? = null,
    var rankingGame: OasisHomeRankingGameBean? = null,
    var discussion: OasisHomeDiscussionBean? = null,
    var showTitle : Boolean = true,//是否展示title
    var ugcTabs: ArrayList<OasisHomePageResponse.TabInfo> = arrayListOf(),
    var ugcmTabs: List<OasisHomeListTogeResponse.TabInfo> = arrayListOf(),
    // 资讯区块数据
    var informationSection: InformationSectionBean? = null,
    // 资讯列表项数据
    var infoBean: InformationBean? = null,
    // 资讯列表项类型
    var infoViewType :Int = 0
)
