/*
 * Caller-implemented VPN setup hook passed to bindFd; it returns an Int.
 */
package com.tencent.xriversdk.accinterface.model

interface IXRiverVpnService {
    fun vpnEstablish(gameId:String, allowedPackageList:List<String>, mtu:Int, dnsServer:String, virutalIp:String, routeOverVpn:Boolean) : Int
}
