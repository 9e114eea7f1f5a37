package com.tencent.tga.liveplugin.base.util;

import com.squareup.wire.Wire;

/**
 * The one Wire instance used to decode the live plugin's protobuf messages.
 */
public class WireHelper {

    private static final Wire sWire = new Wire();

    public static Wire wire() {
        return sWire;
    }
}
