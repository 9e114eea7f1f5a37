package com.tencent.gamehelper.utils2;

import android.content.Context;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.List;

/**
 * Uploads local images to the file storage and hands back the uploaded files; the work is done by
 * ImageUploader.
 */
public class ImageUploadHelper {

    public static void uploadImages(Context context, List<ImgUri> images, Callback2<List<UploadFile>> callback) {
        ImageUploader.uploadImages(context, images, callback);
    }
}
