package com.tencent.gamehelper.subwayassets.data

/**
 * Event saying whether one item instance is now collected.
 */
class CollectMessageEvent(val itemID: Long, val instanceID: String, val isCollect: Boolean)
