/*
 * Interface for objects that supply a string key through key().
 */
package com.tencent.qapmsdk.athena.eventcon.config;

public interface EventKey {
    String key();
}
