/*
 * Payload for official-account messages, and also the detail type IMChatterInfo uses for an
 * official-account chatter; besides title and content, it carries notification switches, the
 * account's alias identity, jump target fields and the icon's size.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyOfficialAccount {
    public String msgSubType;         //公众号消息的子类型
    public boolean isToPopupNotice;   //收到消息后是否弹出通知
    public boolean isToShowXingeCfg;  //收到消息后是否要显示信鸽配置
    /**
     * A boxed Boolean, so unlike the primitive flags above it can be null when the value is
     * absent.
     */
    public Boolean isMerge;            //公众号消息是否合并
    public int adminMsgId;            //消息体的id
    public int aliasId;               //公众号id，每个业务配置不同，需要填充
    public int officialAccountId;     //公众号id，跟aliasId一个意思，同一个公众号在不同的业务，在底层表示成不同的公众号，aliasId和aliasName需要填充，兼容老消息逻辑需要填充
    public String aliasName;          //公众号别名
    public int deviceType;            //客户端类型
    public String msgTitle;           //消息的标题，没有可不填
    public String msgContent;         //消息的具体内容，不为空
    public String msgParam;           //消息的参数列表
    public int jumpType;              //消息的跳转类型
    public String jumpUri;            //跳转到native的地址，web跳转url，为空默认跳到首页
    public String jumpController;     //如果跳转类型为native控制器，就跳到这里
    public String iconUri;            //显示的图标地址，无图标
    public int iconWidth;             //图标显示的宽
    public int iconHeight;            //图标显示的高
    public int msgCombineStyle;       //如果消息需要多合一新成消息，通过控制这个字段进行控制
    public long aliasNextStartTime;   //公众号下次刷新时间
}
