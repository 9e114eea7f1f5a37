package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyShare {
    public String infoId;             //对应的信息文章ID
    public String title;              //消息的标题，没有可不填
    public String summary;            //消息的摘要
    public String url;                //跳转的URL
    public String icon;               //标题图标
    public int eventId;            //消息的事件ID
    public int views;              //消息的浏览数
    /**
     * Any value other than 2 behaves like 1, so an unset 0 means no external redirect.
     */
    public int isRedirect;         //是否跳转外部url： 1 不跳转 2 跳转 其他值：按1处理
    public String targetId;           //跳转到指定信息流Id
    public int toFlag;             //1显示跳转到用户头像  0不显示用户头像，跳转的用户是掌盟的用户
    public String commentAmount;      //评论数目
    public int roleSwitch;         //是否显示功能：1是，2否
    /**
     * noFunction and roleSwitch use opposite senses of 1: for noFunction it hides, for roleSwitch
     * it shows. An unset noFunction of 0 counts as 2, which means shown.
     */
    public int noFunction;         //是否显示功能 ：1不显示 2显示 不填则按照2处理
    public int modId;              //卡片类型
    public String domain;             //卡片来源
    public int source;             //来源标示 0：默认 1： 本地通知信息，不跳转
    public int normalLiveAuchorSexKey;
    public int normalLiveUserIdKey;
    public int normalLiveIdKey;
    public String normalLiveNickNameKey;
    public String normalLivePlatNameKey;
    public String normalLiveAvatarUrlKey;
    public String normalLiveParamKey;
    public boolean isLiveRoom;
}
