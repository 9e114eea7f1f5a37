/*
 * Holds one sort entry: its ids, name, item count, the buttons it carries and a mutable click
 * flag.
 */
package com.tencent.gamehelper.ui.strategy.model

import com.tencent.gamehelper.ui.strategy.net.StrategyListButton

import java.util.ArrayList

/**
 * The click flag starts false, and buttons defaults to a fresh empty list for each instance.
 */
class SortItemBean(
        // 频道id
        var stationId: Int = 0,
        // 类型
        var type: Int = 0,
        // 标签id
        var tagId: Int = 0,
        // 标题
        var name: String = "",
        // 资讯数量
        var infoNum: Int = 0,
        // 具备的按钮列表
        var buttons: ArrayList<StrategyListButton> = arrayListOf(),

        // 是否点击
        var click: Boolean = false)
