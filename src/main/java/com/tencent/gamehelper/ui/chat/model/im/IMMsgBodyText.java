/*
 * Text payload with the message content and a string-to-string emoji location map.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.Map;

public class IMMsgBodyText {
    public String msgContent;

    public Map<String, String> emojiLocation;
}
