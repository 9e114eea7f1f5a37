/*
 * Models the card-purchase exchange: Req mirrors buyTracelessCard's arguments one to one, and Rsp
 * reports only a success flag.
 */
package com.tencent.gamehelper.ui.personhomepage.guest.model

class BuyTracelessCard {
    class Req (
        val userId: Long,
        val shopItemId: String,
        val quantity: Int,
        val obtainWayOpt: Int,
        val currencyType: Int,
        val price: Int
    )

    class Rsp {
        var success = false
    }
}
