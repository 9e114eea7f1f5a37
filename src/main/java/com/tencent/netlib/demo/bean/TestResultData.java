/*
 * Wraps one int, strangerMessageBox, with a getter and a setter, like TestResponseData but taking
 * its value in the constructor.
 */
package com.tencent.netlib.demo.bean;

public class TestResultData {
    /**
     * The 0 initializer is always replaced by the constructor argument.
     */
    int strangerMessageBox = 0;

    public TestResultData(int strangerMessageBox) {
        this.strangerMessageBox = strangerMessageBox;
    }

    public int getStrangerMessageBox() {
        return strangerMessageBox;
    }

    public void setStrangerMessageBox(int strangerMessageBox) {
        this.strangerMessageBox = strangerMessageBox;
    }
}
