/*
 * Parcelable record of one received award item. getActivityAward gets a list of these back and
 * passes the first one to the dialog event.
 */
package com.tencent.tga.liveplugin.live.treasure.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyTaskReceivedBean implements Parcelable {
    /**
     * 奖品id
     */
    public int itemid;
    /**
     * 奖品图像
     */
    public String item_logo;
    /**
     * 奖品名
     */
    public String item_name;
    /**
     * 奖品描述
     */
    public String item_desc;

    public String item_type;
    /**
     * 领取成功提示语
     */
    public String award_desc;
    /**
     * 数量
     */
    public int num;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: itemid, item_logo,
     * item_name, item_desc, item_type, award_desc, num. Adding or reordering a field means
     * changing both methods together.
     */
    protected DailyTaskReceivedBean(Parcel in) {
        itemid = in.readInt();
        item_logo = in.readString();
        item_name = in.readString();
        item_desc = in.readString();
        item_type = in.readString();
        award_desc = in.readString();
        num = in.readInt();
    }

    /**
     * Factory that Parcelable requires; it delegates to the Parcel constructor.
     */
    public static final Creator<DailyTaskReceivedBean> CREATOR = new Creator<DailyTaskReceivedBean>() {
        @Override
        public DailyTaskReceivedBean createFromParcel(Parcel in) {
            return new DailyTaskReceivedBean(in);
        }

        @Override
        public DailyTaskReceivedBean[] newArray(int size) {
            return new DailyTaskReceivedBean[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemid);
        dest.writeString(item_logo);
        dest.writeString(item_name);
        dest.writeString(item_desc);
        dest.writeString(item_type);
        dest.writeString(award_desc);
        dest.writeInt(num);
    }
}
