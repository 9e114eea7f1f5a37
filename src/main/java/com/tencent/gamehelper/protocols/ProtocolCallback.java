/*
 * Declares a single-method callback that receives an untyped result object.
 */
package com.tencent.gamehelper.protocols;

public interface ProtocolCallback {
    public void callback(Object result);
}
