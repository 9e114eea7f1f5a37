/*
 * Read-only accessors for the escape-mode variant of a match-user application card, implemented by
 * both the protobuf message and its builder. It shares the role, card id, gender, server, age,
 * mode preference, mic, reasons, purpose, area and user fields with the standard card. Its stats
 * carry an escape prefix instead: KD, division name and URL, season income, best single income and
 * match count, all held as strings.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface  IMMsgBodyMatchUserEscapeApplyCardOrBuilder extends
        MessageOrBuilder {


    long getRoleId();

    String getMatchCardId();
    com.google.protobuf.ByteString
    getMatchCardIdBytes();

    int getMatchGender();

    String getServerName();
    com.google.protobuf.ByteString
    getServerNameBytes();

    String getEscapeSeasonKD();
    com.google.protobuf.ByteString
    getEscapeSeasonKDBytes();

    /**
     * Independent of escapeSeasonKD; setting this flag leaves the KD text in the message.
     */
    boolean getHideEscapeKD();

    String getEscapeDivName();
    com.google.protobuf.ByteString
    getEscapeDivNameBytes();

    String getEscapeDivUrl();
    com.google.protobuf.ByteString
    getEscapeDivUrlBytes();

    String getEscapeSeasonTotalIncome();
    com.google.protobuf.ByteString
    getEscapeSeasonTotalIncomeBytes();

    String getEscapeSeasonTotalMatchCount();
    com.google.protobuf.ByteString
    getEscapeSeasonTotalMatchCountBytes();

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
     * Repeated field: getRecoReasonCount bounds the index for getRecoReason and
     * getRecoReasonBytes, and an empty field yields an empty list and a count of 0.
     */
    List<String> getRecoReasonList();

    int getRecoReasonCount();

    String getRecoReason(int index);

    com.google.protobuf.ByteString
    getRecoReasonBytes(int index);

    String getPurpose();
    com.google.protobuf.ByteString
    getPurposeBytes();

    String getEscapeSeasonSingleMaxIncome();
    com.google.protobuf.ByteString
    getEscapeSeasonSingleMaxIncomeBytes();

    int getAreaId();

    String getAreaName();
    com.google.protobuf.ByteString
    getAreaNameBytes();

    long getUserId();
}
