package com.tencent.gamehelper_foundation.netscene;

/**
 * NetScene配置
 */

public interface IConfigManager {

    /**
     * Scenes append the command straight after this value, so any separator must already be part
     * of it.
     */
    String getRequestBaseUrl();

    /**
     * @return 渠道ID
     */
    String getChannelId();

    /**
     * 是否启用Cronet
     *
     * @return true启用，false不启用
     */
    boolean enableCronet();
}
