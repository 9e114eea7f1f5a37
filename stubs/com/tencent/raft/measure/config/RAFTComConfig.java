// Stand-in for the unserved Tencent RAFT measure SDK (com.tencent.raft.measure): only the members this app calls.
package com.tencent.raft.measure.config;

/** Names the component (and its version) that metrics are reported for. */
public class RAFTComConfig {
    private final String componentName;
    private final String componentVersion;

    public RAFTComConfig(String componentName, String componentVersion) {
        this.componentName = componentName;
        this.componentVersion = componentVersion;
    }

    @Override
    public String toString() {
        return componentName + "/" + componentVersion;
    }
}
