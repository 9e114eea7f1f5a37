/*
 * Defines int codes for message types: default at 0 and barrage at 1.
 */
package com.tencent.g4p.normallive.barrage.jce;

import java.io.Serializable;

public final class EM_WS_MSG_TYPE implements Serializable {
    public static final int _TYPE_DEFAULT = 0;
    public static final int _TYPE_BARRAGE = 1;

    public EM_WS_MSG_TYPE() {
    }
}
