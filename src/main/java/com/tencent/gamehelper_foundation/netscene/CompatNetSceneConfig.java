/*
 * Holds the process-wide server URL prefix and error handler that DeprecatedNetScene reads when it
 * builds its URL and after each JSON reply. The single instance is created lazily by
 * double-checked locking on the volatile field, but the two settings are plain unsynchronized
 * fields, so set them before requests start.
 */
package com.tencent.gamehelper_foundation.netscene;

public class CompatNetSceneConfig {
    private String serverUrl;
    private CompatNetSceneErrorHandler errorHandler;

    private static volatile CompatNetSceneConfig sInstance;

    private CompatNetSceneConfig() {

    }

    public static CompatNetSceneConfig getInstance() {
        if (sInstance == null) {
            synchronized (CompatNetSceneConfig.class) {
                if (sInstance == null) {
                    sInstance = new CompatNetSceneConfig();
                }
            }
        }

        return sInstance;
    }

    public CompatNetSceneErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setErrorHandler(CompatNetSceneErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
