/*
 * Parameterless scene that uses MatchBaseScene's empty parameter map unchanged.
 */
package com.tencent.g4p.dazi.match

class GetUpdateMatchUserCardConfig : MatchBaseScene() {
    override fun getSceneCmd(): String =  "/yoyogo/user/getupdatematchusercardconfig"
}
