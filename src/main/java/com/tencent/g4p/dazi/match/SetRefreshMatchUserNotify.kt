/*
 * Scene that sets the refresh-notify flag; the integer notifyFlag is sent as given, without range
 * checks.
 */
package com.tencent.g4p.dazi.match

class SetRefreshMatchUserNotify(private val notifyFlag: Int) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/setrefreshmatchusernotify"

    override fun getRequestParams(): HashMap<String, Any> = hashMapOf<String, Any>().apply {
        put("notifyFlag", notifyFlag)
    }
}
