/*
 * Holds a title, a url and an isPlay flag, all set through the constructor.
 */
package com.tencent.gamehelper.ui.momentvideo;

public class TestData {
    public boolean isPlay = false;
    public String title = "";
    public String url = "";

    public TestData(String title, String url, boolean isPlay) {
        this.title = title;
        this.url = url;
        this.isPlay = isPlay;
    }
}
