/*
 * Read-only accessors for an image message body: width and height as ints, byte size as a long, a
 * type string, thumbnail and original URLs and a meaning string; unset numbers read as 0 and unset
 * strings as empty.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyImageOrBuilder extends
        MessageOrBuilder {

    int getWidth();

    int getHeight();

    long getSize();

    String getPicType();
    com.google.protobuf.ByteString
    getPicTypeBytes();

    String getThumbUrl();
    com.google.protobuf.ByteString
    getThumbUrlBytes();

    String getOriUrl();
    com.google.protobuf.ByteString
    getOriUrlBytes();

    String getMeaning();
    com.google.protobuf.ByteString
    getMeaningBytes();
}
