/*
 * Mutable holder of a Long and two Boolean flags, defaulting to zero and false.
 */
package com.tencent.gamehelper.ui.oasis.details.model

class ExitScreenBean(
    var syncProcess: Long = 0,

    var syncIsPlay: Boolean = false,

    var exitScreen: Boolean = false
)
