package com.tencent.common.util;

/**
 * A callback taking any values: callback(Object...). It extends the foundation Callback, so it
 * can be handed on wherever that one is expected.
 */
public interface Callback extends com.tencent.gamehelper.base.foundationutil.Callback {
}
