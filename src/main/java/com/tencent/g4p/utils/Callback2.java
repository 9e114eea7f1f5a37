/*
 * A single no-argument action that an ActionItem runs instead of sending a request.
 */
package com.tencent.g4p.utils;

interface Callback2 {

    void call();
}
