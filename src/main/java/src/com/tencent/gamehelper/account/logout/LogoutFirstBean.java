/*
 * Carries the account summary and the list of logout reasons returned by the info request. Gson
 * fills it from JSON, and it is passed between fragments as a Parcelable. writeToParcel and the
 * Parcel constructor must handle fields in the same order, so a new field has to go in the same
 * position on both sides. The nested Reason follows the same rule for its id, description and
 * hints.
 */
package com.tencent.gamehelper.account.logout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LogoutFirstBean implements Parcelable {
    public String accTypeDesc;
    public String avatar;
    public String loginType;
    public String nickname;
    /**
     * The reasons screen passes this list straight to its adapter.
     */
    public ArrayList<Reason> reasons;
    public String text;
    public String title;

    protected LogoutFirstBean(Parcel parcel) {
        this.title = parcel.readString();
        this.nickname = parcel.readString();
        this.avatar = parcel.readString();
        this.loginType = parcel.readString();
        this.accTypeDesc = parcel.readString();
        this.text = parcel.readString();
        // The context class loader lets readArrayList find Reason's CREATOR when it rebuilds each
        // element that writeList wrote.
        this.reasons = parcel.readArrayList(Thread.currentThread().getContextClassLoader());
    }

    public static final Creator<LogoutFirstBean> CREATOR = new Creator<LogoutFirstBean>() {
        @Override
        public LogoutFirstBean createFromParcel(Parcel source) {
            return new LogoutFirstBean(source);
        }

        @Override
        public LogoutFirstBean[] newArray(int size) {
            return new LogoutFirstBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.loginType);
        dest.writeString(this.accTypeDesc);
        dest.writeString(this.text);
        dest.writeList(this.reasons);
    }

    /**
     * The adapter treats a reason with non-empty hints as a free-text row rather than a fixed
     * choice.
     */
    public static class Reason implements Parcelable{
        public String desc;
        public String hints;
        public int reasonId;

        public Reason(Parcel parcel) {
           this.reasonId = parcel.readInt();
           this.desc = parcel.readString();
           this.hints = parcel.readString();
        }

        public static final Creator<Reason> CREATOR = new Creator<Reason>() {
            @Override
            public Reason createFromParcel(Parcel source) {
                return new Reason(source);
            }

            @Override
            public Reason[] newArray(int size) {
                return new Reason[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Reason(Parcel) constructor: the int id first, then desc, then
            // hints.
            dest.writeInt(this.reasonId);
            dest.writeString(this.desc);
            dest.writeString(this.hints);
        }
    }
}
