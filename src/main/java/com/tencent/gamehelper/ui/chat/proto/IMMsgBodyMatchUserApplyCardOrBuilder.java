/*
 * Read-only accessors for a match-user application card carried in a chat message, implemented by
 * both the protobuf message and its builder. Game stats such as KD, win rate and total match count
 * arrive as preformatted strings rather than numbers. Recommendation reasons form a repeated
 * string field read through list, count and indexed getters.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface  IMMsgBodyMatchUserApplyCardOrBuilder extends
        MessageOrBuilder {


    long getRoleId();

    String getMatchCardId();
    com.google.protobuf.ByteString
    getMatchCardIdBytes();

    int getAreaId();

    String getAreaName();
    com.google.protobuf.ByteString
    getAreaNameBytes();

    int getMatchGender();

    String getServerName();
    com.google.protobuf.ByteString
    getServerNameBytes();

    String getSeasonKD();
    com.google.protobuf.ByteString
    getSeasonKDBytes();

    /**
     * Stored apart from seasonKD, so a true value here does not clear the KD string from the
     * message.
     */
    boolean getHideKD();

    String getSeasonWinRate();
    com.google.protobuf.ByteString
    getSeasonWinRateBytes();

    String getSeasonTotalMatchCount();
    com.google.protobuf.ByteString
    getSeasonTotalMatchCountBytes();

    String getDivName();
    com.google.protobuf.ByteString
    getDivNameBytes();

    String getAgeInfo();
    com.google.protobuf.ByteString
    getAgeInfoBytes();

    String getModePreferDisplay();
    com.google.protobuf.ByteString
    getModePreferDisplayBytes();

    String getModePrefer();
    com.google.protobuf.ByteString
    getModePreferBytes();

    String getMicInfo();
    com.google.protobuf.ByteString
    getMicInfoBytes();

    /**
     * The list and getRecoReason(index) read the same repeated field; the index must lie from 0 to
     * getRecoReasonCount() minus one, and an empty field gives an empty list and a count of 0.
     */
    List<String> getRecoReasonList();

    int getRecoReasonCount();

    String getRecoReason(int index);

    com.google.protobuf.ByteString
    getRecoReasonBytes(int index);

    String getPurpose();
    com.google.protobuf.ByteString
    getPurposeBytes();

    String getDivUrl();
    com.google.protobuf.ByteString
    getDivUrlBytes();

    long getUserId();
}
