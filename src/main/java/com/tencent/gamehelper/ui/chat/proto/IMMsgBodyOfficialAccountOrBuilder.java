/*
 * Read-only accessors for an official-account push carried as a chat message body, implemented by
 * both the protobuf message and its builder. Besides title and content it holds a repeated list of
 * highlight words, a combine-style enum, icon size, jump fields, alias data and several boolean
 * flags. Unset fields read as 0, false or empty.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface  IMMsgBodyOfficialAccountOrBuilder extends
        MessageOrBuilder {

    /**
     * Raw number behind getDeviceType, readable even when it matches no IMMSGDEVICETYPE constant.
     */
    int getDeviceTypeValue();
    IMMSGDEVICETYPE getDeviceType();

    int getOfficialAccountId();

    String getMsgTitle();
    com.google.protobuf.ByteString
    getMsgTitleBytes();

    String getMsgContent();
    com.google.protobuf.ByteString
    getMsgContentBytes();

    /**
     * Highlight words form a repeated field; getHighLightWords(index) and its Bytes form need 0 <=
     * index < getHighLightWordsCount().
     */
    List<String> getHighLightWordsList();

    int getHighLightWordsCount();

    String getHighLightWords(int index);

    com.google.protobuf.ByteString
    getHighLightWordsBytes(int index);

    /**
     * Raw number behind getMsgCombineStyle, kept when no OFFICIALACCOUNTMSGCOMBINESTYLE constant
     * matches.
     */
    int getMsgCombineStyleValue();
    OFFICIALACCOUNTMSGCOMBINESTYLE getMsgCombineStyle();

    String getIconUri();
    com.google.protobuf.ByteString
    getIconUriBytes();

    int getIconWidth();

    int getIconHeight();

    String getJumpController();
    com.google.protobuf.ByteString
    getJumpControllerBytes();

    int getJumpType();

    String getJumpUri();
    com.google.protobuf.ByteString
    getJumpUriBytes();

    String getMsgSubType();
    com.google.protobuf.ByteString
    getMsgSubTypeBytes();

    long getAliasNextStartTime();

    long getAdminMsgId();

    boolean getIsToPopupNotice();

    boolean getIsMerge();

    String getMsgParam();
    com.google.protobuf.ByteString
    getMsgParamBytes();

    int getAliasId();

    String getAliasName();
    com.google.protobuf.ByteString
    getAliasNameBytes();

    boolean getIsToShowXingeCfg();
}
