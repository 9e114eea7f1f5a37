/*
 * Groups the tool items shown under one classification name.
 */
package com.tencent.g4p.gametool.model

import com.tencent.gamehelper.model.GameToolItem

data class GameToolCategory(
    val classificationName: String,
    val tools: List<GameToolItem>
)
