/*
 * Exposes a user ID, skey and token, each as a string.
 */
package com.tencent.gamehelper_foundation.netscene;

public interface ILoginManager {

    String getUserId();

    String getSkey();

    String getToken();
}
