package com.tencent.gamehelper.subwayassets.data

/**
 * Request carrying the user, role, season and item instance to collect.
 */
class CollectEscapeLootItemReq(private val userId: Long, private val appRoleID: Long, private val seasonID: Int, private val itemID: Long, private val instanceID: String)
