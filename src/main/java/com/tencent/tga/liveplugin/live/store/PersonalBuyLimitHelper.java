/*
 * Builds the per-user purchase-limit label and flag icon for a store product from a limit type
 * code. Codes 1, 2 and 3 select the daily, weekly and total wording and a blue, purple or green
 * flag.
 */
package com.tencent.tga.liveplugin.live.store;

import android.text.SpannableString;

import com.tencent.gamehelper.tga.R;

public class PersonalBuyLimitHelper {
    /**
     * Formats the bought and allowed counts as "bought/limit"; for example, 3 and 5 give "3/5".
     */
    private static SpannableString getLimitText(int curCount, int personalLimit){
        SpannableString longText = new SpannableString(String.format("%d/%d", curCount, personalLimit));
        return longText;
    }

    private static String getLimitTypeString(int limitType){
        if (limitType == 1 ){
            return "今日限购";
        }else if (limitType == 2){
            return "本周限购";
        }else if (limitType == 3){
            return "总限购";
        }else {
            return "";
        }
    }

    /**
     * Unknown types fall back to the same blue flag as type 1.
     */
    public static int getPersonalBuyLimitFlagRes(int limitType){
        if (limitType == 1 ){
            return R.drawable.tga_store_product_blue_flag_icon;
        }else if (limitType == 2){
            return R.drawable.tga_store_product_purple_flag_icon;
        }else if (limitType == 3){
            return R.drawable.tga_store_product_green_flag_icon;
        }else {
            return R.drawable.tga_store_product_blue_flag_icon;
        }

    }

    /**
     * Puts the label before the count: type 2 with 3 bought and a limit of 5 gives the weekly
     * label followed by "3/5". An unknown type yields just "3/5".
     */
    public static String getPersonalBuyLimitString(int limitType,int personalbuied,int personalLimit){
       return getLimitTypeString(limitType)+getLimitText( personalbuied, personalLimit).toString();
    }

    /**
     * True only when type is 1 and limit is 1, 2 or 3.
     */
    public static boolean isShowPersonalBuy(int type,int limit){
        return type == 1  && limit > 0 && limit < 4;
    }
}
