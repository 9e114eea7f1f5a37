/*
 * Parameterless scene that fetches the custom match greeting; it sends no fields.
 */
package com.tencent.g4p.dazi.match

class GetMatchUserCustomGreeting : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getmatchusercustomgreeting"
}
