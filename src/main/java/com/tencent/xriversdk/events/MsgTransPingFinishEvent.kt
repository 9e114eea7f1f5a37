/*
 * Gson maps a ping-finished message: the same id, src and indentation keys as the connector-ready
 * message, plus integer network and listener types, user_data and hosts.
 */
package com.tencent.xriversdk.events

import com.google.gson.annotations.SerializedName

/**
 * The hosts key binds to a single Host, so Gson expects a JSON object there rather than an array.
 */
data class MsgTransPingFinishEvent(
    @SerializedName("msg_id")
    val id: String,
    @SerializedName("msg_src")
    val src: String,
    @SerializedName("indentation")
    val indentation: String,
    @SerializedName("network_type")
    val networkType: Int,
    @SerializedName("listener_type")
    val listenerType: Int,
    @SerializedName("user_data")
    val userData: String,
    @SerializedName("hosts")
    val hosts: Host
)
