/*
 * Integer codes for every kind of chat message: text, media, official-account posts, system tips,
 * profile cards, shares, invites, friend and match applications, rank shares, thank-you notes and
 * gift messages. The values run without gaps or duplicates from 0 to 30, one per constant. A new
 * kind therefore takes 31, the next free number, and no existing code should be reused.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgType {
    /**
     * Zero means no type, which is also the value of an int field that was never set.
     */
    public static final int IMMT_NONE = 0;
    public static final int IMMT_TEXT_MSG = 1;
    public static final int IMMT_TEXTWITHEMOJI_MSG = 2;
    public static final int IMMT_IMAGE_MSG = 3;
    public static final int IMMT_VOICE_MSG = 4;
    public static final int IMMT_VIDEO_MSG = 5;
    public static final int IMMT_OFFICIAL_ACCOUNT_MSG = 6;
    public static final int IMMT_SYS_TIP = 7;
    public static final int IMMT_GAME_PROFILE = 8;
    public static final int IMMT_SHARE_MSG = 9;
    public static final int IMMT_GAME_INVITE = 10;
    public static final int IMMT_DICE_MSG = 11;
    public static final int IMMT_RECALL_MSG = 12;
    public static final int IMMT_HOME_PROFILE = 13;
    public static final int IMMT_CROSS_SERVER_TEAM_INVITE = 14;
    public static final int IMMT_ADD_GAME_FRIEND = 15;
    public static final int IMMT_BECOME_GAME_FRIEND = 16;
    public static final int IMMT_MATCH_USER_APPLY = 17;
    public static final int IMMT_ESCAPE_PROFILE = 18;
    public static final int IMMT_MATCHUSER_ESCAPE_APPLY_CARD = 19;
    public static final int IMMT_ESCAPE_EXCHANGE_INFO = 20;
    public static final int IMMT_CHAT_TEAM_INVITE = 21;     //聊天内邀请组队
    public static final int IMMT_GROUP_RANK_SHARE = 22;
    public static final int IMMT_FRIEND_RANK_SHARE = 23;
    public static final int IMMT_ESCAPE_EQUIP_THANK = 24;
    public static final int IMMT_FOLLOW_BACK_INVITE = 25;   //反向关注 点击喜欢
    public static final int IMMT_GAME_ONLY_MSG = 26;        //专供游戏发送的特殊定制消息
    public static final int IMMT_EQUIP_THANK = 27;          //排行榜感谢消息
    public static final int IMMT_MATCHUSER_GENERIC_APPLY_CARD = 28;//匹配人或者记录申请消息
    /**
     * Gift sending (29) and gift requesting (30) are separate codes, so a handler must check for
     * both.
     */
    public static final int IMMT_GIFT_SEND = 29;                 //游戏礼物消息
    public static final int IMMT_GIFT_REQUEST = 30;              //索要礼物
}
