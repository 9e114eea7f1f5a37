/*
 * Holds one indexed message: its id, creation time, session and text.
 */
package com.tencent.gamehelper.storage.fts;

/**
 * FTS全文搜索消息实体类
 */
public class FTSMsg {

    public long msgId;

    public long createTime;

    public String sessionId;

    public String content;
}
