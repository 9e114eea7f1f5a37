/*
 * Parameterless scene that sends the empty parameter map inherited from MatchBaseScene.
 */
package com.tencent.g4p.dazi.match

/** 获取组队发布卡配置 */
class GetMatchUserCardConfig : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getmatchusercardconfig"
}
