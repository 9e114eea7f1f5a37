/*
 * Cancel and confirm callbacks for reviewing a finished take in the capture layout.
 */
package com.tencent.gamehelper.ui.moment.video;

public interface TypeLisenter {
    void cancel();
    void confirm();
}
