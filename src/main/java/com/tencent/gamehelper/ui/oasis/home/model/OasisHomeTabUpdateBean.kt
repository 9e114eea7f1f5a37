package com.tencent.gamehelper.ui.oasis.home.model

import java.util.ArrayList

/**
 *  描述: tab更新数据
 **/
class OasisHomeTabUpdateBean(
    var isRefresh: Boolean = true,
    var list1: ArrayList<String> = arrayListOf(),
    var list2: ArrayList<OasisHomeBean> = arrayListOf(),
    var list3: ArrayList<OasisHomeBean> = arrayListOf(),
)
