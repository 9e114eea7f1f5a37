// Stand-in for the unserved Tencent Beacon SDK (com.tencent.beacon.event.open): only the members this app calls.
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

/** One analytics event: a code, its parameters and whether the action succeeded. */
public class BeaconEvent {
    private final String code;
    private final Map<String, String> params;
    private final boolean succeed;

    private BeaconEvent(Builder builder) {
        this.code = builder.code;
        this.params = new HashMap<>(builder.params);
        this.succeed = builder.succeed;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "BeaconEvent{code=" + code + ", succeed=" + succeed + ", params=" + params + "}";
    }

    public static final class Builder {
        private String code;
        private final Map<String, String> params = new HashMap<>();
        private boolean succeed = true;

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder withIsSucceed(boolean succeed) {
            this.succeed = succeed;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
