/*
 * Parameterless scene that queries request poke status, using the empty parameter map inherited
 * from MatchBaseScene.
 */
package com.tencent.g4p.dazi.match

class CheckMatchUserRequestPokeStatus : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/checkmatchuserrequestpokestatus"
}
