// Stand-in for IdGenerator of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served:
// a new random id (32 hex digits) per call.
package com.fensavio.transceiver.transceivertool.util;

import java.util.UUID;

public class IdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
