/*
 * Plain request and response shapes for coin balances: the request carries an openkey and the
 * wanted coin types, and the response carries a list of Item.
 */
package com.tencent.tga.liveplugin.live.support.bean

class CoinInfo {
    class Req {
        var openkey: String = ""
        var coin_type_list = ArrayList<Int>()
    }

    class Rsp {
        var data = ArrayList<Item>()
    }

    class Item {
        var coin_type: Int = 0
        var balance: Long = 0
        var coin_name: String = ""
        var coin_icon: String = ""
    }
}
