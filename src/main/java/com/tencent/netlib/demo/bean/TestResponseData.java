/*
 * Wraps one int, strangerMessageBox, behind a getter and a setter; it reads 0 until set.
 */
package com.tencent.netlib.demo.bean;

public class TestResponseData {
    int strangerMessageBox = 0;

    public int getStrangerMessageBox() {
        return strangerMessageBox;
    }

    public void setStrangerMessageBox(int strangerMessageBox) {
        this.strangerMessageBox = strangerMessageBox;
    }
}
