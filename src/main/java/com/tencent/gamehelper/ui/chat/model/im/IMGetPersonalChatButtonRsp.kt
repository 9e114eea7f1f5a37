/*
 * Models a response that lists chat buttons. Each button has a type id, an exposure flag, an icon
 * and an optional emoticon, and every field starts empty or zero.
 */
package com.tencent.gamehelper.ui.chat.model.im

import java.util.ArrayList

class IMGetPersonalChatButtonRsp {
    class ChatButton {
        var isExpose: Boolean = false
        /**
         * Holds the enum's integer id, not the enum itself, so a new button reads as type none
         * (0).
         */
        var buttonType: Int = ChatButtonType.CHAT_BUTTON_TYPE_NONE.id
        var iconUrl: String = ""
        var iconName: String = ""
        var emoticon:EmotiConInfo? = null
    }
    class EmotiConInfo {
        var type: Int = 0
        var emoteId: Int = 0
        var emoteName: String = ""
        var url: String = ""
        var tabId: Int = 0
    }
    enum class ChatButtonType(val id: Int) {
        CHAT_BUTTON_TYPE_NONE(0),
        // 表情面板按钮
        CHAT_BUTTON_TYPE_EMOJI_BUTTON(1),
        CHAT_BUTTON_TYPE_ADDGAMEFRIEND_BUTTON(2),
    }
    var buttonList = ArrayList<ChatButton>()
}
