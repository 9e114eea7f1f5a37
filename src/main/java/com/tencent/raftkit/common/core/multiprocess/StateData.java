/*
 * Parcelable snapshot of a lifecycle state and its timestamp, ordered by state and then by time.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

public class StateData implements Parcelable, Comparable<StateData> {

    final public long timestamp;
    @NonNull
    final public Lifecycle.State state;

    @Override
    public int compareTo(StateData o) {
        // Orders by the declaration order of Lifecycle.State first, so DESTROYED sorts before
        // RESUMED whatever the times; only equal states fall back to the timestamp, e.g.
        // (STARTED,100) before (STARTED,200).
        return this.state != o.state
            ? this.state.compareTo(o.state)
            : Long.compare(this.timestamp, o.timestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || StateData.class != o.getClass()) return false;

        StateData that = (StateData) o;

        if (timestamp != that.timestamp) return false;
        return state == that.state;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into an int by XOR-ing its upper and lower halves.
        int result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + state.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        // The state is written as its ordinal, so the writing and reading processes need the same
        // enum order.
        dest.writeInt(state.ordinal());
    }

    public static final Creator<StateData> CREATOR = new Creator<StateData>() {
        @Override
        public StateData createFromParcel(Parcel in) {
            return new StateData(in);
        }

        @Override
        public StateData[] newArray(int size) {
            return new StateData[size];
        }
    };

    public StateData(long timestamp, @NonNull Lifecycle.State state) {
        this.timestamp = timestamp;
        this.state = state;
    }

    private StateData(Parcel in) {
        this.timestamp = in.readLong();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        this.state = Lifecycle.State.values()[in.readInt()];
    }

}
