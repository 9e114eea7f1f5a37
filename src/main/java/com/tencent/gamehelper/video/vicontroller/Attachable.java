/*
 * Declares two calls, attach and detach, with no behaviour of their own.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface Attachable {

    void attach();

    void detach();
}
