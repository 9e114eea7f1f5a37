package com.tencent.tga.liveplugin.live.common.messagebox

class DotContent(
    var message_time: String,
    var logo: String,
    var message_content: String,
    var nickname: String
) {
    /**
     * Hand-built JSON object; DotInfoBean embeds this output as its dot_content value.
     */
    override fun toString(): String {
        return "{\"message_time\":\"$message_time\",\"logo\":\"$logo\",\"message_content\":\"$message_content\",\"nickname\":\"$nickname\"}"
    }
}
