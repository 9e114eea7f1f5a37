/*
 * Holds one integer state value in an immutable data class.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

data class TracelessData(
    val state: Int
)
