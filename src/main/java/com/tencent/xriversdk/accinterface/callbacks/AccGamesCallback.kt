package com.tencent.xriversdk.accinterface.callbacks

import com.tencent.xriversdk.accinterface.model.SupportGameData

/**
 * The defaults on isCache and result apply only to Kotlin callers; overrides cannot redeclare
 * them, and Java callers must pass every argument.
 */
interface AccGamesCallback  {

    /**
     * 后台支持加速游戏列表返回接口
     * @param onlineGames 加速游戏列表数据
     * @param isCache 此次返回是否为拉取本地缓存 false 拉取后台回包 true 拉取本地缓存
     * @param result 返回状态code
     */
    fun onlineSupportGameList(onlineGames : List<SupportGameData>, tag: Int, isCache: Boolean = false, result: GameDataResult = GameDataResult.RESULT_SUCCESS )

    /**
     * 本地支持加速游戏列表返回接口
     * @param localGames 加速游戏列表数据
     * @param isCache 此次返回是否为拉取本地缓存 false 拉取后台回包 true 拉取本地缓存
     * @param result 返回状态code
     */
    fun localSupportGameList(localGames : List<SupportGameData>, tag: Int, isCache: Boolean = false, result: GameDataResult = GameDataResult.RESULT_SUCCESS)


}
