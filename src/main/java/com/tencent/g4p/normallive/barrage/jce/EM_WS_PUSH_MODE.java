/*
 * Defines the single push mode code, live room push, as the int 1.
 */
package com.tencent.g4p.normallive.barrage.jce;

import java.io.Serializable;

public final class EM_WS_PUSH_MODE implements Serializable {
    public static final int _MODE_PUSH_LIVE_ROOM = 1;

    public EM_WS_PUSH_MODE() {
    }
}
