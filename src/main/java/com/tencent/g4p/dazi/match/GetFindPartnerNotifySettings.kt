/*
 * Parameterless scene that fetches find-partner notification settings with an empty parameter map.
 */
package com.tencent.g4p.dazi.match

class GetFindPartnerNotifySettings : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getfindpartnernotifysettings"
}
