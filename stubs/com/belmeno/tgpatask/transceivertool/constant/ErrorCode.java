// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.constant;

public enum ErrorCode {
    SUCCESS(0),
    ERROR_AUTH_COS(1),
    ERROR_AUTH_DECRYPT(2),
    ERROR_CONFIG_FUNC_CLOSE(3),
    ERROR_CONFIG_PARAM_INVALID(4),
    ERROR_DATA_DNS_PARSE(5),
    ERROR_DATA_INIT_INVALID(6),
    ERROR_DATA_INIT_PARSE(7),
    ERROR_HTTP_RESP_INVALID(8),
    ERROR_HTTP_RESP_NULL(9),
    ERROR_IP_NOT_IN_WHITELIST(10),
    ERROR_NETSTACK_UNSUPPORT(11),
    ERROR_OSVERSION_UNSUPPORT(12),
    ERROR_PARAM_REQ_INVALID(13),
    ERROR_PARAM_TASK_INVALID(14),
    ERROR_PRIVATE_FILE(15),
    ERROR_PROCESS_EXECUTE_READ(16),
    ERROR_PROCESS_EXECUTE_TIMEOUT(17),
    ERROR_PROCESS_NO_CMD(18),
    ERROR_REPORTER_EXE_FAIL(19),
    ERROR_REPORTER_METHOD_UNSUPPORT(20),
    ERROR_REPORTER_UNAVAIL(21),
    ERROR_STATUS_UNSUPPORT(22),
    ERROR_SYSTEM_COMPRESS(23),
    ERROR_SYSTEM_FILELIST_EMPTY(24),
    ERROR_SYSTEM_FILE_SIZE(25),
    ERROR_SYSTEM_IO(26),
    ERROR_SYSTEM_NO_FILE(27),
    ERROR_TASK_FAIL_UNKNOWN(28),
    ERROR_TASK_OVER_MAXIMUM(29);

    private final int key;

    ErrorCode(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public String getKeyStr() {
        return String.valueOf(key);
    }
}
