/*
 * Parameterless scene and counterpart of DisableMatchUser; it also sends no request fields.
 */
package com.tencent.g4p.dazi.match

/**
 * 开启组队
 */
class EnableMatchUser : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/enablematchuser"
}
