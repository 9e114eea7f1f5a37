/*
 * Store listing response: a tag with its product list, plus a guess_coin amount. Each Product
 * hands its personal purchase limit display (visibility, flag image and text) to
 * PersonalBuyLimitHelper, passing its own limit fields.
 */
package com.tencent.tga.liveplugin.live.store.bean;

import com.tencent.tga.liveplugin.live.store.PersonalBuyLimitHelper;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import java.util.List;

public class ShopConfigBean extends BaseResp {

    public ListConfigBean shop_cfg;
    public long guess_coin;

    public static class ListConfigBean {
        public List<Product> item_list;
        public String tag_name;
        public int tag_id;
    }

    public static class Product {

        public int id;
        public int detail_page_on;
        public int show_personal_buy; // 是否显示限购
        public String club_id; // 俱乐部ID

        public String start_time;
        public int all_buy_limit_type = 0;

        public int personal_buy_limit_type;
        public int have_cnt;
        public int personal_limit;
        public int coin_type;
        public int price;
        public String pic3;
        public int all_limit;
        public int all_limit_cnt;
        public int shopitem_type;// 商品类型


        public boolean isShowPersonalBuy() {
            return PersonalBuyLimitHelper.isShowPersonalBuy(show_personal_buy, personal_buy_limit_type);
        }

        //是否开启限购
        public boolean isLimitBuy() {
            // True once the limit is shown and the user already holds at least the limit. For
            // example, have_cnt 3 and personal_limit 3 give 3 - 3 = 0 >= 0, so the item counts as
            // limited; have_cnt 2 gives -1 and is not limited.
            return isShowPersonalBuy() && (have_cnt - personal_limit >= 0);
        }

        public int getPersonalBuyLimitFlagRes() {
            return PersonalBuyLimitHelper.getPersonalBuyLimitFlagRes(personal_buy_limit_type);
        }

        public String getPersonalBuyLimitString() {
            return PersonalBuyLimitHelper.getPersonalBuyLimitString(personal_buy_limit_type ,have_cnt ,personal_limit);
        }
    }
}
