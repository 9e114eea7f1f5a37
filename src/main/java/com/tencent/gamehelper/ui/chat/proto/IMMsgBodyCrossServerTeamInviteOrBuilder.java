/*
 * Read accessors for a cross-server team invitation body: area, division, server and role names, a
 * division url, season statistics held as strings, a long hpydTeamID and an int sourceType. Each
 * string field also has a ByteString getter that returns its raw bytes.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface IMMsgBodyCrossServerTeamInviteOrBuilder extends MessageOrBuilder {
    String getAreaName();

    ByteString getAreaNameBytes();

    String getDivName();

    ByteString getDivNameBytes();

    String getDivUrl();

    ByteString getDivUrlBytes();

    long getHpydTeamID();

    String getRoleName();

    ByteString getRoleNameBytes();

    String getSeasonKD();

    ByteString getSeasonKDBytes();

    String getSeasonTotalMatchCount();

    ByteString getSeasonTotalMatchCountBytes();

    String getSeasonWinRate();

    ByteString getSeasonWinRateBytes();

    String getServerName();

    ByteString getServerNameBytes();

    int getSourceType();
}
