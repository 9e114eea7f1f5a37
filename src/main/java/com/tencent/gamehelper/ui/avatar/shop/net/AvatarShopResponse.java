/*
 * Holds one shop tab: its name, the user's coins, charm and a map of id lists, and the list of
 * items for sale with their validity, personal state, sale window, buy limit and obtain ways. All
 * members are public fields without logic. Every nested class is a non-static inner class tied to
 * an enclosing instance.
 */
package com.tencent.gamehelper.ui.avatar.shop.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AvatarShopResponse {


    public UserAttachInfoData userAttachInfo;
    public String tabName;
    public ArrayList<ShopItemData> shopItemList;


    public class UserAttachInfoData{

        public ArrayList<CoinsData> coins;
        public int charm;
        /**
         * Maps each string key to a list of string ids.
         */
        public HashMap<String, ArrayList<String>> wearIDs;

        public class CoinsData{
            public String type;
            public String icon;
            public String name;
            /**
             * The coin count is a string, so it must be parsed before any arithmetic.
             */
            public String num;
            /**
             * Button data is kept as untyped maps from string keys to arbitrary values, so readers
             * must cast each value.
             */
            public Map<String, Object> androidGetButton;
            public Map<String, Object> androidDetailButton;
        }

    }


    public class ShopItemData{
        public String shopItemID;
        public ItemData item;
        public ValidDateData validDate;
        public PersonalInfoData personalInfo;
        public SaleTimeData saleTime;
        public BuyLimitData buyLimit;
        public ObtainWayData obtainWay;
        /**
         * This is a boxed Boolean, so it can be null, unlike the primitive boolean in the bag
         * response. Unboxing a null throws.
         */
        public Boolean isNew;

        /**
         * Has the same fields as the bag response's ItemData except instanceID, which lives in
         * PersonalInfoData here.
         */
        public class ItemData{
            public String id;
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
            public int validDays;
        }

        public class PersonalInfoData{
            public String instanceID;
            public int alreadyOwned;
            public int inUse;
            public int personalBuyQuantity;
            /**
             * This is an int here, while the bag response keeps remainTime as a long.
             */
            public int remainTime;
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


}
