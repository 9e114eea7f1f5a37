package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * 通过 paths 获取对应权限范围的密钥
 *
 */

public interface PathCredentialProvider extends CredentialProvider {

    /**
     * 通过 paths 获取对应权限范围的密钥
     *
     * @param paths 资源路径
     * @return 用于签名的密钥
     * @throws QCloudClientException 获取密钥失败时抛出异常
     */
    PathCredentials getCredentialsForPaths(ResourcePath[] paths) throws QCloudClientException;
}
