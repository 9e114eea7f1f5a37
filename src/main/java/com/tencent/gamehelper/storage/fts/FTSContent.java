/*
 * Row object for one search entry: an id, a type code and its text.
 */
package com.tencent.gamehelper.storage.fts;

public class FTSContent {

    public long id;

    public long type;

    public String content;
}
