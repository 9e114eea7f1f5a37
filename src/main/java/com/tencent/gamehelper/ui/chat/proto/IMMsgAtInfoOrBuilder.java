/*
 * Read accessors shared by IMMsgAtInfo and its Builder, so code can inspect either one without
 * knowing which it holds.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

public interface IMMsgAtInfoOrBuilder extends MessageOrBuilder {
    IMChatter getBeAtChatter() ;

    IMChatterOrBuilder getBeAtChatterOrBuilder() ;

    int getIsAll() ;

    boolean hasBeAtChatter() ;
}
