/*
 * Holds one raw message payload as bytes with a type code, plus an optionally attached decoded
 * gift word message.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.bean

import com.tencent.protocol.tga.hpjy_gift.GiftWordMsg

class MsgEntity {
    var mBytes: ByteArray;
    var mType: Int;
    var mGiftWordMsg : GiftWordMsg? = null
    companion object {
        /**
         * GIFT_MSG_TYPE is publicly writable, while CHAT_MSG_TYPE can be reassigned only from
         * inside this class.
         */
        var GIFT_MSG_TYPE : Int = 2
        var CHAT_MSG_TYPE : Int = 1
            private set
    }
    constructor(bytes : ByteArray, type : Int) {
        this.mBytes = bytes
        this.mType = type
    }
}
