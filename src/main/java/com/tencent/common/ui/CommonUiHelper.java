package com.tencent.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.IOException;

/**
 * Picture input for chat screens: picking one image from the album, taking a photo with the
 * camera, and reading the picked path from the result intent.
 */
public class CommonUiHelper {
    /**
     * Request code of the camera capture started by selectImage.
     */
    public static final int REQUEST_TAKE_PHOTO = 10001;

    /**
     * Path of the image picked by the album selector, or null.
     */
    public static String getImagePath(Intent data) {
        return ImageTools.getFirstImagePath(data);
    }

    /**
     * Opens the single-image album selector from the fragment; the result arrives in its
     * onActivityResult with requestCode.
     */
    public static void requestPermission(Fragment fragment, int requestCode, boolean isGif) {
        if (fragment == null) {
            return;
        }
        ImageTools.startSingleImageSelectorFromFragment(fragment, requestCode, isGif);
    }

    /**
     * Starts the camera writing into a new temporary file (result REQUEST_TAKE_PHOTO, to the
     * fragment when given and fromFragment is true, else to the activity) and returns that
     * file's path, or null when no camera app or file is available.
     */
    public static String selectImage(Activity activity, Fragment fragment, boolean fromFragment) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        File file;
        try {
            file = FileUtil.createTmpFile(activity);
        } catch (IOException e) {
            TLog.e("CommonUiHelper", "createTmpFile failed", e);
            return null;
        }
        if (file == null) {
            return null;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(activity, file));
        if (fromFragment && fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
        return file.getAbsolutePath();
    }
}
