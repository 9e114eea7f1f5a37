/*
 * Image entry for moment editing. It adds a flag that marks the add-image tile to the shared media
 * type, and it can be built by copying an existing media item.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.ui.selectimage.model.MediaUri;

public class MomentImage extends MediaUri
{
    public boolean isAddView;//是否是添加图标

    public MomentImage(String name, String thumbUrl)
    {
        super(name, thumbUrl);
    }

    public MomentImage(MediaUri mediaUri)
    {
        // Passes "0" as the name to the parent constructor. It then copies each media field,
        // including thumbUrl, so the copied values replace anything that constructor set.
        super("0", mediaUri.path);
        isVideo = mediaUri.isVideo;
        isGif = mediaUri.isGif;
        path = mediaUri.path;
        thumbUrl = mediaUri.thumbUrl;
        localPath = mediaUri.localPath;
        coverPath = mediaUri.coverPath;
        duration = mediaUri.duration;
        size = mediaUri.size;
        width = mediaUri.width;
        height = mediaUri.height;
        videoOrientation =mediaUri.videoOrientation;
        vid = mediaUri.vid;
    }
}
