/*
 * Value key naming a running feature by category and type, plus a lookup from performance module
 * names to report ids.
 */
package com.tencent.raftkit.common.core.multiprocess;

import java.io.Serializable;
import java.util.Objects;

public class RunningStateFlag implements Serializable {

    public final static String CATEGORY_PERF = "perf";
    public final static String CATEGORY_LAG_DETECT = "lagDetect";
    public final static String CATEGORY_LEAK_DETECT = "leakDetect";
    public final static String CATEGORY_HTTP_CAPTURE = "httpCapture";

    /**
     * Must be non-null because equals and hashCode dereference it; type may be null.
     */
    final public String category;
    final public String type;

    public RunningStateFlag(String category, String type) {
        this.category = category;
        this.type = type;
    }

    public static String perfNameToReportId(String name) {
        // A null name throws NullPointerException from the string switch; a name not listed
        // returns null.
        switch (name) {
            case "CpuModule":
                return "RFKT_CPU_MONITOR";
            case "FpsModule":
                return "RFKT_FPS_MONITOR";
            case "IoModule":
                return "RFKT_IO_MONITOR";
            case "RamModule":
                return "RFKT_MEM_MONITOR";
            case "TrafficModule":
                return "RFKT_NET_MONITOR";
            case "GpuModule":
                return "RFKT_GPU_MONITOR";
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs an exact class match, so a subclass instance never equals a plain one.
        if (o == null || RunningStateFlag.class != o.getClass()) return false;

        RunningStateFlag flag = (RunningStateFlag) o;

        if (!category.equals(flag.category)) return false;
        return Objects.equals(type, flag.type);
    }

    @Override
    public int hashCode() {
        int result = category.hashCode();
        // Combines both fields with 31, matching equals: equal category and type give equal
        // hashes, and a null type counts as 0.
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RunningStateFlag[" + category + "," + type + "]";
    }
}
