/*
 * Describes one selectable item on top of ImgUri: a media file's path with video metadata and
 * flags, or a placeholder row built by the two factory methods.
 */
package com.tencent.gamehelper.ui.selectimage.model;

import com.tencent.gamehelper.view.photoview.ImgUri;

public class MediaUri extends ImgUri {
    public String localPath;
    public String path;
    public String date;
    public String thumbUrl;//表情和原图的缩略图
    public String coverPath;
    public boolean isCamera;
    public boolean isDate;
    public boolean isOriginal = false;
    public long msgId = -1l;
    public boolean isVideo;
    public String vid;
    public long duration;
    public int videoOrientation;
    public boolean fromCamera;

    /**
     * Passes "0" as the id; both constructors copy url into path, so path starts equal to the
     * value given to ImgUri.
     */
    public MediaUri(String path) {
        this("0", path);
    }

    public MediaUri(String id, String url) {
        super(id, url);
        this.path = url;
    }

    /**
     * Camera placeholder: an empty path with isCamera set and every other field at its default.
     */
    public static MediaUri buildCameraItem() {
        MediaUri item = new MediaUri("");
        item.isCamera = true;
        return item;
    }

    /**
     * Date header item: an empty path, isDate set and the group label kept in date.
     */
    public static MediaUri buildDateItem(String groupDate) {
        MediaUri item = new MediaUri("");
        item.isDate = true;
        item.date = groupDate;
        return item;
    }
}
