package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: 游戏类型
 **/
class OasisHomeRankingTagBean(
    var tabId: Int = 0,
    var tagName: String = "",
    var click: Boolean = false,
    var list: ArrayList<OasisItemBean> = arrayListOf()
)
