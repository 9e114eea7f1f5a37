/*
 * Parameterless scene that reports a click on the boost privilege popup.
 */
package com.tencent.g4p.dazi.match

class ClickBoostPrivilegePopup : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/clickboostprivilegepopup"
}
