package com.tencent.tga.liveplugin.live.common.tab

import android.view.View

/**
 * TAB item
 * 职责：负责管理 item的 UI表现.
 */
interface ITab : View.OnClickListener {

    // 附加 tab中，方便其在点击时 将其 checked 状态同步 tabGroup中
    fun attachTabGroup(tabGroup: ITabGroup)

    // item根view，在将其add到 tabGroup中前，先获取 item view，进行 ui 数据绑定等操作
    val view: View

    /**
     * Matched against by TGAScrollTabLayout.findTabById; an empty id matches only an empty-string
     * lookup.
     */
    fun getId(): String

    fun isChecked(): Boolean

    fun onChecked(isChecked: Boolean)

    /**
     * Called with true once the tab first falls inside the visible width.
     */
    fun onVisible(isVisible: Boolean)
}
