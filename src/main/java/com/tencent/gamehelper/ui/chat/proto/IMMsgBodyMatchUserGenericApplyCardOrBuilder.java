/*
 * Read-only accessors for a generic match-user application card, implemented by both the protobuf
 * message and its builder; besides common profile fields it carries a game-mode enum and an
 * optional nested tomb-mode battle record.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyMatchUserGenericApplyCardOrBuilder extends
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

    String getAgeInfo();
    com.google.protobuf.ByteString
    getAgeInfoBytes();

    /**
     * Raw mode number; getModeType converts it to a GAME_MODE_TYPE constant, and this raw form
     * stays available when no constant matches.
     */
    int getModeTypeValue();
    GAME_MODE_TYPE getModeType();

    String getModePreferDisplay();
    com.google.protobuf.ByteString
    getModePreferDisplayBytes();

    String getModePrefer();
    com.google.protobuf.ByteString
    getModePreferBytes();

    String getMicInfo();
    com.google.protobuf.ByteString
    getMicInfoBytes();

    String getPurpose();
    com.google.protobuf.ByteString
    getPurposeBytes();

    /**
     * Only the nested message has presence here; when it is false, getTombModeBattleInfo returns
     * the default instance rather than null.
     */
    boolean hasTombModeBattleInfo();

    TombModeBattleInfo getTombModeBattleInfo();
    TombModeBattleInfoOrBuilder getTombModeBattleInfoOrBuilder();

    long getUserId();
}
