/*
 * Parameterless scene that fetches match preferences; it sends an empty parameter map.
 */
package com.tencent.g4p.dazi.match

class GetMatchUserPreferences : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getmatchuserpreferences"
}
