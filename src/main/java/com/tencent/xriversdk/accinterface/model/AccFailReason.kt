/*
 * Lists the reasons acceleration can fail, and maps integer ordinals back to these values.
 */
package com.tencent.xriversdk.accinterface.model

/**
 * reason code for why acc failed
 */
enum class AccFailReason {
    ACC_NULL,
    ACC_SELECT,
    NATIVE_SENDFD,
    START_TIMEOUT,
    INFO_ERROR,
    SYS_ERROR,
    FETCH_VIRTRUAL_IP,
    USER_CANCEL,
    VPN_ESTABLISH,
    SYS_UNKNOWN,
    MEMBER_CHECK_FAIL,
    START_SERVICE_FAIL,
    INIT_LOCAL_CONNECTOR_FAIL,
    SDK_SIGN_CHECK_FAIL,
    CONFIG_PULL_FAIL,
    ACC_NODE_PULL_FAIL,
    PING_SERVER_FAIL,   //服务器ping包探测所有服务器失败
    PING_SELECT_FAIL,  //选路失败
    FETCH_VIP_FAIL,
    LOCAL_CONNECTOR_TIMEOUT,
    FETCH_VIP_TIMEOUT,
    CONFIG_PULL_TOKEN_FAIL,   //需要token验证接口失败
    ACC_NODE_PULL_TOKEN_FAIL,  //需要token验证接口失败
    ACC_TIME_LOCK_FAIL,
    CONFIG_PULL_SIGN_FAIL,
    CONFIG_EMULATOR_DISABLED;

    companion object {
        /**
         * Returns null for any ordinal outside 0 until values().size. With the 26 constants here,
         * 25 gives CONFIG_EMULATOR_DISABLED and 26 gives null. Reordering or inserting constants
         * changes which reason each integer maps to.
         */
        fun fromOrdinal(ordinal: Int) : AccFailReason? {
            if (ordinal < 0) {
                return null
            }
            if (ordinal >= AccFailReason.values().size) {
                return null
            }
            return AccFailReason.values()[ordinal]
        }
    }

}
