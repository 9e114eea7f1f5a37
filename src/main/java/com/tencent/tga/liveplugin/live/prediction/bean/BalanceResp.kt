/*
 * Holds a result code, a message and a nullable list of per-coin balances.
 */
package com.tencent.tga.liveplugin.live.prediction.bean

class BalanceResp(
    var result: Int,
    var msg: String,
    var banlaces: List<Balance>?
) {
    class Balance(
        var coin_icon: String,
        var balance: Int,
        var goods_id: String,
        var coin_type: Int,
        var recharge_url: String
    )
}
