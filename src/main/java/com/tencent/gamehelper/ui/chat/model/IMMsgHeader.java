/*
 * Full message header on sent and notified messages: client uuid, owning session with its ordered
 * sessionMsgId, server time, notification flags, and the lowest and highest client versions for
 * each platform.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgHeader {
    public String uuid;                 //消息id：SDK分辨消息的唯一性
    public String sessionId;            //会话id：该消息所属的会话
    /**
     * Range-load bounds and IMSession.maxSessionMsgId are expressed in this id.
     */
    public int sessionMsgId;            //会话的消息Id：每个消息在会话中的唯一id标识
    public int fromSide;                //sender的来源方
    public String globalMsgId;          //暂时不用（客户端无意义）全局消息id：是服务端对每个消息的一个唯一标识
    public long sendTime;               //发送消息，服务器确认的绝对时间戳
    public boolean isToPopupNotice;     //是否需要弹出通知
    public boolean isToShowXingeCfg;    //是否需要展现信鸽配置
    public long lowestVerAndroid;      //Android最低版本
    public long lowestVerIOS;         //IOS最低版本
    public long highestVerAndroid;     //Android最高版本
    public long highestVerIOS;        //IOS最高版本
}
