/*
 * Showcase item response; every field is nullable, though defaults are set.
 */
package com.tencent.gamehelper.subwayassets.data

class GetEscapeLootShowItemRsp(
    var dataList: List<EscapeLootItemShowData>? = ArrayList(),
    var isDefault: Boolean? = false,
    var lock: Boolean? = false
)
