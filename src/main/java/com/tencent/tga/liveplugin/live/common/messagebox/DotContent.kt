/*
 * Holds one message box entry and renders it as a JSON object string, with every value escaped and
 * quoted by JSONObject.quote.
 */
package com.tencent.tga.liveplugin.live.common.messagebox

import org.json.JSONObject

class DotContent(
    var message_time: String,
    var logo: String,
    var message_content: String,
    var nickname: String
) {
    override fun toString(): String {
        return "{\"message_time\":${JSONObject.quote(message_time)},\"logo\":${JSONObject.quote(logo)},\"message_content\":${JSONObject.quote(message_content)},\"nickname\":${JSONObject.quote(nickname)}}"
    }
}
