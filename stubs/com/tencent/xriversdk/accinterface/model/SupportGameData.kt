// Stand-in for the XRiver acceleration SDK's SupportGameData (a game the accelerator supports),
// which is not served; only its identity, name and comma-separated packages are kept.
package com.tencent.xriversdk.accinterface.model

data class SupportGameData(
    var gameId: String = "",
    var gameName: String = "",
    var packages: String = ""
)
