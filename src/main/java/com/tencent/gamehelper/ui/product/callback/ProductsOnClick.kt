/*
 * Declares a no-argument callback that ProductTips runs from its dialog buttons.
 */
package com.tencent.gamehelper.ui.product.callback

interface ProductsOnClick {
    fun onClick();
}
