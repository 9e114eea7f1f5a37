/*
 * Response model for a purchase result that lists the granted items. Each item is a parcelable
 * ItemConfig, so it can travel inside a Bundle to the congratulation dialog. ItemConfig writes its
 * eight fields to a Parcel, and its Parcel constructor reads them back in exactly the same
 * sequence.
 */
package com.tencent.tga.liveplugin.live.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import java.util.List;

public class ShopBuyInfoBean extends BaseResp {
    public List<ItemConfig> item_list;

    public static class ItemConfig implements Parcelable {
        public int itemid;
        public String item_logo;
        /**
         * Local drawable resource id, used when item_logo is empty; the dialog applies it only
         * when it is greater than zero.
         */
        public int item_logo_res;
        public String item_name;
        public String item_desc;
        public String item_type;
        public String award_desc;
        public int num;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(itemid);
            dest.writeString(item_logo);
            dest.writeInt(item_logo_res);
            dest.writeString(item_name);
            dest.writeString(item_desc);
            dest.writeString(item_type);
            dest.writeString(award_desc);
            dest.writeInt(num);
        }

        /**
         * No-arg constructor for building an instance field by field.
         */
        public ItemConfig() {

        }

        protected ItemConfig(Parcel in) {
            itemid = in.readInt();
            item_logo = in.readString();
            item_logo_res = in.readInt();
            item_name = in.readString();
            item_desc = in.readString();
            item_type = in.readString();
            award_desc = in.readString();
            num = in.readInt();
        }

        public static final Creator<ItemConfig> CREATOR = new Creator<ItemConfig>() {
            @Override
            public ItemConfig createFromParcel(Parcel in) {
                return new ItemConfig(in);
            }

            @Override
            public ItemConfig[] newArray(int size) {
                return new ItemConfig[size];
            }
        };
    }


}
