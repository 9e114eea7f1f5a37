/*
 * Parameterless scene that checks the modify-match flag; its request carries no fields.
 */
package com.tencent.g4p.dazi.match

class CheckModifyMatchFlag : MatchBaseScene() {
    override fun getSceneCmd(): String  = "/yoyogo/user/checkmodifymatchflag"
}
