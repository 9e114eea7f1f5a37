/*
 * Package-private Handler that always reports not ready and returns a null name.
 */
package com.tencent.qapmsdk.athena.eventcon.storage.api;

final class NoopHandler implements Handler {

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }
}
