package com.tencent.gamehelper.netscene;

/**
 * Supplies the current push token to the network layer; asked again on every use.
 */
public interface PushTokenProvider {
    String getPushToken();
}
