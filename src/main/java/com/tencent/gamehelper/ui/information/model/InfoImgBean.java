/*
 * Holds one image's size, urlCI and imgType strings and carries them between Android components as
 * a Parcelable, while also being Serializable. writeToParcel and the Parcel constructor must
 * handle the three fields in the same order, because a Parcel is read back by position.
 */
package com.tencent.gamehelper.ui.information.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InfoImgBean implements Serializable, Parcelable {

    public static final Creator<InfoImgBean> CREATOR = new Creator<InfoImgBean>() {
        @Override
        public InfoImgBean createFromParcel(Parcel in) {
            return new InfoImgBean(in);
        }

        @Override
        public InfoImgBean[] newArray(int size) {
            return new InfoImgBean[size];
        }
    };
    public String size;
    public String urlCI;
    public String imgType;

    public InfoImgBean() {}

    public InfoImgBean(String size, String urlCI, String imgType) {
        this.size = size;
        this.urlCI = urlCI;
        this.imgType = imgType;
    }

    /**
     * Called through CREATOR; reads size, urlCI and imgType in exactly the order writeToParcel
     * wrote them.
     */
    protected InfoImgBean(Parcel in) {
        size = in.readString();
        urlCI = in.readString();
        imgType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(size);
        dest.writeString(urlCI);
        dest.writeString(imgType);
    }
}
