/*
 * Resolves the SSLSocketFactory to use, taking it from the current provider's SSLContext.
 */
package com.tencent.qapmsdk.common.ssl

import javax.net.ssl.SSLSocketFactory

object SslFactoryHolder {

    private val fallbackFactory: SSLSocketFactory? = null
    @JvmField
    val DEFAULT_PROVIDER: SslContextProvider = DefaultSslContextProvider()
    /**
     * Starts as DEFAULT_PROVIDER, and getProvider falls back to DEFAULT_PROVIDER if this is null.
     */
    private var provider: SslContextProvider? = DEFAULT_PROVIDER

    private fun getProvider(): SslContextProvider {
        return provider ?: DEFAULT_PROVIDER
    }

    fun getSocketFactory(): SSLSocketFactory? {
        // Returns null when the provider gives no SSLContext.
        return fallbackFactory ?: getProvider().getSslContext()?.socketFactory
    }

}
