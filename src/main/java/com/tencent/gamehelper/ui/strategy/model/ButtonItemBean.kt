/*
 * Mutable holder for one button entry; every field has a default, so an instance can be built
 * empty and filled in later.
 */
package com.tencent.gamehelper.ui.strategy.model

import org.json.JSONObject

class ButtonItemBean(
        // 类型
        var type: Int = 0,
        // 名称
        var name: String = "",
        // 图标
        var icon: String = "",
        // 按钮ID
        var buttonId: String = "",
        // 频道id
        var stationId: Int = 0,
        // 标签id
        var tagId: Int = 0,
        // json
        var json : JSONObject? = null)
