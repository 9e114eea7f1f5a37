/*
 * Carries one page of visitors parsed by getGuestedData and the index for the next page.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import com.tencent.gamehelper.model.AppContact

data class GuestedData(val lastIndex:Int) {
    val guestList:ArrayList<AppContact> = ArrayList()
}
