/*
 * Parses server address strings for ProxyConfig. parseSpeedInfo reads speedSvr as host:port and
 * fills proxyHost, backupSvr and proxyPort, resolving the host through IpResolver.
 * parseMutiProxyNewIP turns a semicolon-separated list of index_host:port entries into
 * ProxyIpEntry objects.
 */
@file:JvmName("SpeedParserKt")

package com.tencent.mna.tmgasdk.core.config

import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.network.IpResolver

fun ProxyConfig.parseSpeedInfo() {
    if (speedSvr == null) {
        return
    }
    if (!(speedSvr as String).contains(":")) {
        return
    }
    val split = (speedSvr as String).split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
    if (split.size < 2) {
        return
    }
    try {
        if (isValidSvrFromCloud(split[0])) {
            val port = Integer.parseInt(split[1])
            this.proxyHost = split[0]
            val ip = IpResolver.resolve(split[0], retryCount.toString())
            if (!ip.isNullOrEmpty()) {
                this.backupSvr = ip as String
                this.proxyPort = port
            }
        } else {
            this.backupSvr = "0.0.0.0"
            this.proxyPort = 0
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun parseMutiProxyNewIP(mutiProxyNewIPString: String): List<ProxyIpEntry>? {
    Logger2.debug("mutiProxyNewIP:$mutiProxyNewIPString")
    if (mutiProxyNewIPString.isEmpty() || "0:0".equals(mutiProxyNewIPString, ignoreCase = true)) {
        return null
    }
    try {
        val proxyIpStringList = mutiProxyNewIPString.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        if (proxyIpStringList.isEmpty()) {
            return null
        }

        val proxyIpList = ArrayList<ProxyIpEntry>()

        for (proxyIpString in proxyIpStringList) {
            val proxyIpArray = proxyIpString.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (proxyIpArray.size < 2) {
                return null
            }
            val ipAddressString = proxyIpArray[1].split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (ipAddressString.size < 2) {
                return null
            }

            val proxyIp = ProxyIpEntry()
            proxyIp.index = Integer.parseInt(proxyIpArray[0])
            proxyIp.proxyIp = ipAddressString[0]
            proxyIp.proxyPort = Integer.parseInt(ipAddressString[1])
            proxyIpList.add(proxyIp)
            Logger2.debug("parseMutiProxyNewIP mutiProxyNewIpConfig:$proxyIp")
        }
        return proxyIpList
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
