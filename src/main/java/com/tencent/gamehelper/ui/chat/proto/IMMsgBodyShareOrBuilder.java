/*
 * Read-only accessors for a shared-content card in a chat message, implemented by both the
 * protobuf message and its builder. It covers moment id, title, summary, icon, URL, view count,
 * info id and routing values, plus a set of normal-live fields for live-room shares. No field has
 * a presence check, so unset numbers read as 0, unset booleans as false and unset strings as
 * empty.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyShareOrBuilder extends
        MessageOrBuilder {

    long getMomentId();

    String getTitle();
    com.google.protobuf.ByteString
    getTitleBytes();

    String getSummary();
    com.google.protobuf.ByteString
    getSummaryBytes();


    String getIcon();
    com.google.protobuf.ByteString
    getIconBytes();

    String getUrl();
    com.google.protobuf.ByteString
    getUrlBytes();

    int getViews();

    String getInfoId();
    com.google.protobuf.ByteString
    getInfoIdBytes();

    int getSource();

    int getModId();

    /**
     * Kept as an int, like roleSwitch, toFlag and noFunction, while isMomentVideo and isLiveRoom
     * are real booleans.
     */
    int getIsRedirect();

    String getDomain();
    com.google.protobuf.ByteString
    getDomainBytes();

    int getRoleSwitch();

    String getTargetId();
    com.google.protobuf.ByteString
    getTargetIdBytes();

    boolean getIsMomentVideo();

    int getToFlag();

    String getGroupInfo();
    com.google.protobuf.ByteString
    getGroupInfoBytes();

    int getEventId();

    /**
     * A string, unlike the int view count, so the amount arrives already formatted.
     */
    String getCommentAmount();
    com.google.protobuf.ByteString
    getCommentAmountBytes();

    int getNoFunction();

    boolean getIsLiveRoom();

    String getButton();
    com.google.protobuf.ByteString
    getButtonBytes();

    /**
     * The normal-live fields mix types: the user id, id and AuchorSex keys are ints, while the
     * param, avatar URL, nickname and platform name keys are strings.
     */
    int getNormalLiveUserIdKey();

    String getNormalLiveParamKey();
    com.google.protobuf.ByteString
    getNormalLiveParamKeyBytes();

    int getNormalLiveIdKey();

    int getNormalLiveAuchorSexKey();

    String getNormalLiveAvatarUrlKey();
    com.google.protobuf.ByteString
    getNormalLiveAvatarUrlKeyBytes();

    String getNormalLiveNickNameKey();
    com.google.protobuf.ByteString
    getNormalLiveNickNameKeyBytes();

    String getNormalLivePlatNameKey();
    com.google.protobuf.ByteString
    getNormalLivePlatNameKeyBytes();
}
