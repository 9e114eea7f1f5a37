/*
 * Holds only avatar frame, name color and chat frame, each nullable and defaulted.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

import com.tencent.gamehelper.model.ChatFrameInfo

class UserSimpleDecorationsInfo (
    var avatarFrame: String? = "",
    var nameColor: String? = "",
    var chatFrame: ChatFrameInfo? = null
)
