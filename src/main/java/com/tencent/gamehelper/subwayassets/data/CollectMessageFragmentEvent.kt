package com.tencent.gamehelper.subwayassets.data

/**
 * Wraps a collect event together with a category and an item list.
 */
class CollectMessageFragmentEvent(
    val category: Int,
    val item: List<EscapeLootItemShowData>,
    val event: CollectMessageEvent
)
