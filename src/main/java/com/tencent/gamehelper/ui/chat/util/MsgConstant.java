/*
 * Holds integer codes for message send results and for message and chat item types, as plain
 * public constants. MSG_SUC, MSG_SENDING and MSG_FAIL take 0 to 2 and form their own set, apart
 * from the type codes. Ordinary types use 6 and 55 to 80. Official types are built from a private
 * base of 256, so they run from 306 to 317 and stay clear of the ordinary codes.
 */
package com.tencent.gamehelper.ui.chat.util;

/**
 * 消息体常量配置
 */
public class MsgConstant {

    // 消息发送结果
    public static final int MSG_SUC = 0;
    /**
     * Send states count upward from MSG_SUC at 0, so each result has its own value.
     */
    public static final int MSG_SENDING = 1;
    public static final int MSG_FAIL = 2;

    // 消息类型配置
    public static final int TYPE_TIP = 6;
    public static final int TYPE_GAME_PROFILE = 55;//大区小区名帖
    public static final int TYPE_COMMON_SYSTEM_TIP = 56;//通用提示消息
    public static final int TYPE_GAME_TEAM_INVITE = 57;//组队邀请卡片
    public static final int TYPE_CHANGE_ROLE_TIP = 58;//修改游戏名消息
    public static final int TYPE_VOICE = 59;
    public static final int TYPE_HOME_PROFILE = 61;              //自传卡片消息
    public static final int TYPE_BE_RECALLED = 62;               //被撤回的消息
    /**
     * Declared after 62 but holds 60. Every code from 55 to 80 is used once in this file, so a new
     * type needs a value not yet taken.
     */
    public static final int TYPE_RECALL = 60;                    //本人撤回的消息
    public static final int TYPE_CROSS_SERVER_TEAM_INVITE = 63; //跨服组队邀请卡片消息
     // 游戏好友功能
    public static final int TYPE_ADD_GAME_FRIEND = 64; //发起添加游戏好友
    public static final int TYPE_BECOME_GAME_FRIEND = 65; //已经是游戏好友
    public static final int TYPE_MATCH_USER_APPLY = 66; //开黑用户申请
    public static final int TYPE_ESCAPE_PROFILE = 67; //通用名帖
    public static final int TYPE_MATCH_USER_ESCAPE_APPLY = 68; //开黑用户申请
    public static final int TYPE_ESCAPE_EXCHANGE = 69; //装备置换通知
    public static final int TYPE_CHAT_TEAM_INVITE = 70; //组队邀请
    public static final int TYPE_GROUP_RANK_SHARE = 71;
    public static final int TYPE_FRIEND_RANK_SHARE = 72; //好友对战战绩分享
    /**
     * Shares its note with TYPE_EQUIP_THANK at 77, but the two are distinct codes and must be
     * tested separately.
     */
    public static final int TYPE_ESCAPE_EQUIP_THANK = 73; //装备赠送
    public static final int TYPE_FOLLOW_BACK_INVITE = 74; //回流邀请
    public static final int TYPE_GAME_ONLY_MSG = 75; //游戏独占消息
    public static final int TYPE_VIDEO = 76;//视频消息
    public static final int TYPE_EQUIP_THANK = 77; //装备赠送
    public static final int TYPE_MATCH_USER_GENERIC_APPLY = 78;//匹配用户申请 通用
    public static final int TYPE_GIFT_SEND = 79; //通用赠送物
    public static final int TYPE_GIFT_REQUEST = 80; //通用索要物

    /**
     * The base is private, so only the derived constants below are visible outside.
     */
    private static final int CHATITEM_TYPE_OFFICIAL = 256;

    /**
     * 256 + 50 gives 306; the following types go up one at a time, reaching 256 + 61 = 317 for the
     * last one.
     */
    public static final int TYPE_OFFICIAL_TEXT = CHATITEM_TYPE_OFFICIAL+50;

    public static final int TYPE_OFFICIAL_TITLE_TEXT = CHATITEM_TYPE_OFFICIAL+51;

    public static final int TYPE_OFFICIAL_TEXT_LINK = CHATITEM_TYPE_OFFICIAL+52;

    public static final int TYPE_OFFICIAL_TITLE_TEXT_LINK = CHATITEM_TYPE_OFFICIAL+53;

    public static final int TYPE_OFFICIAL_TITLE_IMAGE_LINK = CHATITEM_TYPE_OFFICIAL+54;

    public static final int TYPE_OFFICIAL_TITLLE_TEXT_IMAGE_LINK = CHATITEM_TYPE_OFFICIAL+55;

    public static final int TYPE_OFFICIAL_TITLE_TEXT_VALUEMAP = CHATITEM_TYPE_OFFICIAL+56;

    public static final int TYPE_OFFICIAL_SINGLE_BATTLEREPORT = CHATITEM_TYPE_OFFICIAL+57;

    public static final int TYPE_OFFICAL_JOINGROUP = CHATITEM_TYPE_OFFICIAL+58;
    public static final int TYPE_OFFICAL_CREATEGROUP = CHATITEM_TYPE_OFFICIAL+59;
    public static final int TYPE_OFFICAL_GROUPAPPLYLIST = CHATITEM_TYPE_OFFICIAL+60;
    public static final int TYPE_OFFCIAL_GROUPINVITE = CHATITEM_TYPE_OFFICIAL+61;


}
