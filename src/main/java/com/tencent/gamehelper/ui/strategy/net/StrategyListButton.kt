/*
 * Button data whose json stays null unless set, so readers must null-check it.
 */
package com.tencent.gamehelper.ui.strategy.net

import org.json.JSONObject

class StrategyListButton(
        var name: String = "",
        var icon: String = "",
        var json: JSONObject? = null
)
