// Stand-in for the unserved Tencent COS XML SDK (com.tencent.cos.xml): only the members this app calls.
package com.tencent.cos.xml.common;

public class Range {
    private final long start;
    private final long end;

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /** The HTTP Range header value, e.g. "bytes=0-1"; an end below 0 leaves the range open. */
    public String getRange() {
        return "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : "");
    }
}
