/*
 * Plain holder pairing an attribute id with its JSON value object.
 */
package com.tencent.tga.liveplugin.live.common.user.bean

import com.google.gson.JsonObject

data class Profile(val attrid: String, val attr_value: JsonObject)
