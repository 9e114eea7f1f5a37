package com.tencent.gamehelper.framework_event;

public final class R {
    private R() {}
}
