/*
 * Wraps an optional InformationBean; generated equality compares only the selected flag.
 */
package com.tencent.gamehelper.ui.information.tgl.model

import com.tencent.gamehelper.model.InformationBean

data class AddInfoBean(
    var selected: Boolean
) {
    var infoBean: InformationBean? = null
}
