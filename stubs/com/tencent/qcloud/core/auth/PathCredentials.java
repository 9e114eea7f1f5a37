// Stand-in for the QCloud core SDK's PathCredentials, which the tree's copy of com.tencent.qcloud.core.auth lacks.
package com.tencent.qcloud.core.auth;

/**
 * A session key granted for some resource paths (see {@link PathCredentialProvider}): it signs
 * requests like the session credentials it holds, and is valid while they are.
 */
public class PathCredentials implements SessionCredentials {
    private final SessionCredentials credentials;

    public PathCredentials(SessionCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public String getSecretId() {
        return credentials.getSecretId();
    }

    @Override
    public String getSecretKey() {
        return credentials.getSecretKey();
    }

    @Override
    public String getToken() {
        return credentials.getToken();
    }

    @Override
    public boolean isValid() {
        return credentials != null && credentials.isValid();
    }
}
