package com.tencent.gamehelper.ui.oasis.home.model

import org.json.JSONObject

/**
 *  描述: 按钮
 **/
class OasisHomeListButtonDataBean(
    var icon: String = "",
    var buttonId: Int = 0,
    var name: String = "",
    var uri: String = "",
    var redStyle: String = "",
    var redEnd: Long = 0,
    var showRed: Boolean = false,
    var type: String = "",
    var param: JSONObject = JSONObject(),
    var tabIsNew: Boolean = false
)
