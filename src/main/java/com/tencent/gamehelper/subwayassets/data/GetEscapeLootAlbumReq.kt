package com.tencent.gamehelper.subwayassets.data

/**
 * Request for the loot album (collection book) of a role.
 */
class GetEscapeLootAlbumReq(var appRoleID: Long)
