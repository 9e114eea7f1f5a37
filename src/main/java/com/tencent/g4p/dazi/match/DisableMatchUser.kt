/*
 * Parameterless scene and counterpart of EnableMatchUser; it sends an empty parameter map.
 */
package com.tencent.g4p.dazi.match

/**
 * 关闭组队
 */
class DisableMatchUser : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/disablematchuser"
}
