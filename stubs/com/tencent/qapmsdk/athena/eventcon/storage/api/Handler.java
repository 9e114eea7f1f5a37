// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.storage.api;

public interface Handler {
    boolean isReady();

    String getName();
}
