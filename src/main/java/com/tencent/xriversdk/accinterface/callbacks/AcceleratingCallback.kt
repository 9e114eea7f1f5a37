package com.tencent.xriversdk.accinterface.callbacks

import com.tencent.xriversdk.accinterface.model.AccFailReason

/**
 * 加速时状态回调
 */
interface AcceleratingCallback {

    /**
     * 回调插件重要状态（成功，失败）
     */
    fun onAccGameFail(gameId: String, failReason: AccFailReason)

    /**
     * 回调插件重要状态（成功，失败）
     */
    fun onAccGameSuccess(gameId: String, listenPort: Int)

    /**
     * 回调插件重要状态（成功，失败）
     */
    fun onAccGameFinish(gameId: String)

    /**
     * 回调插件加速参数
     */
    fun onAccUpdateData(gameId: String, ping: Int, loss: Int, improved: Int, comPing: Int)

    /**
     * 加速进行的时间
     */
    fun onAccUpdateTime(gameId: String, accTime: Long)

    /**
     * 网络状态发生变化回调(事件类型string，描述信息string)
     */
    fun onNetworkStateChange(action: String, desc: String)

    /**
     * 加速扩展参数更新时候回调 key-value
     */
    fun onAccExtraDataUpdate(key: String, value: String)
}
