/*
 * Request for a user's showcase items, with role and source.
 */
package com.tencent.gamehelper.subwayassets.data

class GetEscapeLootShowItemReq (var userID: Long, var appRoleID: Long, var source: Int)
