/*
 * Read-only accessors for a home-profile message body: server, role and home names, area id, home
 * level and several home scores; with no presence checks, unset ints read as 0 and unset strings
 * as empty.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyHomeProfileOrBuilder extends
        MessageOrBuilder {

    String getServerName();
    com.google.protobuf.ByteString
    getServerNameBytes();

    String getRoleName();
    com.google.protobuf.ByteString
    getRoleNameBytes();

    int getAreaId();

    String getHomeName();
    com.google.protobuf.ByteString
    getHomeNameBytes();

    int getHomeLevel();

    int getHomeMarineSellCnt();

    int getHomeLuxuryScore();

    int getMarineEnable();
}
