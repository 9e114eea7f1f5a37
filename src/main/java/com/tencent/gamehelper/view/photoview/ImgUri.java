/*
 * Serializable record for one image: key, URL, dimensions and like data, plus flags for layout
 * cells in an image-selection grid. Each constructor fills only its own subset of fields; the rest
 * keep Java defaults (null, 0, false).
 */
package com.tencent.gamehelper.view.photoview;

import java.io.Serializable;

public class ImgUri implements Serializable {
    /**
     * Fixed UID: serialized instances only deserialize into a class declaring the same value.
     */
    private static final long serialVersionUID = 6385946775837213032L;
    public String key;
    public String image;
    public int type;
    public int width;//图片的宽
    public int height;//图片的高
    public long size;//图片大小
    public boolean isSelected = false;
    public boolean like;
    public int likeTotal;
    public String avatar;
    public int report;
    public int picId;
    public int markPicIndex;//服务器端的图片序号
    public boolean isGif = false;
    public boolean isCamera;//选图列表中的拍照入口
    public String leftTime;//选图列表按日期分组时的日期文字
    public boolean isLeftTime;//日期分组标题格
    public boolean isRightEmpty;//日期标题右侧的空格
    public boolean isRightNormalEmpty;//补齐一行的空格

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public ImgUri(String key, String image) {
        this.key = key;
        this.image = image;
    }

    public ImgUri(String key, String image, int type, boolean like, int likeTotal) {
        this.key = key;
        this.image = image;
        this.type = type;
        this.like = like;
        this.likeTotal = likeTotal;
    }

    /**
     * Here image is the third argument, after avatar, unlike the two-string constructor.
     */
    public ImgUri(String key, String avatar, String image, int report) {
        this.key = key;
        this.avatar = avatar;
        this.image = image;
        this.report = report;
    }

    /**
     * 包含picId的对象初始化方式
     *
     * @param key
     * @param url
     * @param type
     * @param picId
     */
    public ImgUri(String key, String url, int type, int picId) {
        // The url argument is stored in image.
        this.key = key;
        this.image = url;
        this.type = type;
        this.picId = picId;
    }
}
