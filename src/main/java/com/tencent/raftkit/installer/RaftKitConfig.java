/*
 * Collects per-module configuration objects into a map keyed by module name, which
 * RaftKitInstaller passes to the core at install time. A Builder creates one RaftKitConfig up
 * front. Each module method stores a config under a fixed key, and build returns that same
 * instance.
 */
package com.tencent.raftkit.installer;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.cpu.CpuConfig;
import com.tencent.raftkit.fps.FpsConfig;
import com.tencent.raftkit.io.IoConfig;
import com.tencent.raftkit.portal.RaftKitPortalConfig;
import com.tencent.raftkit.ram.RamConfig;
import com.tencent.raftkit.traffic.TrafficConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RaftKitConfig {
    /**
     * Keys are the fixed strings used by the builder methods, so a module without an entry was
     * never configured. The field is package-private so the Builder can write to it directly.
     */
    Map<String, BaseModuleConfig> configs = new HashMap<>();

    RaftKitConfig() {

    }

    public Map<String, BaseModuleConfig> getConfigs() {
        // Read-only view over the live map, so entries the Builder adds later still show through
        // it.
        return Collections.unmodifiableMap(configs);
    }

    public static class Builder {
        private final RaftKitConfig config;

        public Builder() {
            config = new RaftKitConfig();
        }

        public RaftKitConfig build() {
            // Returns the instance being filled, so builder calls made after build still change
            // it.
            return config;
        }

        public Builder cpuModule(int calcIntervalMs, int numRecords) {
            // Calling a module method twice replaces the earlier entry, because each method writes
            // one fixed key.
            config.configs.put("CpuModule", new CpuConfig(calcIntervalMs, numRecords));

            return this;
        }

        public Builder fpsModule(int calcIntervalMs, int numRecords) {
            config.configs.put("FpsModule", new FpsConfig(calcIntervalMs, numRecords));

            return this;
        }

        public Builder ioModule(int calcIntervalMs, int numRecords) {
            config.configs.put("IoModule", new IoConfig(calcIntervalMs, numRecords));

            return this;
        }

        public Builder portal(boolean enableWebServer, int webServerPort) {
            config.configs.put("Portal", new RaftKitPortalConfig(enableWebServer, webServerPort));

            return this;
        }

        public Builder ramModule(int calcIntervalMs, int numRecords) {
            config.configs.put("RamModule", new RamConfig(calcIntervalMs, numRecords));

            return this;
        }

        public Builder trafficModule(int calcIntervalMs, int numRecords) {
            config.configs.put("TrafficModule", new TrafficConfig(calcIntervalMs, numRecords));
            return this;
        }
    }
}
