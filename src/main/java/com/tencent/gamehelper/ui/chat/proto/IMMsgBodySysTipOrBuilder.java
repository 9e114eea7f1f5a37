/*
 * Read-only accessors for a system-tip message body: source type, content, highlight color, a
 * param string, a notice string and separate iOS and Android jump URIs with a string jump type.
 * Two repeated numeric fields, highlight positions and a value list, are read through list, count
 * and indexed getters.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface  IMMsgBodySysTipOrBuilder extends
        MessageOrBuilder {

    int getSourceType();

    /**
     * Repeated int field; getHighlightPos(index) needs an index below getHighlightPosCount().
     */
    List<Integer> getHighlightPosList();

    int getHighlightPosCount();

    int getHighlightPos(int index);

    /**
     * The field is named valList, so the list getter doubles the suffix as getValListList, while
     * getValList(index) returns one long.
     */
    List<Long> getValListList();

    int getValListCount();

    long getValList(int index);

    String getMsgContent();
    com.google.protobuf.ByteString
    getMsgContentBytes();

    String getHighlightColor();
    com.google.protobuf.ByteString
    getHighlightColorBytes();

    String getParam();
    com.google.protobuf.ByteString
    getParamBytes();

    String getXingeNotice();
    com.google.protobuf.ByteString
    getXingeNoticeBytes();

    String getJumpUriIOS();
    com.google.protobuf.ByteString
    getJumpUriIOSBytes();

    String getJumpUriAndroid();
    com.google.protobuf.ByteString
    getJumpUriAndroidBytes();

    String getJumpType();
    com.google.protobuf.ByteString
    getJumpTypeBytes();
}
