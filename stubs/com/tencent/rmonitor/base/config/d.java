// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// A config updater: told of plugin settings (c) and status (a) when a config is applied.
package com.tencent.rmonitor.base.config;

import com.tencent.rmonitor.base.config.data.e;
import com.tencent.rmonitor.base.config.data.f;

public interface d {
    void c(f pluginSettings);

    void a(e pluginStatus);

    boolean b();
}
