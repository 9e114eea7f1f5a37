/*
 * Immutable CPU sample holding a time in milliseconds, a usage value and a thread count; it
 * exposes its timestamp through Timestamped and travels through a Parcel.
 */
package com.tencent.raftkit.cpu;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.raftkit.monitor.Timestamped;

public class CpuInfo implements Parcelable, Timestamped {

    /**
     * Set from System.currentTimeMillis by the engine; aggregated samples carry the bucket start
     * time instead.
     */
    public final long timeMillis;
    /**
     * Holds a fraction rather than a percent: the UI multiplies it by 100 before display.
     */
    public final float cpuUsagePercent;
    public final int threadCount;

    public CpuInfo(long timeMillis, float cpuUsagePercent, int threadCount) {
        this.timeMillis = timeMillis;
        this.cpuUsagePercent = cpuUsagePercent;
        this.threadCount = threadCount;
    }

    @Override
    public long getTimestamp() {
        return timeMillis;
    }

    @Override
    public String toString() {
        return "CpuInfo{" +
                "timeMillis=" + timeMillis +
                ", cpuUsagePercent=" + cpuUsagePercent +
                ", threadCount=" + threadCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long, float, int; the Parcel constructor must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeMillis);
        dest.writeFloat(this.cpuUsagePercent);
        dest.writeInt(this.threadCount);
    }

    protected CpuInfo(Parcel in) {
        this.timeMillis = in.readLong();
        this.cpuUsagePercent = in.readFloat();
        this.threadCount = in.readInt();
    }

    public static final Parcelable.Creator<CpuInfo> CREATOR = new Parcelable.Creator<CpuInfo>() {
        @Override
        public CpuInfo createFromParcel(Parcel source) {
            return new CpuInfo(source);
        }

        @Override
        public CpuInfo[] newArray(int size) {
            return new CpuInfo[size];
        }
    };

}
