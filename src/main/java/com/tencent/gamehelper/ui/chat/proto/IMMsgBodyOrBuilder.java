/*
 * Read-only view of a chat message body, implemented by both the protobuf message and its builder.
 * It pairs a message-type enum and an action string with one optional nested field per kind of
 * content, such as voice, image, text, share, system tip, recall and the various cards and
 * invites. No oneof case accessor is declared, so the interface itself does not make the
 * sub-bodies exclusive. Because getX on an absent field returns an empty default instance, hasX is
 * the only way to tell a missing sub-body from an empty one.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyOrBuilder extends
        MessageOrBuilder {

    /**
     * Raw type number; getMsgType maps it to an IMMSGTYPE constant, while this value keeps numbers
     * that match none.
     */
    int getMsgTypeValue();
    IMMSGTYPE getMsgType();

    /**
     * Each sub-body follows the same triple: hasX tells whether it was set, getX returns the
     * message or its default instance, and getXOrBuilder lets a builder expose the nested field
     * without building it.
     */
    boolean hasVoice();
    IMMsgBodyVoice getVoice();
    IMMsgBodyVoiceOrBuilder getVoiceOrBuilder();

    boolean hasImage();
    IMMsgBodyImage getImage();
    IMMsgBodyImageOrBuilder getImageOrBuilder();

    boolean hasText();
    IMMsgBodyText getText();
    IMMsgBodyTextOrBuilder getTextOrBuilder();

    boolean hasGameProfile();
    IMMsgBodyGameProfile getGameProfile();
    IMMsgBodyGameProfileOrBuilder getGameProfileOrBuilder();

    boolean hasGiftSend();
    IMMsgBodyGiftSend getGiftSend();
    IMMsgBodyGiftSendOrBuilder getGiftSendOrBuilder();

    boolean hasGiftRequest();
    IMMsgBodyGiftRequest getGiftRequest();
    IMMsgBodyGiftRequestOrBuilder getGiftRequestOrBuilder();

    boolean hasBecomeGameFriend();
    /**
     * Shares the IMMsgBodyAddGameFriend type with addGameFriend below; they are separate fields,
     * so setting one does not fill the other.
     */
    IMMsgBodyAddGameFriend getBecomeGameFriend();
    IMMsgBodyAddGameFriendOrBuilder getBecomeGameFriendOrBuilder();

    boolean hasAddGameFriend();
    IMMsgBodyAddGameFriend getAddGameFriend();
    IMMsgBodyAddGameFriendOrBuilder getAddGameFriendOrBuilder();

    boolean hasOption();
    IMMsgOption getOption();
    IMMsgOptionOrBuilder getOptionOrBuilder();

    boolean hasMsgNotice();
    IMMsgNotice getMsgNotice();
    IMMsgNoticeOrBuilder getMsgNoticeOrBuilder();

    boolean hasShare();
    IMMsgBodyShare getShare();
    IMMsgBodyShareOrBuilder getShareOrBuilder();

    boolean hasSysTip();
    IMMsgBodySysTip getSysTip();
    IMMsgBodySysTipOrBuilder getSysTipOrBuilder();

    boolean hasVideo();
    IMMsgBodyVideo getVideo();
    IMMsgBodyVideoOrBuilder getVideoOrBuilder();

    boolean hasFollowBackInvite();
    IMMsgBodyFollowBackInvite getFollowBackInvite();
    IMMsgBodyFollowBackInviteOrBuilder getFollowBackInviteOrBuilder();

    boolean hasGroupRankShare();
    IMMsgBodyGroupRankShare getGroupRankShare();
    IMMsgBodyGroupRankShareOrBuilder getGroupRankShareOrBuilder();

    boolean hasDice();
    IMMsgBodyDice getDice();
    IMMsgBodyDiceOrBuilder getDiceOrBuilder();

    boolean hasGameInvite();
    IMMsgBodyGameInvite getGameInvite();
    IMMsgBodyGameInviteOrBuilder getGameInviteOrBuilder();

    /**
     * Action is a plain string rather than a nested message, so it has no presence check and an
     * unset action reads as empty.
     */
    String getAction();
    com.google.protobuf.ByteString
    getActionBytes();

    boolean hasOfficialAccount();
    IMMsgBodyOfficialAccount getOfficialAccount();
    IMMsgBodyOfficialAccountOrBuilder getOfficialAccountOrBuilder();

    boolean hasFriendRankShare();
    IMMsgBodyFriendRankShare getFriendRankShare();
    IMMsgBodyFriendRankShareOrBuilder getFriendRankShareOrBuilder();

    boolean hasMatchUserApplyCard();
    IMMsgBodyMatchUserApplyCard getMatchUserApplyCard();
    IMMsgBodyMatchUserApplyCardOrBuilder getMatchUserApplyCardOrBuilder();

    boolean hasEscapeEquipThank();
    IMMsgBodyEscapeEquipThank getEscapeEquipThank();
    IMMsgBodyEscapeEquipThankOrBuilder getEscapeEquipThankOrBuilder();

    boolean hasGameOnly();
    IMMsgBodyGameOnly getGameOnly();
    IMMsgBodyGameOnlyOrBuilder getGameOnlyOrBuilder();

    boolean hasChatTeamInvite();
    IMMsgBodyChatTeamInvite getChatTeamInvite();
    IMMsgBodyChatTeamInviteOrBuilder getChatTeamInviteOrBuilder();

    boolean hasMatchUserGenericApplyCard();
    IMMsgBodyMatchUserGenericApplyCard getMatchUserGenericApplyCard();
    IMMsgBodyMatchUserGenericApplyCardOrBuilder getMatchUserGenericApplyCardOrBuilder();

    boolean hasGroupInvite();
    IMMsgBodyGroupInvite getGroupInvite();
    IMMsgBodyGroupInviteOrBuilder getGroupInviteOrBuilder();

    boolean hasHomeProfile();
    IMMsgBodyHomeProfile getHomeProfile();
    IMMsgBodyHomeProfileOrBuilder getHomeProfileOrBuilder();

    /**
     * Separate from matchUserApplyCard and matchUserGenericApplyCard, each card kind having its
     * own presence flag.
     */
    boolean hasMatchUserEscapeApplyCard();
    IMMsgBodyMatchUserEscapeApplyCard getMatchUserEscapeApplyCard();
    IMMsgBodyMatchUserEscapeApplyCardOrBuilder getMatchUserEscapeApplyCardOrBuilder();

    boolean hasCrossSvrTeamInvite();
    IMMsgBodyCrossServerTeamInvite getCrossSvrTeamInvite();
    IMMsgBodyCrossServerTeamInviteOrBuilder getCrossSvrTeamInviteOrBuilder();

    /**
     * Uses a different type from escapeEquipThank above, so the two thank bodies cannot be read
     * through one accessor.
     */
    boolean hasEquipThank();
    IMMsgBodyEquipThank getEquipThank();
    IMMsgBodyEquipThankOrBuilder getEquipThankOrBuilder();

    boolean hasRecall();
    IMMsgBodyRecall getRecall();
    IMMsgBodyRecallOrBuilder getRecallOrBuilder();

    boolean hasEscapeExchangeInfo();
    IMMsgBodyEscapeExchangeInfo getEscapeExchangeInfo();
    IMMsgBodyEscapeExchangeInfoOrBuilder getEscapeExchangeInfoOrBuilder();

    boolean hasEscapeProfile();
    IMMsgBodyEscapeProfile getEscapeProfile();
    IMMsgBodyEscapeProfileOrBuilder getEscapeProfileOrBuilder();
}
