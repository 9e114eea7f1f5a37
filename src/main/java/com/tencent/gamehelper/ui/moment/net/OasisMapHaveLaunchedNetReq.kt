package com.tencent.gamehelper.ui.moment.net

/**
 * 已启用的关卡地图
 */
class OasisMapHaveLaunchedNetReq(
    var ugcPageId: Int,
    var ugcmPageId: Int,
    var pageSize: Int
)
