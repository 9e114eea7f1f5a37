/*
 * The contract each container entrance implements so the view model can supply its view, init it
 * on registration, update it on channel change, forward orientation and release it.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.entrance

import android.view.View

interface IEntrance {
    /**
     * 获取该入口布局
     */
    fun getView() : View?
    /**
     * 初始化入口
     */
    fun init()
    /**
     * 更新展示
     */
    fun update()
    /**
     * 切换屏幕方向
     */
    fun onConfigurationChanged(orientation : Int)
    /**
     * 释放
     */
    fun release()
}
