package com.tencent.im.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file upload handed to the IM service process: the local file, the kind of element it
 * becomes (image, voice, video...) and the business tag the upload is filed under.
 */
public class UploadTask implements Parcelable {
    public String localPath;
    public int elemType;
    public String bizType;

    public UploadTask() {
    }

    public UploadTask(String localPath, int elemType, String bizType) {
        this.localPath = localPath;
        this.elemType = elemType;
        this.bizType = bizType;
    }

    protected UploadTask(Parcel in) {
        localPath = in.readString();
        elemType = in.readInt();
        bizType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeInt(elemType);
        dest.writeString(bizType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadTask> CREATOR = new Creator<UploadTask>() {
        @Override
        public UploadTask createFromParcel(Parcel in) {
            return new UploadTask(in);
        }

        @Override
        public UploadTask[] newArray(int size) {
            return new UploadTask[size];
        }
    };
}
