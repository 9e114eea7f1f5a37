/*
 * Mutable state of one name color entry as the adapter reads it: type 1 picks the bundled icon,
 * click marks the chosen row, and bagItem supplies the expiry.
 */
package com.tencent.gamehelper.ui.username.model

import com.tencent.gamehelper.ui.campbag.model.BagItemBean
import com.tencent.gamehelper.ui.username.UserInfoUIManager.UserInfoUI

class NameColorItemBean(
    var type: Int = 0,
    var itemID: String = "",
    var instanceID : String = "", //唯一id
    var name : String = "",
    var icon : String = "",
    var doc : String = "",
    var timeDoc : String = "",
    var click: Boolean = false,
    var inUse: Boolean = false,
    var userInfoUI: UserInfoUI = UserInfoUI(),
    var bagItem: BagItemBean = BagItemBean()
)
