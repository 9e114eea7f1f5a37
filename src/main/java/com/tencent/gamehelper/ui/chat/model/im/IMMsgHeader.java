/*
 * Message header with a uuid, a session id, an int session message id and a string global id, a
 * fromSide code, a send time in milliseconds, popup and push-config flags, and highest and lowest
 * version bounds for Android and iOS.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgHeader {
    public String uuid;
    public String sessionId;
    public int sessionMsgId;
    public String globalMsgId;
    public int fromSide; // IMFromSide.java
    public long sendTime; // 毫秒

    public boolean isToPopupNotice; // 是否需要弹窗提示
    public boolean isToShowXingeCfg; // 是否需要展示推送配置入口
    public long highestVerAndroid;
    public long lowestVerAndroid;
    public long lowestVerIOS;
    public long highestVerIOS;
}
