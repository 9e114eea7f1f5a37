/*
 * Bundles an integer option, an integer adult type and a password; the init block copies each
 * constructor argument over its default.
 */
package com.tencent.gamehelper.ui.teenager.net

/**
 * 青少年模式解锁，忘记密码等
 */
class TeenagerPasswordRequest(option: Int, adultType: Int, password: String) {
    var option: Int = 0
    var adultType: Int = 0
    var password: String = ""

    init {
        this.option = option
        this.adultType = adultType
        this.password = password
    }
}
