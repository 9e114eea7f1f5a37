package com.tencent;

/**
 * What the network layers ask the app about the signed-in account and the servers.
 */
public interface INetWorkConfig {
    String getUserId();

    int getLoginType();

    boolean isNewUser();

    String getOpenId();

    String getBaseUrl();

    String getReportUrl();
}
