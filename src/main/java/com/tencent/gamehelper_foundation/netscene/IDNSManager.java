/*
 * HttpDNS contract: enable flag, domain lookup by key, synchronous host-to-IP resolution.
 */
package com.tencent.gamehelper_foundation.netscene;

/**
 * 统一管理HttpDNS逻辑
 */

public interface IDNSManager {
    boolean isHttpDNSEnable();

    String getDomain(String key);

    String getIpFromHttpDNSBySync(String host);
}
