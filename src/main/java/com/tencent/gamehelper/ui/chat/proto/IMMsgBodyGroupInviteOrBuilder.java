/*
 * Read-only view of a group-invite chat message body, implemented by both the protobuf message and
 * its builder; each string field has a String getter and a UTF-8 ByteString twin.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyGroupInviteOrBuilder extends
        MessageOrBuilder {

    long getGroupId();

    String getGroupName();
    com.google.protobuf.ByteString
    getGroupNameBytes();

    /**
     * Raw wire number of the group type, still readable when getGroupType finds no matching
     * IMSESSIONSUBTYPE constant.
     */
    int getGroupTypeValue();
    IMSESSIONSUBTYPE getGroupType();

    long getGroupOwnerUserId();

    String getGroupOwnerNickName();
    com.google.protobuf.ByteString
    getGroupOwnerNickNameBytes();

    int getGroupMemberCount();

    String getGroupPhoto();
    com.google.protobuf.ByteString
    getGroupPhotoBytes();

    String getInviteMsg();
    com.google.protobuf.ByteString
    getInviteMsgBytes();
}
