package com.tencent.gamehelper.subwayassets.data

import java.io.Serializable

/**
 * One affix (词条) of a looted item: its name and description.
 */
class EscapeAffixInfo(var name: String = "", var desc: String = "") : Serializable
