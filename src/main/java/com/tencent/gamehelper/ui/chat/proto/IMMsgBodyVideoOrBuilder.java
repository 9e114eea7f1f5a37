/*
 * Read-only accessors for a video message body: four string fields, each also readable as a
 * ByteString, and five numeric fields of float, int and long types.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface IMMsgBodyVideoOrBuilder extends
        MessageOrBuilder {

    String getCompressUrl();

    ByteString getCompressUrlBytes();

    String getCoverUrl();

    ByteString getCoverUrlBytes();

    float getDuration();

    int getHeight();

    int getOrientation();

    long getSize();

    String getUrl();

    ByteString getUrlBytes();

    String getVid();

    ByteString getVidBytes();

    int getWidth();
}
