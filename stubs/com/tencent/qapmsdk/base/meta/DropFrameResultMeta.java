// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.meta;

public class DropFrameResultMeta {
    public String scene = "";
    /** Counts of dropped-frame runs per bucket. */
    public long[] dropIntervals = new long[4];
    /** Duration in nanoseconds. */
    public long duration;
}
