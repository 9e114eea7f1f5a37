/*
 * Extension functions on ProxyConfig that parse proxy server strings into ProxyIpEntry objects and
 * check whether a server string looks usable. parseClbIndexAndIPList splits a comma list and hands
 * each piece to parseClbIndexAndIP, which strips an optional index prefix. parseClbIPByString then
 * splits host from port.
 */
@file:JvmName("ClbParserKt")

package com.tencent.mna.tmgasdk.core.config

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.utils.basic.ConvertUtils
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils

fun ProxyConfig.parseClbIndexAndIPList(multiProxySvr: String) :List<ProxyIpEntry>? {
    if (TextUtils.isEmpty(multiProxySvr)) {
        return ArrayList()
    }
    if (!multiProxySvr.contains(",")) {
        val proxyIpEntryList = ArrayList<ProxyIpEntry>()
        val proxyIp = parseClbIndexAndIP(multiProxySvr)
        if (proxyIp != null) {
            proxyIpEntryList.add(proxyIp)
        }
        return proxyIpEntryList
    }

    // dropLastWhile removes trailing empty pieces, so "1_a:80,2_b:81," gives two entries. Pieces
    // that return null are skipped, and an exception ends the loop and returns the entries built
    // so far.
    val proxyIpList = multiProxySvr.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
    val resultId = ArrayList<ProxyIpEntry>()
    try {
        for (proxyPairIp in proxyIpList) {
            val proxyEntry = parseClbIndexAndIP(proxyPairIp)
            if (proxyEntry != null) {
                resultId.add(proxyEntry)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return resultId
}

fun ProxyConfig.parseClbIndexAndIP(multiProxySvr: String): ProxyIpEntry? {
    if (!TextUtils.isEmpty(multiProxySvr) && multiProxySvr.contains("_")) {
        val proxyPair = multiProxySvr.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()
        val resultId = ConvertUtils.parseInt(ConvertUtils.getSafeValue(proxyPair, 0, ""), 0)
        val proxyIp = ConvertUtils.getSafeValue(proxyPair, 1, "")
        return parseClbIPByString(resultId, proxyIp)
    } else {
        return parseClbIPByString(0, multiProxySvr)
    }
}

fun ProxyConfig.isValidSvrFromCloud(svr: String): Boolean {
    return !TextUtils.isEmpty(svr) && (IpUtils.isIpAddress(svr) ||
            svr.contains(".ino."))
}

fun ProxyConfig.parseClbIPByString(index: Int, multiProxySvr: String): ProxyIpEntry? {
    val proxyEntry: ProxyIpEntry
    val ipstr = multiProxySvr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
    // Parts past the second are ignored. A non-numeric port makes Integer.parseInt throw
    // NumberFormatException to the caller.
    if (ipstr.size < 2) {
        return null
    }
    proxyEntry = ProxyIpEntry()
    proxyEntry.index = index
    proxyEntry.proxyIp = ipstr[0]
    proxyEntry.proxyPort = Integer.parseInt(ipstr[1])
    return proxyEntry
}
