/*
 * One step of background image work, run synchronously by ImageTask.
 */
package com.tencent.gamehelper.imagesave;

public interface ProcessorTask {
    void run();
}
