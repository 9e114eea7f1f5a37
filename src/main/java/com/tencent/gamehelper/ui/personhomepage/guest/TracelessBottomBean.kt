/*
 * Mutable holder of an integer state and lastTime, both default 0.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

class TracelessBottomBean (
    var state: Int = 0,
    var lastTime: Int = 0
)
