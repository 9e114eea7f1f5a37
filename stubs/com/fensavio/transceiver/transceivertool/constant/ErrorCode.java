// Stand-in for ErrorCode of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served:
// the result codes the task reports (0 is success).
package com.fensavio.transceiver.transceivertool.constant;

public enum ErrorCode {
    SUCCESS(0),
    ERROR_PARAM_REQ_INVALID(1),
    ERROR_SYSTEM_IO(2),
    ERROR_PROCESS_EXECUTE_TIMEOUT(3),
    ERROR_TASK_FAIL_UNKNOWN(4);

    private final int key;

    ErrorCode(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
