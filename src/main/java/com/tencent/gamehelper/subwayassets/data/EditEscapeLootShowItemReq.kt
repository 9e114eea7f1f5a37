package com.tencent.gamehelper.subwayassets.data

/**
 * Request listing showcase edits for a role; the list defaults to empty.
 */
class EditEscapeLootShowItemReq(var appRoleID: Long, var editItemList: MutableList<EditItem>? = mutableListOf())
