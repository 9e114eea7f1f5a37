package com.tencent.gamehelper.subwayassets.data

/**
 * Response holding a return code and message for a showcase edit.
 */
class EditEscapeLootShowItemRsp(var retCode: Int, var retMsg: String)
