/*
 * Read-only access to a record's fields: avatar, divIcon, divMicroIcon, divName, nickName and
 * roleName, each as text or bytes, plus gender, roleId, userId, and a status given both as
 * ONLINE_STATUS and as an int.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ChatTeamMemberOrBuilder extends
        MessageOrBuilder {
    String getAvatar();

    ByteString getAvatarBytes();

    String getDivIcon();

    ByteString getDivIconBytes();

    String getDivMicroIcon();

    ByteString getDivMicroIconBytes();

    String getDivName();

    ByteString getDivNameBytes();

    int getGender();

    String getNickName();

    ByteString getNickNameBytes();

    long getRoleId();

    String getRoleName();

    ByteString getRoleNameBytes();

    ONLINE_STATUS getStatus();

    int getStatusValue();

    long getUserId();
}
