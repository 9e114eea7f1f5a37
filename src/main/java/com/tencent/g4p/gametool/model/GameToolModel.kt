/*
 * Carries a game's tool categories plus an integer remind field.
 */
package com.tencent.g4p.gametool.model

data class GameToolModel(
    val tool: List<GameToolCategory>,
    val remind:Int
)
