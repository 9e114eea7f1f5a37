/*
 * Parameterless scene; it sends no request fields, so only the command identifies it.
 */
package com.tencent.g4p.dazi.match

class GetSelfMatchUserCard : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getselfmatchusercard"
}
