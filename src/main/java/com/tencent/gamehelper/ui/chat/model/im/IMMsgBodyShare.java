/*
 * Flat share payload whose fields fall into groups marked by the section comments: home page link,
 * record entity, live room, moment, and forwarding extensions. Each group is only a set of public
 * fields. Fields of unused groups keep the Java defaults of null, 0 or false, so a zero int or a
 * false flag cannot be told apart from one that was never set.
 */
package com.tencent.gamehelper.ui.chat.model.im;

/**
 * 每个业务定义分享数据
 */
public class IMMsgBodyShare {

    // 首页
    public String icon;
    public String url;
    public int isRedirect; // 跳转格式, 1, 内部跳转，0, 外部跳转
    public int modId;
    public String title; // 描述页的标题
    public String summary; // 描述页内容
    public String button; // 描述页按键信息
    public int roleSwitch; // 角色切换

    // 战绩
    public String targetId; // 实体id
    public String domain; // 域名
    public int source;

    // S2和对抗路音频互动房分享
    public boolean isLiveRoom;
    public String normalLiveParamKey;
    public String normalLivePlatNameKey;
    public int normalLiveUserIdKey;
    public int normalLiveIdKey;
    public int normalLiveAuchorSexKey;
    public String normalLiveNickNameKey;
    public String normalLiveAvatarUrlKey;
    public int views;

    // 时光相册分享
    public long momentId;
    public boolean isMomentVideo;

    //转发扩展协议
    public int noFunction;
    public int eventId;
    public int toFlag;
    public String groupInfo;
    public String infoId;
    public String commentAmount;
}
