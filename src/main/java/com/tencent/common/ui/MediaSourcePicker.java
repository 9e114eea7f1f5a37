/*
 * Starts image, photo, video-pick, camera and video-recording flows for either a bound Fragment or
 * a plain Activity, and shows a bottom dialog of source choices. The result goes to the fragment
 * only after bindFragment has been called. Otherwise each flow starts from the Activity passed in,
 * with its own fixed request code. The bound request code is never forwarded: only whether it is
 * -1 chooses between two fixed code sets. takePhoto creates the temporary file whose path
 * getTmpPath reports afterwards.
 */
package com.tencent.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.video.MomentVideoActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择媒体资源的工具类
 * 例如图片或视频媒体
 */
public class MediaSourcePicker {

    /**
     * Callback used by showOptionDialog. onSelected receives the id of the clicked option view,
     * and onDissmiss is called whenever the dialog is dismissed.
     */
    public interface SourceSelectListener {
        void onSelected(int sourceId);

        void onDissmiss();
    }

    private Fragment fragment;
    /**
     * Set only by bindFragment; -1 means no code was bound, which selects the default code set.
     */
    private int requestCode = -1;

    /**
     * Camera output file created by takePhoto; it is null before that and after a failed creation.
     */
    private File tmpFile;
    /**
     * Precondition: takePhoto must have created tmpFile first, otherwise tmpFile is null and this
     * call throws.
     */
    public String getTmpPath() {
        return tmpFile.getAbsolutePath();
    }

    /**
     * With a fragment bound, the result returns to it with 2002, or with 2006 when bindFragment
     * gave a code other than -1. Without a fragment it returns to ctx with 2009. maxCount and
     * showProgress go straight to the selector.
     */
    public void pickImage(Activity ctx, int maxCount, boolean showProgress) {
        if (fragment != null) {
            ImageTools.startImageSelectorFromFragmentFull(fragment, this.requestCode == -1
                            ? 2002
                            : 2006,
                    maxCount, true, showProgress);
        } else {
            ImageTools.startImageSelectorFull(ctx,
                    2009, maxCount, true, showProgress);
        }
    }

    /**
     * Single-image variant of pickImage, using the same three request codes.
     */
    public void pickPhoto(Activity ctx) {
        if (fragment != null) {
            ImageTools.startSingleImageSelectorFromFragment(fragment, this.requestCode == -1
                            ? 2002
                            : 2006,
                    true);
        } else {
            ImageTools.startSingleImageSelector(ctx,
                    2009, true);
        }
    }

    public void pickVideo(Activity ctx) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (fragment != null) {
            int requestCode = this.requestCode == -1
                    ? 2004
                    : 2008;
            fragment.startActivityForResult(intent, requestCode);
        } else {
            // Unbound case: the result arrives at the activity with 2011; the bound case uses 2004
            // or 2008.
            ctx.startActivityForResult(intent, 2011);
        }
    }

    /**
     * Only whether requestCode equals -1 matters later: any other value switches every fragment
     * flow to its alternate code, e.g. 2002 becomes 2006 for images.
     */
    public void bindFragment(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    /**
     * Builds one option per entry of sourceIds, in the given order. Values 1 to 4 get fixed
     * titles, and any other value produces an item with no title.
     */
    public void showOptionDialog(Context ctx, int[] sourceIds, SourceSelectListener listener) {
        BottomOptionDialog bottomOptionDialog = new BottomOptionDialog(ctx);
        List<BottomOptionDialog.OptionItem> items = new ArrayList<>();
        for (int i = 0; i < sourceIds.length; i++) {
            int source = sourceIds[i];
            BottomOptionDialog.OptionItem item = new BottomOptionDialog.OptionItem();
            if (source == 1) {
                item.title = "\u6444\u50cf";
            } else if (source == 2) {
                item.title = "\u672c\u5730\u89c6\u9891";
            } else if (source == 3) {
                item.title = "\u62cd\u7167";
            } else if (source == 4) {
                item.title = "\u4ece\u624b\u673a\u76f8\u518c\u9009\u53d6";
            }

            // Forwards the clicked view's id rather than the source value captured in this loop,
            // so onSelected sees whatever id the dialog gives its rows.
            item.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (listener != null) {
                        listener.onSelected(viewId);
                    }
                }
            };
            item.itemId = source;
            items.add(item);
        }

        bottomOptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDissmiss();
                }
            }
        });
        bottomOptionDialog.showBottomOptionDialog(items);
    }

    public void takePhoto(Activity ctx) {
        // A null or destroyed activity cannot start the camera, so the call returns silently.
        if (ctx == null || ctx.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no installed app handles image capture; in that case the
        // no-camera toast is shown instead.
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            try {
                // The file is created before launch so that its URI can be passed as EXTRA_OUTPUT.
                // The camera writes the image there, and the caller reads it back through
                // getTmpPath.
                tmpFile = FileUtil.createTmpFile(ctx);
            } catch (IOException e) {
                tmpFile = null;
                com.tencent.tlog.b.e("BottomImageSelectDialog", "", e);
            }
            // If creation failed or the file is gone, the camera is not started and an error toast
            // is shown.
            if (tmpFile != null && tmpFile.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(ctx, tmpFile));
                if (fragment != null) {
                    int requestCode = this.requestCode == -1
                            ? 2001
                            : 2005;
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    ctx.startActivityForResult(intent, 2010);
                }
            } else {
                TGTToast.showToast(ctx, ctx.getString(R.string.error_image_not_exist), Toast.LENGTH_SHORT);
            }
        } else {
            TGTToast.showToast(ctx, ctx.getString(R.string.msg_no_camera), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Launches the app's own recorder activity rather than a system intent. It uses 2003 by
     * default and 2007 after a non -1 bindFragment code. Both branches make that same choice, so
     * an unbound picker also returns 2003 or 2007 to the activity.
     */
    public void recordVideo(Activity ctx) {
        if (fragment != null) {
            int requestCode = this.requestCode == -1
                    ? 2003
                    : 2007;
            MomentVideoActivity.launchForResult(fragment, requestCode,
                    2,
                    10);
        } else {
            int requestCode = this.requestCode == -1
                    ? 2003
                    : 2007;
            MomentVideoActivity.launchForResult(ctx, requestCode,
                    2,
                    10);
        }
    }

}
