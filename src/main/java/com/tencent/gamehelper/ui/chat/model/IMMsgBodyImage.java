/*
 * Payload for IMMT_IMAGE_MSG: full-size and thumbnail URLs plus width and height.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyImage {
    public String oriUrl;           //原图
    public String thumbUrl;         //缩略图
    public int width;                    //图像宽度
    public int height;                   //图像高度
}
