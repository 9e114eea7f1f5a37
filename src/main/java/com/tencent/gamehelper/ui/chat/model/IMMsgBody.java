/*
 * Message content as a tagged union: msgType, an IMMsgType code, selects which typed payload field
 * a reader uses, while option sits beside the payload.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBody {
    public int msgType;                     //消息类型：参考IMMsgType
    /**
     * Serves both text codes 1 and 2; IMMsgType describes which of the two applies.
     */
    public IMMsgBodyText text;              //文本消息，
    public IMMsgBodyImage image;
    public IMMsgBodyVoice voice;
    public IMMsgBodyVideo video;
    public IMMsgBodyOfficialAccount officialAccount;
    public IMMsgBodySysTip sysTip;
    public IMMsgOption option;              //消息选项
    public IMMsgBodyShare share;            //分享消息：IMMT_SHARE_MSG类型使用
    public IMMsgBodyGameProfile  gameProfile;    //角色信息片段：IMMT_GAME_PROFILE类型使用
    public IMMsgBodyGameInvite gameInvite;       //游戏邀请：IMMT_GAME_INVITE类型使用
    public IMMsgBodyDice dice;                   //掷骰子：IMMT_DICE_MSG类型使用
}
