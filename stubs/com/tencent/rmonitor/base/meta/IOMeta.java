// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.meta;

public class IOMeta {
    private long opReadSize;
    private long opReadCnt;
    private long opWriteSize;
    private long opWriteCnt;

    public long getOpReadSize() {
        return opReadSize;
    }

    public long getOpReadCnt() {
        return opReadCnt;
    }

    public long getOpWriteSize() {
        return opWriteSize;
    }

    public long getOpWriteCnt() {
        return opWriteCnt;
    }
}
