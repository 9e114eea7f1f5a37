/*
 * Describes one server host as Gson reads it from JSON, each property bound to the key in its
 * SerializedName annotation, such as user_data to userData.
 */
package com.tencent.xriversdk.events

import com.google.gson.annotations.SerializedName

data class Host(
    @SerializedName("id")
    val id: Int,
    @SerializedName("host")
    val host: String,
    @SerializedName("port")
    val port: Int,
    @SerializedName("user_data")
    val userData: String,
    @SerializedName("pings")
    val pings: List<Int>,
    @SerializedName("ping")
    val ping: Int
)
