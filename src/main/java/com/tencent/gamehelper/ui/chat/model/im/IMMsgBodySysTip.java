/*
 * System tip payload with content text, a list of long values, highlight positions and a color, a
 * param, and a jump type with separate iOS and Android URIs.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMMsgBodySysTip {
    public String msgContent;
    public List<Long> valList;
    public List<Integer> highlightPos;
    public String highlightColor;
    public String param;
    public String jumpType;
    public String jumpUriIOS;
    public String jumpUriAndroid;
    public int sourceType;
}
