package com.tencent.gamehelper.subwayassets.data

/**
 * One showcase edit: a showcase key and its season.
 */
class EditItem(var showcaseKey: String? = "", var seasonID: Int)
