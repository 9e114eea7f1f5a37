// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor.base.config.data;

public class PluginSettings {
    public boolean enabled;
    public int reportLimit;
    public int intValue;
    public float sampleRate;
    public float highSampleRate;

    public void update(PluginSettings other) {
        enabled = other.enabled;
        reportLimit = other.reportLimit;
        intValue = other.intValue;
        sampleRate = other.sampleRate;
        highSampleRate = other.highSampleRate;
    }
}
