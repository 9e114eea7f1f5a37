package com.tencent.gamehelper.ui.moment.net

/**
 * 关卡地图网络请求集合
 */
class OasisMapNetReq (
        var pageId : Int,
        var pageSize : Int,
        var tab : Int
)
