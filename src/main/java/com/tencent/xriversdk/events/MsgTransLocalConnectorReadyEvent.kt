/*
 * Gson maps the msg_id, msg_src and indentation keys of a connector-ready message to id, src and
 * indentation.
 */
package com.tencent.xriversdk.events

import com.google.gson.annotations.SerializedName

data class MsgTransLocalConnectorReadyEvent(
    @SerializedName("msg_id")
    val id: String,
    @SerializedName("msg_src")
    val src: String,
    @SerializedName("indentation")
    val indentation: String
)
