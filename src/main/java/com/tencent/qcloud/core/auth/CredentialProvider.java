package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * 为 SDK 提供密钥信息的抽象接口。
 */
public interface CredentialProvider {

    /**
     * 获取用于签名的密钥。
     *
     * @return 签名密钥
     * @throws QCloudClientException 获取密钥失败时抛出异常
     */
    BasicCredentials getCredentials() throws QCloudClientException;
}
