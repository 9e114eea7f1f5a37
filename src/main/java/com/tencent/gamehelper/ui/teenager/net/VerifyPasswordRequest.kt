/*
 * Pairs a password with an integer target, both copied from the constructor into mutable
 * properties.
 */
package com.tencent.gamehelper.ui.teenager.net

class VerifyPasswordRequest(password: String, target: Int) {
    var password: String = ""
    var target: Int = 0

    init {
        this.password = password
        this.target = target
    }
}
