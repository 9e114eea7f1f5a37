package com.tencent.gamehelper.netscene;

/**
 * Client state sent with every scene: the push channel and the current game (0 for none).
 */
public interface ClientInfoProvider {
    int getPushChannel();

    int getGameId();
}
