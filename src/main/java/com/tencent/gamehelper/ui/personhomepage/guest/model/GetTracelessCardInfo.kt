/*
 * Models the quantity-info exchange: Req carries the user and item type, and Rsp returns a list of
 * TracelessCardBean entries. Each entry pairs a buy total with an optional ShopItemData and
 * ConfigItem. ShopItemData nests further optional parts for buy limits, obtain ways, validity,
 * sale times and the user's own holdings. Almost every nested reference is nullable, so readers
 * must null-check each level before reaching a value such as personalInfo.alreadyOwned.
 */
package com.tencent.gamehelper.ui.personhomepage.guest.model

class GetTracelessCardInfo {
    /**
     * Unlike the other parameters, subTypeId has no val, so it is a plain constructor parameter
     * and not a property of Req.
     */
    class Req (
        val userId: Long,
        val typeId: String,
        subTypeId: Int
    )
    class Rsp {
        /**
         * Starts as an empty list rather than null.
         */
        var list: ArrayList<TracelessCardBean> = ArrayList()
    }

    class TracelessCardBean {
        var buyTotal = 0
        /**
         * Both fields may be null: shopItem holds sale and ownership data, while item holds
         * display fields.
         */
        var shopItem: ShopItemData? = null
        var item: ConfigItem? = null
    }

    class ConfigItem {
        var id: String = ""
        var icon = ""
        var name = ""
        var usageDesc = ""
    }

    class ShopItemData {
        var item: ItemData? = null
        var buyLimit: BuyLimitData? = null
        var obtainWay: ObtainWayData? = null
        var validDate: ValidDateData? = null
        var saleTime: SaleTimeData? = null
        var personalInfo: PersonalInfoData? = null
        /**
         * These two use nullable types, so an absent value stays null rather than becoming an
         * empty string or false.
         */
        var shopItemID: String? = null
        var isNew: Boolean? = null

        /**
         * Declared inner, like every other nested type in ShopItemData, so each instance is tied
         * to an enclosing ShopItemData.
         */
        inner class PersonalInfoData {
            /**
             * 使用中的无痕卡数量
             */
            var inUse = 0
            var remainTime = 0

            /**
             * 个人持有无痕卡数量
             */
            var alreadyOwned = 0
            var instanceID: String? = null
            /**
             * A field with the same name also appears in BuyLimitData, and the two are filled
             * separately.
             */
            var personalBuyQuantity = 0
        }

        inner class SaleTimeData {
            var saleBeginTime: Long = 0L
            var saleEndTime: Long = 0L
            var preSaleTime: Long = 0L
        }

        inner class ValidDateData {
            var type: Int = 0
            var startTime: Long = 0L
            var endTime: Long = 0L
            var validDays: Int = 0
        }

        inner class ObtainWayData {
            var desc: String? = null
            var option: Int = 0
            /**
             * May be null, or may hold several conditions, each with its own limit and type.
             */
            var conditionWay: ArrayList<ConditionWayData>? = null
            var activityWay: ActivityWayData? = null
            var currencyWay: CurrencyWayData? = null

            inner class CurrencyWayData {
                var price: Int = 0
                var type: Int = 0
            }

            inner class ConditionWayData {
                var limit: Int = 0
                var type: String? = null
            }
            inner class ActivityWayData {
                var url: String? = null
            }
        }

        inner class BuyLimitData {
            var personalBuyQuantity: Int = 0
            /**
             * Sits beside personalBuyQuantity so that a caller can compare the number already
             * bought against this cap.
             */
            var personalBuyLimit: Int = 0
        }

        inner class ItemData {
            var id: String? = null
            /**
             * These IDs are Ints here, while GetTracelessCardInfo.Req sends typeId as a String.
             */
            var subTypeID: Int = 0
            var typeID: Int = 0
            var desc: String? = null
            var accumulableTime: Int = 0
            var sex: Int = 0
            var name: String? = null
            var version: String? = null
            var subTypeName: String? = null
            var typeName: String? = null
            var stackLimit = 0
        }
    }
}
