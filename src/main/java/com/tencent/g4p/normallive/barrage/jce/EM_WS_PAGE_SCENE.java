/*
 * Defines the single page scene code, room, as the int 1.
 */
package com.tencent.g4p.normallive.barrage.jce;

import java.io.Serializable;

public final class EM_WS_PAGE_SCENE implements Serializable {
    public static final int _SCENE_ROOM = 1;

    public EM_WS_PAGE_SCENE() {
    }
}
