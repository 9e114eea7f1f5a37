/*
 * Holds one matched log line: its file, line number, text and highlight keywords.
 */
package com.tencent.raftkit.logfilter.model;

public class DirSearchResultItem {

    public String filePath;
    public long   lineNumber;
    public String lineContent;
    public String keyword;
    public String secondKeyword;
}
