/*
 * Immutable traffic sample: a wall-clock time plus upload and download rates in bytes per second
 * as computed by TrafficSampler. It can be passed between components as a Parcelable.
 */
package com.tencent.raftkit.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.raftkit.monitor.Timestamped;

public class TrafficInfo implements Parcelable, Timestamped {

    /**
     * Taken from System.currentTimeMillis, not the monotonic clock the sampler uses for rates, so
     * it can jump if the device clock is changed.
     */
    public final long timeMillis;

    public final long sentBps;

    public final long receivedBps;

    public TrafficInfo(long timeMillis, long sentBps, long receivedBps) {
        this.timeMillis = timeMillis;
        this.sentBps = sentBps;
        this.receivedBps = receivedBps;
    }

    @Override
    public long getTimestamp() {
        return timeMillis;
    }

    @Override
    public String toString() {
        return "TrafficInfo{" +
                "timeMillis=" + timeMillis +
                ", sentBps=" + sentBps +
                ", receivedBps=" + receivedBps +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; a mismatch would swap
        // the time and the rates.
        dest.writeLong(timeMillis);
        dest.writeLong(sentBps);
        dest.writeLong(receivedBps);
    }

    protected TrafficInfo(Parcel in){
        timeMillis=in.readLong();
        sentBps=in.readLong();
        receivedBps=in.readLong();
    }

    public static final Creator<TrafficInfo> CREATOR = new Creator<TrafficInfo>() {
        @Override
        public TrafficInfo createFromParcel(Parcel in) {
            return new TrafficInfo(in);
        }

        @Override
        public TrafficInfo[] newArray(int size) {
            return new TrafficInfo[size];
        }
    };
}
