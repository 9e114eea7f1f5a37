package com.tencent.gamehelper.ui.chat.model;

import java.util.Map;

/**
 * Payload shared by text message codes 1 and 2, read from IMMsgBody.text.
 */
public class IMMsgBodyText {
    public String msgContent;           //消息的内容数据
    public Map<String, String> emojiLocation;  //表情在内容中的位置，如果是纯文本，该map为空，map的key：表情字符，value：表情在文本中的位置
}
