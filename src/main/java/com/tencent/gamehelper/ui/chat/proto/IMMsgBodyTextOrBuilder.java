/*
 * Read-only accessors shared by the text message and its Builder, so callers can read the content
 * and the int-to-string map from either one alike.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

public interface IMMsgBodyTextOrBuilder extends
        MessageOrBuilder {

    boolean containsEmojiLocation(
            int key);

    @Deprecated
    Map<Integer, String>
    getEmojiLocation();

    int getEmojiLocationCount();

    Map<Integer, String>
    getEmojiLocationMap();

    String getEmojiLocationOrDefault(
            int key,
            String defaultValue);

    String getEmojiLocationOrThrow(
            int key);

    String getMsgContent();

    ByteString getMsgContentBytes();
}
