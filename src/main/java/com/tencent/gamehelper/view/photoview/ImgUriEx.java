package com.tencent.gamehelper.view.photoview;

/**
 * An ImgUri that also remembers which feed the picture belongs to and its index in that feed,
 * so the same url appearing twice can be told apart.
 */
public class ImgUriEx extends ImgUri {
    private static final long serialVersionUID = 1L;

    public long feedId;
    public int index;

    public ImgUriEx(String key, String image) {
        super(key, image);
    }
}
