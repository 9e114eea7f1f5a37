package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: 小游戏
 **/
class OasisHomeListTogeGameBean(
    var items: ArrayList<OasisItemBean>? = arrayListOf()
)
