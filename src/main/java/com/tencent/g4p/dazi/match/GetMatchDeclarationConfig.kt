/*
 * Parameterless scene that relies on MatchBaseScene for its empty request parameters.
 */
package com.tencent.g4p.dazi.match

/** 获取组队申明发布内容 */
class GetMatchDeclarationConfig : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getmatchdeclarationconfig"
}
