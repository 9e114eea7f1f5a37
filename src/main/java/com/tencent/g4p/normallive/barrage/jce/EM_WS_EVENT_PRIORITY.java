/*
 * Holds the event priority codes as int constants, from high at 1 through normal at 2 to low at 3.
 */
package com.tencent.g4p.normallive.barrage.jce;

import java.io.Serializable;

public final class EM_WS_EVENT_PRIORITY implements Serializable {
    public static final int _EM_PRIORITY_HIGH = 1;
    public static final int _EM_PRIORITY_NORMAL = 2;
    public static final int _EM_PRIORITY_LOW = 3;

    public EM_WS_EVENT_PRIORITY() {
    }
}
