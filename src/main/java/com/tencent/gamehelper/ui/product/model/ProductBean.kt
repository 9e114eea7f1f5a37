/*
 * Holds the state of one product purchase, plus values derived from it for display. The quantity
 * bounds come from addShow and subtractShow. Totals come either from unitPrice times
 * buyProductNumber, or from summing the products line items.
 */
package com.tencent.gamehelper.ui.product.model

class ProductBean(

    var id : String = "",                 //商品id
    var title : String = "",              //商品标题
    var icon : String = "",               //商品图片
    var info : String = "",               //示例：本周60件
    var accountName : String = "",        //示例：账号苹果服
    var roleName : String = "",           //示例：角色昵称
    var roleInfo : String = "",           //角色信息
    var limitTitle : String = "",         //示例：限时打折
    var buyProductNumber : Int = 0,       //选购件数
    var balance : Long = 0,               //余额
    var total : Long = 0,                 //总价
    var unitPrice:Long = 0,               //单价
    var maxBuyNumber : Int = 0,           //最大购数量
    var products:ArrayList<ItemBean> = arrayListOf<ItemBean>(),            //当前件数的所有商品数据信息
    var payType:Int = 1,                   //货币类型 1 货币 2 精英币
) {
    /**
     * Allows an increase while the count is below maxBuyNumber; with a maximum of 5 and a count of
     * 5 it returns false.
     */
    public fun addShow():Boolean {
        return buyProductNumber < maxBuyNumber
    }

    /**
     * Keeps the count at least 1: a count of 1 returns false, a count of 2 returns true.
     */
    public fun subtractShow():Boolean{
        return buyProductNumber > 1
    }

    public fun getTitles():String{
        return "${title}等"
    }

    /**
     * Sums each item's number rather than the list size, so items with counts 2 and 3 give 共计 5 件.
     */
    public fun getProductNum():String{
        var totalItemNumber = 0
        for (itemBean in products) {
            totalItemNumber = totalItemNumber + itemBean.number
        }
        return "共计 ${totalItemNumber} 件"
    }

    public fun getMaxBuyNumberData():String{
        return "${maxBuyNumber} 件"
    }

    /**
     * Adds number times price for each item, with the Int count widened to Long; items of 2 × 300
     * and 1 × 500 give 1100, and an empty list gives 0.
     */
    public fun getAllTotalData():Long{
        var allTotal:Long = 0
        for (itemBean in products) {
            allTotal += (itemBean.number * itemBean.price)
        }

        return allTotal * 1
    }

    /**
     * Uses only unitPrice and buyProductNumber and ignores the products list.
     */
    public fun getSingleTotalData():Long{
        return unitPrice * buyProductNumber
    }

    /**
     * A cap of exactly 50 gives false even when limitTitle is set; any other cap gives true only
     * when limitTitle is non-empty.
     */
    public fun getMaxBuyNumberDataShow():Boolean{
        if(maxBuyNumber == 50){
            return false
        }
        if(limitTitle.isNotEmpty()){
            return true
        }
        return false
    }

    public fun infoInEmpty():Boolean{
       return info.isEmpty()
    }

    public fun payType():Int{
        return payType
    }
}
