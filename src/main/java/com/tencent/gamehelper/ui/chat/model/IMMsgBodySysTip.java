package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

/**
 * Payload for IMMT_SYS_TIP: tip text with highlight positions and color, and per-platform jump
 * paths; jumpType here is a string, not an int as in the official-account payload.
 */
public class IMMsgBodySysTip {
    public String msgContent;       //系统的提示消息
    public List<Integer> highlightPos;//高亮显示的位置坐标
    public String highlightColor;   //高亮的颜色
    public String jumpType;         //跳转的类型
    public String jumpUriAndroid;   //android的跳转路径
    public String jumpUriIOS;       //iOS的跳转路径
    public String param;            //跳转的参数
    public int sourceType;          //是否是系统消息
}
