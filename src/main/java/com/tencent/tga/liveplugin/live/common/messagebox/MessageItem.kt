package com.tencent.tga.liveplugin.live.common.messagebox

/**
 * 消息盒子条目
 */
data class MessageItem(
    var message_type: Int,
    var message_content: String
)
