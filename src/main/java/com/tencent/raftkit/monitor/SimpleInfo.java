/*
 * A timestamped sample of up to four float values that can be written to and read from a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order: the timestamp first,
 * then value1 to value4.
 */
package com.tencent.raftkit.monitor;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleInfo implements Parcelable, Timestamped {

    public final long timestamp;
    public final float value1;
    public final float value2;
    public final float value3;
    public final float value4;

    public SimpleInfo(long timestamp, float value1) {
        // For single-series data, the other three values are zero.
        this(timestamp, value1, 0, 0, 0);
    }

    public SimpleInfo(long timestamp, float value1, float value2, float value3, float value4) {
        this.timestamp = timestamp;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor.
        dest.writeLong(this.timestamp);
        dest.writeFloat(this.value1);
        dest.writeFloat(this.value2);
        dest.writeFloat(this.value3);
        dest.writeFloat(this.value4);
    }

    protected SimpleInfo(Parcel in) {
        // Java evaluates arguments left to right, so the fields are read in the order they were
        // written.
        this(in.readLong(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
    }

    public static final Creator<SimpleInfo> CREATOR = new Creator<SimpleInfo>() {
        @Override
        public SimpleInfo createFromParcel(Parcel source) {
            return new SimpleInfo(source);
        }

        @Override
        public SimpleInfo[] newArray(int size) {
            return new SimpleInfo[size];
        }
    };
}
