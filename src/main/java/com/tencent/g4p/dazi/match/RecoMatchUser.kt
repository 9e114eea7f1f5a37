/*
 * Parameterless scene that relies on the base class's empty parameter map.
 */
package com.tencent.g4p.dazi.match

class RecoMatchUser : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/recomatchuser"
}
