package com.tencent.gamehelper.ui.moment.net

/**
 * 关卡地图搜索请求结果
 */
class OasisMapSearchListBean (
    var ugc: OasisMapListBean,
    var ugcm: OasisMapListBean
)
