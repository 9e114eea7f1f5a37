/*
 * Nine timer configuration keys, the first being the UNKNOW constant.
 */
package com.tencent.xriversdk.core.timer

enum class ConfigKey {
    UNKNOW, PING_SD_LOSS_TREHSHOLD, MOBILE_SIGNAL, DSTIP_EMPTY, FAKE_ACC, FAILD_RETRY_INTERVAL, QOS_SWITCH_CLOSED, OVER_LIMIT_COUNT, SINGLE_WIFI
}
