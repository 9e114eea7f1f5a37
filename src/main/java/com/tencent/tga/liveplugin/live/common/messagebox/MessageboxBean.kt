package com.tencent.tga.liveplugin.live.common.messagebox

/**
 * 消息盒子返回数据
 */
data class MessageboxBean(
    var result: Int,
    var err_msg: String,
    var seq: Long,
    var message_list: ArrayList<MessageItem>,
    var is_remain: Int
)
