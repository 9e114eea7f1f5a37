package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: 新游戏
 **/
class OasisHomeListNewGameBean(
    var items: ArrayList<OasisItemBean>? = arrayListOf()
)
