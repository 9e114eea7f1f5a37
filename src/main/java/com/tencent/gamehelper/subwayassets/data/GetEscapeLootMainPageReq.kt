package com.tencent.gamehelper.subwayassets.data

/**
 * Request for the assets main page of a role in one season.
 */
class GetEscapeLootMainPageReq(var appRoleID: Long, var seasonID: Int)
