/*
 * Supplies an SSLContext; a null result leaves SslFactoryHolder with no socket factory.
 */
package com.tencent.qapmsdk.common.ssl

import javax.net.ssl.SSLContext

interface SslContextProvider {
    fun getSslContext(): SSLContext?
}
