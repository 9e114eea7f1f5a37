package com.tencent.tga.liveplugin.live.common.tab

/**
 * TabGroup 组件 负责管理tab的 展示，选中状态.
 */
interface ITabGroup {

    /**
     * Replaces any existing tabs rather than appending to them.
     */
    fun initTabView(list: List<ITab>): Unit

    // check tab item
    fun checkedTab(tab: ITab): Unit
}
