// Stand-in for the unserved Tencent device-id SDK (com.tencent.device.identity): only the members this app calls.
package com.tencent.device.identity;

/** Device identifier. No identifier service here, so the id is empty. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId() {
        return "";
    }
}
