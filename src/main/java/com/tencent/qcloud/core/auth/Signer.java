package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.qcloud.core.http.HttpRequest;

/**
 * 进行请求签名。
 * 
 */
public interface Signer {

    /**
     * @param request 待签名请求
     * @param credentials 用于签名的密钥
     * @throws QCloudClientException 签名过程出错
     */
    void sign(HttpRequest request, BasicCredentials credentials) throws QCloudClientException;

}
