/*
 * Holds a user's id, nickname, avatar, sex, hide-sex and online flags, all defaulted.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

class UserInfo (
    var userId: Long = 0,
    var nickname: String? = "",
    var avatar: String? = "",
    var sex: Int = 0,
    var hideSex: Int = 0,
    var appOnline: Int = 0
)
