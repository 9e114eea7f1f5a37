/*
 * Picks a list of blocked domains and hands it to the VPN layer. It prefers a freshly downloaded
 * list whose MD5 matches the value in the server's control string, and otherwise falls back to the
 * copy cached in config storage. updateBlockDomains compares the cached values with the remote
 * "domainCtl" string to choose between the cache, a download or failure, and every path that has a
 * list ends in applyBlockDomain. The cache keys are rewritten only after a download whose digest
 * matches, so a mismatched or empty download never replaces the cached list.
 */
package com.tencent.mna.tmgasdk.core.blacklist

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.config.ConfigUtils
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.digest.DigestUtils
import com.tencent.mna.tmgasdk.core.utils.network.NetworkUtils
import com.tencent.mnavpncomm.wrapper.VpnComm

object  OverseaDomainBlackListManager {
    private const val logPrefix = "OverseaDomainBlackListManager:::"
    private const val cacheName = "ino_blackdomain_info"

    private const val errorNoCache = -10

    private const val errorNoDomain = -11

    private const val errorPutFailed = -12

    private const val errorInvalid = -13

    /**
     * Returns -1 when neither the cache nor a usable remote list is available; otherwise it
     * returns applyBlockDomain's result.
     */
    fun updateBlockDomains():Int {
        val cacheEncryptDomain     = ConfigUtils.getString("KEY_CACHE_ENCRYPT_DOMAIN", "")
        val cacheEncryptDomainMd5  = ConfigUtils.getString("KEY_CACHE_ENCRYPT_DOMAIN_MD5", "")
        val cacheDecryptDomainMd5  = ConfigUtils.getString("KEY_CACHE_DECRYPT_DOMAIN_MD5", "")
        val cacheDomainUrl         = ConfigUtils.getString("KEY_DOMAIN_URL", "")
        // Semicolon-separated control string: field 0 is the download URL, field 1 the MD5 of the
        // encrypted list and field 2 the MD5 of the decrypted list.
        val domainCtl              = ConfigUtils.getString("domainCtl", "")

        Logger2.log("$logPrefix cacheEncryptDomainMd5:$cacheEncryptDomainMd5,cacheDecryptDomainMd5:$cacheDecryptDomainMd5")
        Logger2.log("$logPrefix domainCtl:$domainCtl")

        /** 本地和服务器配置都没有 */
        if(TextUtils.isEmpty(cacheEncryptDomain) && TextUtils.isEmpty(domainCtl)) {
            Logger2.log("$logPrefix cacheEncryptDomain and domainCtl isEmpty")
            return -1
        /** 服务器没有配置 */
        } else if(TextUtils.isEmpty(domainCtl)) {
            Logger2.log("$logPrefix domainCtl isEmpty use cache")
            // The first branch has ruled out an empty cache here, so a cached list is always
            // reapplied.
            return applyBlockDomain(cacheEncryptDomain, cacheDecryptDomainMd5, cacheDomainUrl)
        }

        /** 服务器配置可用性检测 */
        val domainUrlAry = domainCtl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val domainUrl       = BasicUtils.getStringAt(domainUrlAry, 0, "")
        val remoteEncryptDomainMd5 = BasicUtils.getStringAt(domainCtl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 1, "")
        val remoteDecryptDomainMd5 = BasicUtils.getStringAt(domainCtl.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray(), 2, "")
        Logger2.log("$logPrefix domainUrl:$domainUrl,remoteEncryptDomainMd5:$remoteEncryptDomainMd5,remoteDecryptDomainMd5:$remoteDecryptDomainMd5")

        // Only the URL and the encrypted-list MD5 are required; the decrypted MD5 is not checked
        // and may be empty.
        if(TextUtils.isEmpty(domainUrl) || TextUtils.isEmpty(remoteEncryptDomainMd5)) {
            Logger2.log("$logPrefix cdn configure wrong,domainUrl or remoteEncryptDomainMd5 isEmpty")
            if (!TextUtils.isEmpty(cacheEncryptDomain)) {
                return applyBlockDomain(cacheEncryptDomain, cacheDecryptDomainMd5, cacheDomainUrl)
            }
            return -1
        }

        // A matching digest means the cached list is current, so the download is skipped.
        if (cacheEncryptDomainMd5 == remoteEncryptDomainMd5) {
            Logger2.log("$logPrefix md5 same use cache")
            return applyBlockDomain(cacheEncryptDomain, cacheDecryptDomainMd5,cacheDomainUrl)
        }

        val response = NetworkUtils.fetch(domainUrl)
        // An empty response from fetch is treated as a failed download and falls back to the
        // cache.
        if(TextUtils.isEmpty(response)) {
            if (!TextUtils.isEmpty(cacheEncryptDomain)) {
                return applyBlockDomain(cacheEncryptDomain, cacheDecryptDomainMd5,cacheDomainUrl)
            }
            return -1
        }
        val responseMd5 = DigestUtils.md5(response)
        Logger2.log("$logPrefix remoteEncryptDomainMd5:$remoteEncryptDomainMd5,responseMd5:$responseMd5")
        /** 拉取成功放置到黑名单 */
        if (responseMd5 == remoteEncryptDomainMd5) {
            // The cache is written before the list is applied, so it is kept even if
            // putBlockDomain reports an error.
            ConfigUtils.setString("KEY_CACHE_ENCRYPT_DOMAIN", response)
            ConfigUtils.setString("KEY_CACHE_ENCRYPT_DOMAIN_MD5", remoteEncryptDomainMd5)
            ConfigUtils.setString("KEY_CACHE_DECRYPT_DOMAIN_MD5", remoteDecryptDomainMd5)
            ConfigUtils.setString("KEY_DOMAIN_URL", domainUrl)
            return applyBlockDomain(response, remoteDecryptDomainMd5,domainUrl)
        } else {
            Logger2.log("$logPrefix cdn configure wrong,please check!!")
            if (!TextUtils.isEmpty(cacheEncryptDomain)) {
                return applyBlockDomain(cacheEncryptDomain, cacheDecryptDomainMd5,cacheDomainUrl)
            }
        }

        // Reached only when the downloaded digest mismatches and no cached list exists.
        return -1
    }

    /**
     * Passes VpnComm.putBlockDomain's return code through unchanged to updateBlockDomains' caller.
     */
    private fun applyBlockDomain(encryptDomain: String, unzipDomainMd5: String, domainUrl: String):Int {
        val ret = VpnComm.putBlockDomain(encryptDomain, unzipDomainMd5)
        Logger2.log("$logPrefix putBlockDomain ret:$ret")
        return ret
    }


}
