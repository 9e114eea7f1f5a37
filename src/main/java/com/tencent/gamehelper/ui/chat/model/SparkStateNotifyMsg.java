package com.tencent.gamehelper.ui.chat.model;

/**
 * 火花消息
 */
public class SparkStateNotifyMsg {
    /**
     * 我的好友ID
     */
    public long friendUserId = 0;
    /**
     * 火花状态
     */
    public int state = 0;
    /**
     * 我给好友打火次数
     */
    public int num = 0;
    /**
     * 最大次数
     */
    public int max = 0;
    /**
     * 提示语
     */
    public String tips = "";
    /**
     * 点击后的弹窗系统提示。
     */
    public String systemTips = "";
}
