// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.reporter.http;

import java.net.URL;

/** Holds the report URL; sends nothing. */
public class HttpReporter {
    private final URL url;

    public HttpReporter(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
