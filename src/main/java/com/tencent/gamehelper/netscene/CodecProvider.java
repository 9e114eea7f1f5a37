package com.tencent.gamehelper.netscene;

/**
 * Encodes and decodes the server addresses used by the scenes.
 */
public interface CodecProvider {
    boolean isAvailable();

    String encode(String url);

    String decode(String url);
}
