/*
 * Implemented by the host container so that entrances can add or remove their views, by default
 * without animation and at Gravity.END, and can report item clicks by a type string.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.entrance

import android.view.Gravity

interface IEntranceCallback {
    /**
     * 将View填入插件容器，gravity 默认为 Gravity.END
     * @param gravity 重力
     */
    fun addToContainer(entrance: IEntrance, withAnimator:Boolean = false, gravity: Int = Gravity.END)

    /**
     * 从插件容器中移除View
     */
    fun removeFromContainer(entrance: IEntrance)

    fun itemClick(type : String)

    interface OnDismissListener {
        fun onDismiss()
    }
}
