/*
 * Describes one game record that serves both as a Room table row and as a Gson-mapped JSON object,
 * so the same class can be parsed from JSON and stored locally. Each property names its database
 * column and, for all but apkUrl, its JSON key; some pairs differ, such as column apkver taking
 * JSON key version. Because every parameter has a default, Kotlin generates a no-argument
 * constructor that both libraries can use to build instances.
 */
package com.tencent.xriversdk.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "GamesData")
data class GamesData(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "gameid")
    @SerializedName("gameID")
    var gameID: String = "",
    @ColumnInfo(name = "gamename")
    @SerializedName("gameName")
    var gameName: String = "",
    @ColumnInfo(name = "type")
    @SerializedName("type")
    var type: Int = 0,
    @ColumnInfo(name = "packages")
    @SerializedName("packages")
    var packages: String = "",
    @ColumnInfo(name = "iconurl")
    @SerializedName("iconUrl")
    var iconUrl: String = "",
    @ColumnInfo(name = "apkurl")
    @Expose(serialize = false, deserialize = false)
    var apkUrl: String = "",
    @ColumnInfo(name = "order")
    @SerializedName("order")
    var order: Int = 0,
    @ColumnInfo(name = "category")
    @SerializedName("category")
    var category: Int = 0,
    @ColumnInfo(name = "description")
    @SerializedName("description")
    var description: String = "",
    @ColumnInfo(name = "area")
    @SerializedName("area")
    var area: String = "",
    @ColumnInfo(name = "keywords")
    @SerializedName("keywords")
    var keywords: String = "",
    @ColumnInfo(name = "apkver")
    @SerializedName("version")
    var version: String = "",
    @ColumnInfo(name = "apksize")
    @SerializedName("apkSize")
    var apkSize: Long = 0,
    @ColumnInfo(name = "apkmd5")
    @SerializedName("apkMD5")
    var apkMD5: String = "",
    @ColumnInfo(name = "dualvpn")
    @SerializedName("dualVpn")
    var dualVpn: Int = 1,
    @ColumnInfo(name = "thirdpartyapkurl")
    @SerializedName("thirdPartyApkUrl")
    var thirdPartyApkUrl: String = "",
    @ColumnInfo(name = "apkvercode")
    @SerializedName("apkVerCode")
    var apkVerCode: Int = 0,
    @ColumnInfo(name = "updatepackages")
    @SerializedName("updatePackages")
    var updatePackages: String = "",
    @ColumnInfo(name = "freelimit")
    @SerializedName("freeLimit")
    var freeLimit: Int = 0,
    @ColumnInfo(name = "extrapackages")
    @SerializedName("extraPackages")
    var extraPackages: String = "",
    @ColumnInfo(name = "extrainfo")
    @SerializedName("extraInfo")
    var extraInfo: String = "",
    @ColumnInfo(name = "installtype")
    @SerializedName("installType")
    var installType: Int = 0,
    @ColumnInfo(name = "srvgameid")
    @SerializedName("srvGameID")
    var srvGameID: Int = 0,
    @ColumnInfo(name = "devicetype")
    @SerializedName("deviceType")
    var deviceType: Int = 0,
    @ColumnInfo(name = "groupid")
    @SerializedName("groupId")
    var groupId: String = "",
    @ColumnInfo(name = "operate")
    @SerializedName("operate")
    var operate: Int = 0,
    @ColumnInfo(name = "uptime")
    @SerializedName("upTime")
    var upTime: Int = 0

)
