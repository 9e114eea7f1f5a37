// Stand-in for TaskStatus of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served.
package com.fensavio.transceiver.transceivertool.constant;

public enum TaskStatus {
    DONE(0),
    FAILED(1);

    private final int key;

    TaskStatus(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
