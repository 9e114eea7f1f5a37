/*
 * Holds the logout information that Gson parses from the server's "data" JSON and that fragments
 * pass between them as a Parcelable. The constructor reads fields in exactly the order
 * writeToParcel writes them, so any new field must take the same position in both. Reasons are
 * written with writeList and read back with readArrayList using the thread's context class loader,
 * which must be able to find Reason.
 */
package com.tencent.gamehelper.account.logout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 注销账号信息
 */
public class LogoutFirstBean implements Parcelable {

    public String title;            //页面标题
    public String nickname;         //用户昵称
    public String avatar;           //用户头像
    public String loginType;        //用户登录信息
    public String accTypeDesc;
    /**
     * Example: "a[-]b[-]c" splits into a, b and c, and only b is highlighted because index 1 is
     * odd.
     */
    public String text;             //以[-]分隔，奇数段高亮显示
    public ArrayList<Reason> reasons;

    protected LogoutFirstBean(Parcel in) {
        title = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        loginType = in.readString();
        accTypeDesc = in.readString();
        text = in.readString();
        reasons = in.readArrayList(Thread.currentThread().getContextClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(loginType);
        dest.writeString(accTypeDesc);
        dest.writeString(text);
        dest.writeList(reasons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogoutFirstBean> CREATOR = new Parcelable.Creator<LogoutFirstBean>() {
        public LogoutFirstBean createFromParcel(Parcel in) {
            return new LogoutFirstBean(in);
        }

        public LogoutFirstBean[] newArray(int size) {
            return new LogoutFirstBean[0];
        }
    };

    public static class Reason implements Parcelable{

        /**
         * A non-empty hints marks the reason as free text in LogoutFirstAdapter. The three fields
         * are parcelled in this order and read back in the same order.
         */
        public int reasonId;
        public String desc;
        public String hints;

        public Reason(Parcel in) {
            reasonId = in.readInt();
            desc = in.readString();
            hints = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(reasonId);
            dest.writeString(desc);
            dest.writeString(hints);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Reason> CREATOR = new Parcelable.Creator<Reason>() {
            @Override
            public Reason createFromParcel(Parcel in) {
                return new Reason(in);
            }

            @Override
            public Reason[] newArray(int size) {
                return new Reason[0];
            }
        };
    }
}
