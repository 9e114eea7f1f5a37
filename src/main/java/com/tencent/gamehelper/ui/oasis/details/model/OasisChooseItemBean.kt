/*
 * Mutable holder of an index (Int, inferred from its 0 default), id, name and click flag.
 */
package com.tencent.gamehelper.ui.oasis.details.model

class OasisChooseItemBean {
    var index = 0

    var id: String = ""

    var name: String = ""

    var click: Boolean = false
}
