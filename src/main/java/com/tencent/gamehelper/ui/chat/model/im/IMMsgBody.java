/*
 * Carries one message's content as an int msgType, an IMMsgType code per the field comment, beside
 * one field for each payload kind, from plain text and images to invites, profiles, gifts and
 * applicant cards. Every payload field is a reference that defaults to null, so any code that
 * reads a payload must null-check it. Per-message options such as recall, quote and at-mentions
 * sit apart in option.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBody {

    public int msgType; // IMMsgType

    public IMMsgBodyText text;
    public IMMsgBodyImage image;
    public IMMsgBodyRecall recall;
    public IMMsgBodySysTip sysTip;
    public IMMsgBodyVideo video;
    public IMMsgBodyVoice voice;
    public IMMsgBodyShare share;
    public IMMsgBodyGameInvite gameInvite;
    public IMMsgBodyDice dice;
    public IMMsgBodyAddGameFriend addGameFriend;
    /**
     * Uses the same class as addGameFriend, so only the field name tells the two payloads apart.
     */
    public IMMsgBodyAddGameFriend becomeGameFriend;
    public IMMsgBodyChatTeamInvite chatTeamInvite;
    public IMMsgBodyEquipThank equipThank;
    public IMMsgBodyCrossServerTeamInvite crossSvrTeamInvite;
    public IMMsgBodyFriendRankShare friendRankShare;
    public IMMsgBodyGameProfile gameProfile;
    public IMMsgBodyEscapeProfile escapeProfile;
    public IMMsgBodyHomeProfile homeProfile;
    public IMMsgBodyEscapeEquipThank escapeEquipThank;
    public IMMsgBodyEscapeExchangeInfo escapeExchangeInfo;
    public IMMsgBodyGiftRequest giftRequest; // 礼物请求
    public IMMsgBodyGiftSend giftSend; // 礼物赠送
    public IMMsgBodyGroupRankShare groupRankShare;
    public IMMsgBodyGameOnly gameOnly;
    public IMMsgBodyOfficialAccount officialAccount;
    public IMMsgBodyMatchUserApplyCard matchUserApplyCard;
    public IMMsgBodyMatchUserEscapeApplyCard matchUserEscapeApplyCard;
    public IMMsgBodyMatchUserGenericApplyCard matchUserGenericApplyCard;
    public IMMsgBodyFollowBackInvite followBackInvite;

    public IMMsgOption option;
}
