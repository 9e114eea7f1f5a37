/*
 * Callback told the command, request and response when a protocol request fails or succeeds.
 */
package com.tencent.gamehelper_foundation.netscene.base;

public interface ProtocolRequestListener {
    void onRequestFailed(String cmd, ProtocolRequest ProtocolRequest, ProtocolResponse response);
    void onRequestSucessed(String cmd, ProtocolRequest ProtocolRequest, ProtocolResponse response);
}
