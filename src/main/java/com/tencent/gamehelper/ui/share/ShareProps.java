/*
 * Parcelable description of what to share, passed to ShareActivity in an intent. One of webShare,
 * imageShare or imageListShare fills the fields for its kind and sets type; writeToParcel and
 * CREATOR copy every field in the same fixed order.
 */
package com.tencent.gamehelper.ui.share;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareProps implements Parcelable {
    public static final int TYPE_WEB_SHARE = 1;
    public static final int TYPE_IMG_SHARE = 2;
    public static final int TYPE_IMG_LIST_SHARE = 3;

    public int[] types;
    public ArrayList<String> imgs;
    public String title;
    public String summary;
    public String targetUrl;
    public Bundle bundle;

    public int type;

    /**
     * The caller's images list is stored as given, while the image modes build a list of their
     * own.
     */
    public void webShare(int[] types, String title, String summary, String targetUrl, ArrayList<String> imgs, Bundle bundle) {
        this.type = TYPE_WEB_SHARE;
        this.types = types;
        this.imgs = imgs;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.bundle = bundle;
    }

    /**
     * title, summary and targetUrl are not touched here, so any values set earlier on the same
     * object stay.
     */
    public void imageShare(int[] types, String img, Bundle bundle) {
        this.type = TYPE_IMG_SHARE;
        this.bundle = bundle;
        this.imgs = new ArrayList<>();
        this.imgs.add(img);
        this.types = types;
    }

    public void imageListShare(int[] types, ArrayList<String> imgs, Bundle bundle) {
        this.type = TYPE_IMG_LIST_SHARE;
        this.bundle = bundle;
        this.imgs = new ArrayList<>();
        // Images are copied into a new list, so later changes to the caller's list do not reach
        // this object; a null list makes addAll throw.
        this.imgs.addAll(imgs);
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match createFromParcel exactly; reordering either side puts
        // values into the wrong fields.
        dest.writeIntArray(types);
        dest.writeStringList(imgs);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(targetUrl);
        dest.writeBundle(bundle);
        dest.writeInt(type);
    }

    public static final Creator<ShareProps> CREATOR = new Creator<ShareProps>() {
        @Override
        public ShareProps createFromParcel(Parcel source) {
            ShareProps sp = new ShareProps();
            sp.types = source.createIntArray();
            sp.imgs = source.createStringArrayList();
            sp.title = source.readString();
            sp.summary = source.readString();
            sp.targetUrl = source.readString();
            sp.bundle = source.readBundle();
            sp.type = source.readInt();
            return sp;
        }

        @Override
        public ShareProps[] newArray(int size) {
            return new ShareProps[size];
        }
    };
}
