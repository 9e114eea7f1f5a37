package com.evrerex.systemcall;

public final class R {
    private R() {
    }
}
