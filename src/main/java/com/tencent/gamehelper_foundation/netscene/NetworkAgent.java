/*
 * Transport for ProtocolRequest objects: GET, or POST with a flag that enables cookies.
 */
package com.tencent.gamehelper_foundation.netscene;

import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

public interface NetworkAgent {

    void get(String url, ProtocolRequest protocolRequest);

    void post(String url, ProtocolRequest protocolRequest, boolean cookie);
}
