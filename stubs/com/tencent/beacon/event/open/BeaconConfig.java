// Stand-in for the unserved Tencent Beacon SDK (com.tencent.beacon.event.open): only the members this app calls.
package com.tencent.beacon.event.open;

/** Start-up options for Beacon; the app takes the defaults. */
public class BeaconConfig {
    private BeaconConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
