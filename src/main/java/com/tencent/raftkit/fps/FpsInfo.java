/*
 * One frame-rate sample: wall-clock time, measured fps and display refresh rate. It is Parcelable,
 * so it can cross process or bundle boundaries, and Timestamped, so the monitor can order and
 * bucket it by time.
 */
package com.tencent.raftkit.fps;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.raftkit.monitor.Timestamped;

public class FpsInfo implements Parcelable, Timestamped {
    /**
     * Wall-clock milliseconds from System.currentTimeMillis when FpsEngine built the sample; also
     * returned by getTimestamp.
     */
    public final long timeMillis;
    public final float curFps;
    /**
     * Display refresh rate, which FpsViewHolder uses as the chart's upper bound.
     */
    public final float sysFps;

    public FpsInfo(long timeMillis, float curFps, float sysFps) {
        this.timeMillis = timeMillis;
        this.curFps = curFps;
        this.sysFps = sysFps;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: long, float, float.
     */
    protected FpsInfo(Parcel in) {
        timeMillis = in.readLong();
        curFps = in.readFloat();
        sysFps = in.readFloat();
    }

    public static final Creator<FpsInfo> CREATOR = new Creator<FpsInfo>() {
        @Override
        public FpsInfo createFromParcel(Parcel in) {
            return new FpsInfo(in);
        }

        @Override
        public FpsInfo[] newArray(int size) {
            return new FpsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeMillis);
        dest.writeFloat(curFps);
        dest.writeFloat(sysFps);
    }

    @Override
    public long getTimestamp() {
        return timeMillis;
    }

    @Override
    public String toString() {
        return "FpsInfo{" +
                "timeMillis=" + timeMillis +
                ", curFps=" + curFps +
                ", sysFps=" + sysFps +
                '}';
    }
}
