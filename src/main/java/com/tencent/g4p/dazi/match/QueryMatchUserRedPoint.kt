/*
 * Parameterless scene that sends the empty map the base class provides.
 */
package com.tencent.g4p.dazi.match

/** 查询是否有组队推荐小红点 */
class QueryMatchUserRedPoint : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/querymatchuserredpoint"
}
