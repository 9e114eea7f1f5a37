package com.tencent.raftkit.ram;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.raftkit.monitor.Timestamped;

/**
 * One memory sample of the current process, in kilobytes: the JVM heap ceiling and its used part,
 * and the PSS split into dalvik, native, graphics and the rest.
 */
public class RamInfo implements Parcelable, Timestamped {

    public final long timestamp;
    public final long jvmHeapKb;
    public final long jvmUsingKb;
    public final long dalvikPssKb;
    public final long nativePssKb;
    public final long graphicsPssKb;
    public final long otherPssKb;

    public RamInfo(long timestamp, long jvmHeapKb, long jvmUsingKb, long dalvikPssKb,
                   long nativePssKb, long graphicsPssKb, long otherPssKb) {
        this.timestamp = timestamp;
        this.jvmHeapKb = jvmHeapKb;
        this.jvmUsingKb = jvmUsingKb;
        this.dalvikPssKb = dalvikPssKb;
        this.nativePssKb = nativePssKb;
        this.graphicsPssKb = graphicsPssKb;
        this.otherPssKb = otherPssKb;
    }

    /**
     * Reads the seven longs in the order writeToParcel writes them.
     */
    protected RamInfo(Parcel in) {
        timestamp = in.readLong();
        jvmHeapKb = in.readLong();
        jvmUsingKb = in.readLong();
        dalvikPssKb = in.readLong();
        nativePssKb = in.readLong();
        graphicsPssKb = in.readLong();
        otherPssKb = in.readLong();
    }

    public static final Creator<RamInfo> CREATOR = new Creator<RamInfo>() {
        @Override
        public RamInfo createFromParcel(Parcel in) {
            return new RamInfo(in);
        }

        @Override
        public RamInfo[] newArray(int size) {
            return new RamInfo[size];
        }
    };

    /**
     * Total PSS: the sum of the four PSS parts (the JVM figures are not added, they lie inside
     * dalvik).
     */
    public long getTotalKb() {
        return dalvikPssKb + nativePssKb + graphicsPssKb + otherPssKb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeLong(jvmHeapKb);
        dest.writeLong(jvmUsingKb);
        dest.writeLong(dalvikPssKb);
        dest.writeLong(nativePssKb);
        dest.writeLong(graphicsPssKb);
        dest.writeLong(otherPssKb);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "RamInfo{" +
                "timestamp=" + timestamp +
                ", jvmHeapKb=" + jvmHeapKb +
                ", jvmUsingKb=" + jvmUsingKb +
                ", dalvikPssKb=" + dalvikPssKb +
                ", nativePssKb=" + nativePssKb +
                ", graphicsPssKb=" + graphicsPssKb +
                ", otherPssKb=" + otherPssKb +
                '}';
    }
}
