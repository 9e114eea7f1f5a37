/*
 * Minimal credential contract exposing only the secret id used for signing.
 */
package com.tencent.qcloud.core.auth;

/**
 * 用于签名请求的密钥，基础类型。
 *
 */
public interface BasicCredentials {
    String getSecretId();
}
