/*
 * Read access shared by the message and its Builder: id, plus name, url and imCardUrl, each as
 * text or UTF-8 bytes.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ChatTeamMapConfigOrBuilder extends
        MessageOrBuilder {
    int getId();

    String getImCardUrl();

    ByteString getImCardUrlBytes();

    String getName();

    ByteString getNameBytes();

    String getUrl();

    ByteString getUrlBytes();

}
