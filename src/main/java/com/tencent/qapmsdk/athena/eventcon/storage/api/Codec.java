/*
 * Interface for transforming byte arrays and supplying a fixed header byte array.
 */
package com.tencent.qapmsdk.athena.eventcon.storage.api;

public interface Codec {
    byte[] encode(byte[] bytes);

    byte[] getHeader();
}
