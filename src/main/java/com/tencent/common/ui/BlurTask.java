/*
 * Runnable holding the BlurBkgView that BlurRegionCallback reaches through its task.
 */
package com.tencent.common.ui;

class BlurTask implements Runnable {

    BlurBkgView view;

    @Override
    public void run() {
    }

}
