/*
 * Read-only accessors for a recall message body: session message id, replacement text, send time
 * as a long, an optional nested sender, an audit task id and a global message id string.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface  IMMsgBodyRecallOrBuilder extends
        MessageOrBuilder {

    int getSessionMsgId();

    String getReplaceText();
    com.google.protobuf.ByteString
    getReplaceTextBytes();

    long getSendTime();

    /**
     * Sender is the only field with presence here; when it is unset, getSender returns the default
     * IMChatter rather than null.
     */
    boolean hasSender();
    IMChatter getSender();
    IMChatterOrBuilder getSenderOrBuilder();

    String getAuditTaskId();
    com.google.protobuf.ByteString
    getAuditTaskIdBytes();

    String getGlobalMsgId();
    com.google.protobuf.ByteString
    getGlobalMsgIdBytes();
}
