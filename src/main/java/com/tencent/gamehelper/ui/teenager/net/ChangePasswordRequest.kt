/*
 * Carries an old and a new password as mutable properties, copied in from the constructor.
 */
package com.tencent.gamehelper.ui.teenager.net

class ChangePasswordRequest(oldPassword: String, newPassword: String) {
    var oldPassword: String = ""
    var newPassword: String = ""

    init {
        this.oldPassword = oldPassword
        this.newPassword = newPassword
    }
}
