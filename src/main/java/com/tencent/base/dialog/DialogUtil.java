package com.tencent.base.dialog;

import android.content.Context;

import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;

/**
 * Picture-source sheets ("拍照" / "从手机相册选择") for the avatar and photo crop flows; see
 * BottomDialogHelper.showPhotoPicker.
 */
public class DialogUtil {

    public static void show(Context context, ClipImage clipImage) {
        BottomDialogHelper.showPhotoPicker(context, clipImage);
    }

    /**
     * Shown once the camera permission is granted; same sheet as show.
     */
    public static void showCameraPermissionDialog(Context context, ClipImage clipImage) {
        BottomDialogHelper.showPhotoPicker(context, clipImage);
    }

    public static void showClipImageDialog(Context context, ClipImageHelper helper) {
        BottomDialogHelper.showPhotoPicker(context, helper == null ? null : helper.getClipImage());
    }
}
