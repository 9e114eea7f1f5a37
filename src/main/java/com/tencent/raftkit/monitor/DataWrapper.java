/*
 * Wraps any single Parcelable so it can travel as a DataWrapper. It writes the inner value into
 * the parcel and reads it back with this class's class loader.
 */
package com.tencent.raftkit.monitor;

import android.os.Parcel;
import android.os.Parcelable;

public class DataWrapper implements Parcelable {

    public DataWrapper(Parcelable value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T get() {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) value;
    }

    private final Parcelable value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(value, 0);
    }

    protected DataWrapper(Parcel in) {
        // Uses DataWrapper's class loader, so the inner value's class must be loadable through it.
        this.value = in.readParcelable(DataWrapper.class.getClassLoader());
    }

    public static final Creator<DataWrapper> CREATOR = new Creator<DataWrapper>() {
        @Override
        public DataWrapper createFromParcel(Parcel source) {
            return new DataWrapper(source);
        }

        @Override
        public DataWrapper[] newArray(int size) {
            return new DataWrapper[size];
        }
    };
}
