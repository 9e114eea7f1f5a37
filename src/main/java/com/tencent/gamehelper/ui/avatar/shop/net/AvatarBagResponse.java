/*
 * Holds one bag entry: the item, the quantity held, an in-use flag, its validity dates, remaining
 * time and a new flag. Every member is a public field with no logic. Nothing here fills or reads
 * them. Each nested class is a non-static inner class, so creating one directly needs an enclosing
 * instance.
 */
package com.tencent.gamehelper.ui.avatar.shop.net;

import java.util.ArrayList;

public class AvatarBagResponse {

    public ItemData item;
    public int quantity;
    /**
     * Kept as an int rather than a boolean, unlike isNew below.
     */
    public int inUse;
    public ValidDateData validDate;
    public long remainTime;
    public boolean isNew;


    public class ItemData {
        public String id;
        /**
         * Unlike the shop response's ItemData, the instance id sits on the item itself here.
         */
        public String instanceID;
        public String version;
        public int sex;
        public String name;
        public String desc;
        public int typeID;
        public String typeName;
        public int subTypeID;
        public String subTypeName;
        public int accumulableTime;
        public int stackLimit;
    }

    public class ValidDateData{
        public int type;
        public long startTime;
        public long endTime;
        public long obtainTime;
        public long expireTime;
        public int validDays;
    }

    public class PersonalInfoData{
        public int inUse;
        public int alreadyOwned;
        public int personalBuyQuantity;
    }

    public class SaleTimeData{
        public long preSaleTime;
        public long saleBeginTime;
        public long saleEndTime;
    }

    public class BuyLimitData{
        public int personalBuyLimit;
        public int personalBuyQuantity;
    }

    /**
     * Ways to obtain an item: a description text, an option value, a list of type and limit
     * conditions, an activity URL and a currency type with a price.
     */
    public class ObtainWayData{
        public String desc;
        public int option;
        public ArrayList<ConditionWayData> conditionWay;
        public ActivityWayData activityWay;
        public CurrencyWayData currencyWay;

        public class ConditionWayData{
            public String type;
            public int limit;
        }

        public class ActivityWayData{
            public String url;
        }

        public class CurrencyWayData{
            public int type;
            public int price;
        }

    }



}
