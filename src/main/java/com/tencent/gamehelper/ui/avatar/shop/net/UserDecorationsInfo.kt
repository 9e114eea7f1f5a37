/*
 * Holds a user's sex, hide-sex flag, avatar, avatar frame, name color and optional chat frame.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

import com.tencent.gamehelper.model.ChatFrameInfo

class UserDecorationsInfo (
    var sex: Int,
    var hideSex: Int,
    var avatar: String,
    var avatarFrame: String,
    var nameColor: String,
    var chatFrame: ChatFrameInfo? = null
)
