// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.ssl;

import javax.net.ssl.SSLContext;

public class DefaultSslContextProvider implements SslContextProvider {
    @Override
    public SSLContext getSslContext() {
        try {
            return SSLContext.getDefault();
        } catch (Exception e) {
            return null;
        }
    }
}
