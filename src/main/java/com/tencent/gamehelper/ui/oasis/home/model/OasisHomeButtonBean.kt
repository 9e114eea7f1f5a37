/*
 * Holds a home button's name, icon, uri, redStyle and redEnd values.
 */
package com.tencent.gamehelper.ui.oasis.home.model

class OasisHomeButtonBean(
    var name: String = "",
    var icon: String = "",
    var uri: String = "",
    var redStyle: String = "",
    var redEnd: Long = 0L
)
