/*
 * Returns the same credentials object on every call, exactly as given to the constructor, null
 * included, with no refresh or validation.
 */
package com.tencent.qcloud.core.auth;

/**
 * 调用者通过该provider直接提供固定密钥
 * {@link BasicCredentials}
 *
 */
public class BasicCredentialsProvider implements CredentialProvider{

    private BasicCredentials credentials;
    public BasicCredentialsProvider(BasicCredentials credentials){
        this.credentials = credentials;
    }

    @Override
    public BasicCredentials getCredentials() {
        return credentials;
    }
}
