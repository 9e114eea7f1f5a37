/*
 * Declares one callback that receives a purchase outcome: status, code, message, order id and
 * price.
 */
package com.tencent.gamehelper.ui.product.callback

interface ProductsBuyCallBack {
    fun result(success: Boolean, code: Int, msg: String, orderId: String, price: String);
}
