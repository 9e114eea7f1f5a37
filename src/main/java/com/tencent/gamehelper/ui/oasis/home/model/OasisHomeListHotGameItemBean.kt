package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: 热门游戏
 **/
class OasisHomeListHotGameItemBean(
    var items: ArrayList<OasisItemBean>? = arrayListOf()
)
