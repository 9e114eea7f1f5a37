/*
 * Read-only accessors for a shared group-ranking message body, implemented by both the protobuf
 * message and its builder; it carries the same group fields as the invite body plus a rank, a time
 * string and a ranked-member count.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyGroupRankShareOrBuilder extends
        MessageOrBuilder {


    long getGroupId();

    String getGroupName();
    com.google.protobuf.ByteString
    getGroupNameBytes();

    /**
     * Numeric form of getGroupType, kept so a number with no enum constant is not lost.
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

    int getMyRank();

    String getTimeStr();
    com.google.protobuf.ByteString
    getTimeStrBytes();

    int getRankMemberCnt();
}
