/*
 * Read accessors for an add-game-friend message body. The applicant and the replyer each have a
 * long app role id and a game role name, readable as a String or as raw ByteString.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface IMMsgBodyAddGameFriendOrBuilder extends MessageOrBuilder {
    long getApplicantAppRoleId();

    String getApplicantGameRoleName();

    ByteString getApplicantGameRoleNameBytes();

    long getReplyerAppRoleId();

    String getReplyerGameRoleName();

    ByteString getReplyerGameRoleNameBytes();
}
