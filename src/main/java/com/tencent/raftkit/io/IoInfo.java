package com.tencent.raftkit.io;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.raftkit.monitor.Timestamped;

/**
 * One IO sample: bytes and call counts per second for reads and writes, and the wall-clock time
 * it was taken.
 */
public class IoInfo implements Parcelable, Timestamped {

    public final long time;
    public final long readBytes;
    public final long writeBytes;
    public final long readTimes;
    public final long writeTimes;

    public IoInfo(long time, long readBytes, long writeBytes, long readTimes, long writeTimes) {
        this.time = time;
        this.readBytes = readBytes;
        this.writeBytes = writeBytes;
        this.readTimes = readTimes;
        this.writeTimes = writeTimes;
    }

    /**
     * Reads the five longs in the order writeToParcel writes them.
     */
    protected IoInfo(Parcel in) {
        time = in.readLong();
        readBytes = in.readLong();
        writeBytes = in.readLong();
        readTimes = in.readLong();
        writeTimes = in.readLong();
    }

    public static final Creator<IoInfo> CREATOR = new Creator<IoInfo>() {
        @Override
        public IoInfo createFromParcel(Parcel in) {
            return new IoInfo(in);
        }

        @Override
        public IoInfo[] newArray(int size) {
            return new IoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeLong(readBytes);
        dest.writeLong(writeBytes);
        dest.writeLong(readTimes);
        dest.writeLong(writeTimes);
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public String toString() {
        return "IoInfo{" +
                "time=" + time +
                ", readBytes=" + readBytes +
                ", writeBytes=" + writeBytes +
                ", readTimes=" + readTimes +
                ", writeTimes=" + writeTimes +
                '}';
    }
}
