package com.tencent.gamehelper_foundation.netscene;

import java.util.Map;

/**
 * 全局参数配置
 */

public interface IGlobalParamConfig {

    /**
     * 请求的额外参数
     *
     * @return 参数
     */
    Map<String, Object> getExtraParams();

    /**
     * 请求的Header额外参数
     *
     * @return 参数
     */
    Map<String, String> getExtraHeaders();

}
