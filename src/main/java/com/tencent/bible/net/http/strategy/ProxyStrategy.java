package com.tencent.bible.net.http.strategy;

/**
 * How an attempt reaches the server: the system's default proxy selection, no proxy at all, or
 * through the system HTTP proxy.
 */
public enum ProxyStrategy {
    DEFAULT, NO_PROXY, FORCE_PROXY
}
