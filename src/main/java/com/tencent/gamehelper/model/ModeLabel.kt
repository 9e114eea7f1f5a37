/*
 * Function object returning PRI_SHOW_DIV_TYPE.shortName for the given type value.
 */
package com.tencent.gamehelper.model

internal object ModeLabel : (PartnerData.PRI_SHOW_DIV_TYPE) -> String {
    override fun invoke(it: PartnerData.PRI_SHOW_DIV_TYPE): String {
        return PartnerData.PRI_SHOW_DIV_TYPE.shortName(it)
    }
}
