/*
 * Detail response for one store item, made parcelable so it can be passed between components. The
 * outer bean parcels its result code and message. Data, DropItem and ClubInfo each parcel their
 * own fields, and in every class the write method and the Parcel constructor must use the same
 * field sequence. Data exposes the same personal purchase limit helpers as the listing product and
 * hands them to PersonalBuyLimitHelper. DropItem holds one entry of drop_item_list, and ClubInfo
 * holds team stats and honours.
 */
package com.tencent.tga.liveplugin.live.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tga.liveplugin.live.store.PersonalBuyLimitHelper;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import java.util.List;

public class ShopItemConfigBean extends BaseResp<ShopItemConfigBean.Data> implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds result first and msg second, matching the read order in the constructor
        // below.
        dest.writeInt(result);
        dest.writeString(msg);
    }

    /**
     * Called from CREATOR; restores the two values in the order they were written.
     */
    protected ShopItemConfigBean(Parcel in) {
        result = in.readInt();
        msg = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when this object is read back from a
     * Parcel or Bundle.
     */
    public static final Creator<ShopItemConfigBean> CREATOR = new Creator<ShopItemConfigBean>() {
        @Override
        public ShopItemConfigBean createFromParcel(Parcel in) {
            return new ShopItemConfigBean(in);
        }

        @Override
        public ShopItemConfigBean[] newArray(int size) {
            return new ShopItemConfigBean[size];
        }
    };

    public static class Data implements Parcelable {
        public int detail_page_on;
        public int id;
        public int add_charm; // 添加魅力值
        public int have_cnt;
        public int personal_limit;
        public int price;
        public String preview_pic;   // 商品预览图
        public String pic3;
        public String desc;  // 商品描述
        public int coin_type;
        public String end_time;
        public String start_time;
        public String name;
        public int personal_buy_limit_type;
        public int all_buy_limit_type = 0;
        public int all_limit;
        public int all_limit_cnt;
        public int shopitem_type;// 商品类型

        public int show_personal_buy; // 是否显示限购
        public String club_id; // 俱乐部ID

        /**
         * writeToParcel does not write these two nested objects, so a Data rebuilt from a Parcel
         * has both set to null.
         */
        public ClubInfo club_info;
        public List<DropItem> drop_item_list;

        /**
         * Each helper below passes this item's limit fields to PersonalBuyLimitHelper, which keeps
         * the detail view consistent with ShopConfigBean.Product.
         */
        public int getPersonalBuyLimitFlagRes() {
            return PersonalBuyLimitHelper.getPersonalBuyLimitFlagRes(personal_buy_limit_type);
        }

        public String getPersonalBuyLimitString() {
            return PersonalBuyLimitHelper.getPersonalBuyLimitString(personal_buy_limit_type, have_cnt, personal_limit);
        }

        public boolean isShowPersonalBuy() {
            return PersonalBuyLimitHelper.isShowPersonalBuy(show_personal_buy, personal_buy_limit_type);
        }

        //是否开启限购
        public boolean isLimitBuy() {
            // Worked case: have_cnt 5 with personal_limit 3 gives 2 >= 0, so the item is limited
            // when the limit is shown; have_cnt 0 with personal_limit 1 gives -1, so it is not.
            return isShowPersonalBuy() && (have_cnt - personal_limit >= 0);
        }

        /**
         * Reads pic3 before preview_pic, which differs from the declaration order; the writer uses
         * the same pic3-then-preview_pic order, so both must change together.
         */
        protected Data(Parcel in) {
            detail_page_on = in.readInt();
            id = in.readInt();
            add_charm = in.readInt();
            have_cnt = in.readInt();
            personal_limit = in.readInt();
            price = in.readInt();
            pic3 = in.readString();
            preview_pic = in.readString();
            desc = in.readString();
            coin_type = in.readInt();
            end_time = in.readString();
            start_time = in.readString();
            name = in.readString();
            personal_buy_limit_type = in.readInt();
            all_buy_limit_type = in.readInt();
            all_limit = in.readInt();
            all_limit_cnt = in.readInt();
            shopitem_type = in.readInt();
            show_personal_buy = in.readInt();
            club_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any new field must be added here and at the matching position in the Parcel
            // constructor; a mismatch shifts all later reads.
            dest.writeInt(detail_page_on);
            dest.writeInt(id);
            dest.writeInt(add_charm);
            dest.writeInt(have_cnt);
            dest.writeInt(personal_limit);
            dest.writeInt(price);
            dest.writeString(pic3);
            dest.writeString(preview_pic);
            dest.writeString(desc);
            dest.writeInt(coin_type);
            dest.writeString(end_time);
            dest.writeString(start_time);
            dest.writeString(name);
            dest.writeInt(personal_buy_limit_type);
            dest.writeInt(all_buy_limit_type);
            dest.writeInt(all_limit);
            dest.writeInt(all_limit_cnt);
            dest.writeInt(shopitem_type);
            dest.writeInt(show_personal_buy);
            dest.writeString(club_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * One entry of drop_item_list; itemid is a String here, while ShopBuyInfoBean.ItemConfig uses
     * an int.
     */
    public static class DropItem implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel order is logo, num, name, desc, id, and the Parcel constructor reads in
            // the same order.
            dest.writeString(item_logo);
            dest.writeInt(num);
            dest.writeString(item_name);
            dest.writeString(item_desc);
            dest.writeString(itemid);
        }

        /**
         * The argument order (logo, num, name, desc, id) follows the Parcel order, not the field
         * declaration order.
         */
        public DropItem(String logo, int num, String name, String desc, String id) {
            item_logo = logo;
            this.num = num;
            item_name = name;
            item_desc = desc;
            itemid = id;
        }

        protected DropItem(Parcel in) {
            item_logo = in.readString();
            num = in.readInt();
            item_name = in.readString();
            item_desc = in.readString();
            itemid = in.readString();
        }

        public static final Creator<DropItem> CREATOR = new Creator<DropItem>() {
            @Override
            public DropItem createFromParcel(Parcel in) {
                return new DropItem(in);
            }

            @Override
            public DropItem[] newArray(int size) {
                return new DropItem[size];
            }
        };

        public String item_logo;
        public int num;
        public String item_name;
        public String item_desc;
        public String itemid;
    }

    /**
     * Its only constructor reads from a Parcel, in the same order writeToParcel writes team_name,
     * rank, fan_num, popularity, club_icon, team_players_pic and honor_list.
     */
    public static class ClubInfo implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(team_name);
            dest.writeInt(rank);
            dest.writeInt(fan_num);
            dest.writeInt(popularity);
            dest.writeString(club_icon);
            dest.writeString(team_players_pic);
            // writeStringArray records the length first, or a null marker, and createStringArray
            // uses it to rebuild the array, including a null one.
            dest.writeStringArray(honor_list);
        }

        protected ClubInfo(Parcel in) {
            team_name = in.readString();
            rank = in.readInt();
            fan_num = in.readInt();
            popularity = in.readInt();
            club_icon = in.readString();
            team_players_pic = in.readString();
            honor_list = in.createStringArray();
        }

        public static final Creator<ClubInfo> CREATOR = new Creator<ClubInfo>() {
            @Override
            public ClubInfo createFromParcel(Parcel in) {
                return new ClubInfo(in);
            }

            @Override
            public ClubInfo[] newArray(int size) {
                return new ClubInfo[size];
            }
        };

        public String team_name;
        public int rank;
        public int fan_num;
        public int popularity;
        public String club_icon;
        public String team_players_pic;
        public String[] honor_list;
    }
}
