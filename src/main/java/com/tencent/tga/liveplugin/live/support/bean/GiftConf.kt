/*
 * Models gift configuration: Rsp carries a list of Item entries, and each Item extends
 * BaseGiftItem, which holds ids, media resources, prices and display settings. Every field has a
 * non-null default, so an item built with no data holds empty strings, zeros and empty lists.
 * isGiftSpecial tests a club id against an item's club list.
 */
package com.tencent.tga.liveplugin.live.support.bean

import android.text.TextUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class GiftConf {

    class Rsp : BaseResp<Any>() {
        /**
         * gift_list starts as an empty list rather than null.
         */
        var gift_list: ArrayList<Item> = ArrayList()
    }

    open class BaseGiftItem {
        var giftid: String = ""
        var number_effectid: Int = 0
        var teamid: String = ""
        var clubid_list: ArrayList<String> = ArrayList();
        var baseplateid: Int = 0
        var md5: String = ""
        var gift_name: String = ""
        var mp4: String = ""

        var effect: String = ""
        var baseplate: String = ""
        var icon: String = ""

        var popularity: Long = 0
        var contribution: Long = 0
        var price: Long = 0

        var special_type: Int = 0
        var hittime_ms: Long = 0
        var loop_count: Int = 0
        var showtime_ms: Long = 0
        var gift_desc: String = ""
        var thumb: String = "";
        var global_effect: String = ""
        var global_effect_type: Int = 0
        var show_type: Int = 0
        var trigger_amount: Int = 0
        var present_level: String = ""

        /**
         * Returns true when clubid equals any entry of clubid_list under TextUtils.equals, and
         * false for an empty list without looping; for example, "7" against ["3","7"] matches at
         * the second entry.
         */
        fun isGiftSpecial(clubid: String): Boolean {
            if (clubid_list.isEmpty()) return false;
            var clubidListSize = clubid_list.size;
            for (i in 0 until clubidListSize) {
                if (TextUtils.equals(clubid, clubid_list[i])) return true
            }
            return false;
        }
    }

    class Item : BaseGiftItem() {
        var      sort: Int = 0;
        var label_url: String = ""
        var activity_link: String = ""
        var activity_url: String = ""
        var sourceid: String = ""
        var money_type: Int = 0
        /**
         * status defaults to 1, while every other Int field of Item defaults to 0.
         */
        var status: Int = 1;
        var hongbao_flag: Int = 0;
        var cheer_trigger_effect: String = ""
        var cheer_trigger_effect_count: Int = 0;
    }
}
