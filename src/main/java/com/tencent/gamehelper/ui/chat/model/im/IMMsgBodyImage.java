/*
 * Image payload with int width and height, a long size, type and meaning strings, and original and
 * thumbnail URLs.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyImage {
    public int width;
    public int height;
    public long size;
    public String picType;
    public String meaning;

    public String oriUrl;
    public String thumbUrl;

    // for visitor
    public String local;
}
