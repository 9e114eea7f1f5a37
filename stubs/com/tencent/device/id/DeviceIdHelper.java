// Stand-in for the unserved Tencent device-id SDK (com.tencent.device.id): only the members this app calls.
package com.tencent.device.id;

/** Device identifier. No identifier service here, so the id is empty. */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static String getDeviceId() {
        return "";
    }
}
