package com.tencent.gamehelper.ui.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of a WeChat mini-program share: which mini program (userName, programType), which
 * page in it (path, ext) and the card shown in the chat (title, summray, shareImgPath), with
 * webPageUrl as the fallback page for old WeChat clients.
 */
public class WXMiniAppShareInfo implements Parcelable {
    public String userName = "";
    public String path = "";
    public String ext = "";
    public int programType;
    public String title = "";
    public String summray = "";
    public String shareImgPath = "";
    public String webPageUrl = "";

    public WXMiniAppShareInfo() {
    }

    protected WXMiniAppShareInfo(Parcel in) {
        userName = in.readString();
        path = in.readString();
        ext = in.readString();
        programType = in.readInt();
        title = in.readString();
        summray = in.readString();
        shareImgPath = in.readString();
        webPageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeString(ext);
        dest.writeInt(programType);
        dest.writeString(title);
        dest.writeString(summray);
        dest.writeString(shareImgPath);
        dest.writeString(webPageUrl);
    }

    public static final Creator<WXMiniAppShareInfo> CREATOR = new Creator<WXMiniAppShareInfo>() {
        @Override
        public WXMiniAppShareInfo createFromParcel(Parcel in) {
            return new WXMiniAppShareInfo(in);
        }

        @Override
        public WXMiniAppShareInfo[] newArray(int size) {
            return new WXMiniAppShareInfo[size];
        }
    };

    @Override
    public String toString() {
        return "WXMiniAppShareInfo{userName=" + userName + ", path=" + path + ", ext=" + ext
                + ", programType=" + programType + ", title=" + title + "}";
    }
}
