/*
 * Untyped callback that takes any number of arguments and is Serializable.
 */
package com.tencent.gamehelper.base.foundationutil;

import java.io.Serializable;

public interface Callback extends Serializable {
    void callback(Object... objects);
}
