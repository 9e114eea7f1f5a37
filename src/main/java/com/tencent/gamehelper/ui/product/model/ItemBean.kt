/*
 * Holds one line item: an id, a per-unit price and a count.
 */
package com.tencent.gamehelper.ui.product.model

class ItemBean(var id:String="", var price:Long=0, var number:Int=0) {

}
