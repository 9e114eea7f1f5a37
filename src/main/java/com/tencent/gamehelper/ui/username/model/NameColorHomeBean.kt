/*
 * Mutable avatar, nickname, sex and doc strings, each empty by default.
 */
package com.tencent.gamehelper.ui.username.model

class NameColorHomeBean(
    var avatar : String = "",
    var nickName : String = "",
    var sex : String = "",
    var doc : String = ""
)
