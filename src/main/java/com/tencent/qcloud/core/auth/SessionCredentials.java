/*
 * Credentials adding a secret key, a session token and a validity check.
 */
package com.tencent.qcloud.core.auth;

/**
 * 用于签名请求的密钥。
 *
 */
public interface SessionCredentials extends BasicCredentials{

    String getSecretKey();

    String getToken();

    boolean isValid();
}
