package com.tencent.gamehelper.ui.moment.net

/**
 * 关卡地图网络请求集合
 */
class OasisMapNetBean<P,T>(
        var req : P,
        var isLoadMore : Boolean,
        var type : Int = 0,
        var isSucceed : Boolean = false,
        var content : T? = null
)
