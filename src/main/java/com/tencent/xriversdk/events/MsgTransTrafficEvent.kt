/*
 * Holds one message's traffic totals for Gson, mapping transmit and receive to the JSON keys tx
 * and rx.
 */
package com.tencent.xriversdk.events

import com.google.gson.annotations.SerializedName

data class MsgTransTrafficEvent(
    @SerializedName("msg_id") val id: String,
    @SerializedName("msg_src") val src: String,
    @SerializedName("indentation") val indentation: String,
    @SerializedName("tx") val transmit: Long,
    @SerializedName("rx") val receive: Long
)
