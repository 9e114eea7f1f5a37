package com.tencent.gamehelper.ui.oasis.home.model

import com.tencent.gamehelper.ui.oasis.home.net.Infos
import com.tencent.gamehelper.ui.oasis.home.net.ModInfo
import java.util.ArrayList

/**
 *  描述: 精选开黑推荐
 **/
class OasisHomeListRecommendBean(var modInfo: ModInfo? = null,
                                 var infos: ArrayList<Infos> = arrayListOf(),
                                 var recommendList: ArrayList<OasisHomeListRecommendBannerBean> = arrayListOf())
