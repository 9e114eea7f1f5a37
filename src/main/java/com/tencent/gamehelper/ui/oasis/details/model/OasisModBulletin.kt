/*
 * Mutable holder of a Long postTime defaulting to 0L, plus text defaulting to empty.
 */
package com.tencent.gamehelper.ui.oasis.details.model

class OasisModBulletin {
    var postTime: Long = 0L

    var text: String = ""
}
