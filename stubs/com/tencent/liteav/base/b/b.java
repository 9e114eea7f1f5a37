// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// Named log throttlers: a(name) gives the throttler for that name (one message per second).
package com.tencent.liteav.base.b;

import java.util.HashMap;
import java.util.Map;

public class b {
    private final Map<String, a> throttlers = new HashMap<>();

    public synchronized a a(String name) {
        a t = throttlers.get(name);
        if (t == null) {
            t = new a(1000);
            throttlers.put(name, t);
        }
        return t;
    }
}
