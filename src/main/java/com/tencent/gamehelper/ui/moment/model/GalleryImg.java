/*
 * Holds one gallery picture: feed id, image URLs and size.
 */
package com.tencent.gamehelper.ui.moment.model;

public class GalleryImg {
    public long feedId;
    public String original;
    public String thumbnail;
    public String textdesc;//描述信息
    public int index;//在列表中的位置
    public int width;
    public int height;
}
