/*
 * Launches MediaSelectorActivity, MediaBrowserActivity and CameraActivity for results, and unpacks
 * the returned MediaUri data from the result Intent. The three Fragment entries build the same
 * kind of Intent with growing option sets, all sharing the same video size, image size and video
 * duration limits. They return silently when the fragment has no activity. The camera methods use
 * a fixed request code of 1001, so the caller's onActivityResult must match it.
 */
package com.tencent.common.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.ui.browser.MediaBrowserActivity;
import com.tencent.gamehelper.ui.camera.CameraActivity;
import com.tencent.gamehelper.ui.selectimage.MediaSelectorActivity;

import java.util.ArrayList;

/**
 * 媒体选择器与相机的启动及结果解析
 */
public class MediaPickerHelper {

    // ---- 结果解析 ----

    public static ArrayList<com.tencent.gamehelper.ui.selectimage.model.MediaUri> getSelectedMedia(Intent data) {
        // Returns null for null data, and the EXTRA_RESULT extra is cast unchecked to a MediaUri
        // list.
        if (data == null) return null;
        return (ArrayList<com.tencent.gamehelper.ui.selectimage.model.MediaUri>)
                data.getSerializableExtra("EXTRA_RESULT");
    }

    public static com.tencent.gamehelper.ui.selectimage.model.MediaUri getSingleMedia(Intent data) {
        // Reads a single MediaUri under the key "result", unlike the EXTRA_RESULT list key used
        // above.
        if (data == null) return null;
        return (com.tencent.gamehelper.ui.selectimage.model.MediaUri)
                data.getSerializableExtra("result");
    }

    // ---- Fragment 入口 ----

    public static void pickMediaDefault(Fragment fragment, int requestCode, int maxCount) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity to build the Intent with, so nothing is launched.
        if (activity == null) return;
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        // Uses media type 0 with GIF off. The three size and duration limits are the same literals
        // as in the other two entries, so change them together.
        intent.putExtra("EXTRA_SELECT_MEDIA_TYPE ", 0);
        intent.putExtra("EXTRA_SELECT_COUNT", maxCount);
        intent.putExtra("EXTRA_GIF", false);
        intent.putExtra("EXTRA_MAX_VIDEO_FILE_SIZE", 629145600L);
        intent.putExtra("EXTRA_MAX_IMAGE_FILE_SIZE", 20971520L);
        intent.putExtra("EXTRA_MAX_VIDEO_DURATION", 300000L);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void pickImagesWithOriginal(Fragment fragment, int requestCode, int selectCount,
                                              boolean isGif, boolean isDisableCountText, boolean showOriginalOption) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        // Media type 2, plus the original-option flag passed straight through.
        intent.putExtra("EXTRA_SELECT_MEDIA_TYPE ", 2);
        intent.putExtra("EXTRA_SELECT_COUNT", selectCount);
        intent.putExtra("EXTRA_GIF", isGif);
        intent.putExtra("EXTRA_IS_DISABLE_COUNT_TEXT ", isDisableCountText);
        intent.putExtra("EXTRA_MAX_VIDEO_FILE_SIZE", 629145600L);
        intent.putExtra("EXTRA_MAX_IMAGE_FILE_SIZE", 20971520L);
        intent.putExtra("EXTRA_MAX_VIDEO_DURATION", 300000L);
        intent.putExtra("EXTRA_SHOW_ORIGINAL_OPTION", showOriginalOption);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void pickMixedWithLimits(Fragment fragment, int requestCode, int maxCount,
                                            boolean isGif, boolean isDisableCountText,
                                            boolean showOriginalOption,
                                            int maxVideoCount, int maxImageCount) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("EXTRA_SELECT_MEDIA_TYPE ", 2);
        intent.putExtra("EXTRA_SELECT_COUNT", maxCount);
        intent.putExtra("EXTRA_GIF", isGif);
        intent.putExtra("EXTRA_IS_DISABLE_COUNT_TEXT ", isDisableCountText);
        intent.putExtra("EXTRA_MAX_VIDEO_FILE_SIZE", 629145600L);
        intent.putExtra("EXTRA_MAX_IMAGE_FILE_SIZE", 20971520L);
        intent.putExtra("EXTRA_MAX_VIDEO_DURATION", 300000L);
        intent.putExtra("EXTRA_SHOW_ORIGINAL_OPTION", showOriginalOption);
        // Adds separate video and image caps and sets EXTRA_MUTUAL_EXCLUSIVE to true for the
        // selector.
        intent.putExtra("EXTRA_MAX_VIDEO_COUNT", maxVideoCount);
        intent.putExtra("EXTRA_MAX_IMAGE_COUNT", maxImageCount);
        intent.putExtra("EXTRA_MUTUAL_EXCLUSIVE", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    // ---- 浏览与相机 ----

    public static void browseMedia(Context context, int requestCode,
                                    ArrayList<com.tencent.gamehelper.ui.selectimage.model.MediaUri> list,
                                    boolean isCached) {
        // Passes its arguments unchanged to MediaBrowserActivity.launch.
        MediaBrowserActivity.launch(context, requestCode, list, isCached);
    }

    public static void openCamera(Activity activity, Fragment fragment, boolean isMultiFragment) {
        // Equivalent to openVideoCamera with takingMediaByCamera set to false.
        openVideoCamera(activity, fragment, isMultiFragment, false);
    }

    public static void openCameraWithLimits(Activity activity, Fragment fragment, boolean isMultiFragment, int maxVideoCount, int maxImageCount, boolean takingMediaByCamera) {
        // isMultiFragment picks the result receiver: the fragment when true, the activity
        // otherwise. Only the chosen one is passed on.
        if (isMultiFragment) {
            CameraActivity.launchForResult(fragment, 1001, maxVideoCount, maxImageCount, takingMediaByCamera);
        } else {
            CameraActivity.launchForResult(activity, 1001, maxVideoCount, maxImageCount, takingMediaByCamera);
        }
    }

    public static void openVideoCamera(Activity activity, Fragment fragment, boolean isMultiFragment, boolean takingMediaByCamera) {
        if (isMultiFragment) {
            // Passes 2 in the maximum-video-count position and 60 in the maximum-image-count
            // position of launchForResult, the same slots that openCameraWithLimits fills from its
            // parameters.
            CameraActivity.launchForResult(fragment, 1001, 2, 60, takingMediaByCamera);
        } else {
            CameraActivity.launchForResult(activity, 1001, 2, 60, takingMediaByCamera);
        }
    }
}
