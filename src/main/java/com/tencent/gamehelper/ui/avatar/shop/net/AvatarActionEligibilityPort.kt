/*
 * Declares a single contract: implementers must supply eligibility(), which takes no arguments and
 * returns nothing.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    interface AvatarActionEligibilityPort {
    
        fun eligibility()
}
