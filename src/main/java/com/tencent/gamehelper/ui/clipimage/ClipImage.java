/*
 * Runs a pick-or-shoot-then-crop flow for a host Activity. startAlbum or startCapture first
 * generates a fresh result name, then launches the image selector or the camera. The host must
 * pass its activity results to onHandleResult. That method sends the chosen or captured file into
 * ClipImageActivity, and when the crop returns it gives the saved path to the listener along with
 * the code of the flow that started it. mFileName is shared across these steps: the camera writes
 * under it and the crop reuses it as the result name, so it must stay unchanged between a launch
 * and its result.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 裁剪本地图片至指定大小
 */
public class ClipImage {
    /**
     * 拍摄回调标志位
     */
    public static final int CAMERA_WITH_DATA = 10002;
    /**
     * 裁剪回调标志位
     */
    public static final int CROP_RESULT_CODE = 10003;

    /**
     * 裁剪形状：椭圆
     */
    public static final int SHAPE_TYPE_OVAL = 0;
    /**
     * 裁剪形状：矩形
     */
    public static final int SHAPE_TYPE_RECT = 1;
    /**
     * 裁剪形状：正方形
     */
    public static final int SHAPE_TYPE_SQUARE = 2;

    /**
     * 上传图片接口
     */
    private ImageCaptureListener mImageUploadListener;

    /**
     * 从相册选取标志位
     */
    public static final int START_ALBUM_REQUESTCODE = 10001;

    /**
     * 上下文对象
     */
    private Activity mActivity;
    /**
     * 保存的文件名
     */

    private String mFileName = "tgt_clip.jpg";

    /**
     * 裁剪区域形状，允许椭圆、矩形、正方形
     */
    private int clipShape = SHAPE_TYPE_RECT;

    /**
     * 请求码
     */
    private int mRequestCode = START_ALBUM_REQUESTCODE;

    /**
     * The Activity is read once, here. If the fragment is not attached yet, it is null and
     * startAlbum and startCapture then do nothing.
     */
    public ClipImage(Fragment fragment) {
        mActivity = fragment.getActivity();
    }

    public ClipImage(Activity activity) {
        mActivity = activity;
    }

    /**
     * A file scheme yields the Uri's own path, and any other scheme is resolved through the
     * content resolver. Any exception along the way, including from a Uri with no scheme, makes
     * the result null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        try {
            String scheme = uri.getScheme();
            if (scheme.equals("file")) {
                filePath = uri.getPath();
            } else {
                filePath = getFilePathByUri(context, uri);
            }

        } catch (Exception ex) {
            // 解析失败时返回null
        }

        return filePath;
    }

    /**
     * Resolves the path in two queries. First, column 0 of the Uri's first row is cut after its
     * last colon to get a media id: "image:42" gives "42", and a value with no colon is kept
     * whole. Then the external images table is searched by that _ID for its DATA path.
     */
    private static String getFilePathByUri(Context context, Uri uri) throws Exception {
        Cursor cursor = null;
        String img_path = "";
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(uri, null, null, null, null);
            // An empty or null cursor makes the reads below throw, and getFilePath turns that into
            // null.
            cursor.moveToFirst();

            String imgId = cursor.getString(0);
            imgId = imgId.substring(imgId.lastIndexOf(":") + 1);

            cursor.close();
            cursor = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media._ID + " = ? ", new String[]{imgId}, null);

            cursor.moveToFirst();
            int index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            img_path = cursor.getString(index);

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return img_path;
    }

    /**
     * 开始裁剪图片
     */
    private void startCropImageActivity(String fileName) {
        // Passes the shape from setClipShape and the current mFileName as the crop's result name;
        // padding and aspect ratio stay at the crop screen's defaults.
        ClipImageActivity.startActivity(mActivity, fileName, mFileName, CROP_RESULT_CODE, clipShape);
    }

    /**
     * 生成文件名字
     */
    public void genFileName() {
        //输出图片文件
        String dir = DirManager.captureDirectory();
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        // 文件名采用: tgt_clip_ + 拍摄时刻
        Date date = new Date();
        // The format goes down to milliseconds, so calls made in different milliseconds get
        // distinct names.
        mFileName = "tgt_clip_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").format(date) + ".jpg";
    }

    /**
     * 获取裁剪后文件名字
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * 上传图片逻辑处理
     */
    public void onHandleResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for all three codes. A cancelled or failed crop
        // never sets RESULT_OK, so the listener is not called for it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String fileName = null;

        switch (requestCode) {
            case START_ALBUM_REQUESTCODE:


                fileName = ImageTools.getFirstImagePath(data);
                if (fileName == null) return;

                startCropImageActivity(fileName);
                break;
            case CAMERA_WITH_DATA:

                // The camera returns no path. The photo is at the location startCapture passed as
                // EXTRA_OUTPUT, which was built from the same directory and mFileName.
                fileName = DirManager.captureDirectory() + mFileName;
                startCropImageActivity(fileName);
                break;
            case CROP_RESULT_CODE:
                //裁剪图片返回
                if (data == null) return;

                fileName = data.getStringExtra(ClipImageActivity.RESULT_PATH);
                // The listener is called without a null check, so it must be set beforehand.
                // mRequestCode tells it whether the image came from the album or the camera. After
                // the public startCropImageActivity, mRequestCode still holds the previous flow's
                // code, or START_ALBUM_REQUESTCODE if no flow ran.
                mImageUploadListener.onImageCaptured(mRequestCode,fileName);
                break;
        }
    }

    /**
     * 设置裁剪形状
     */
    public void setClipShape(int clipShape) {
        this.clipShape = clipShape;
    }

    /**
     * 设置裁剪文件名字
     */
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }


    /**
     * 设置回调，用于上传图片
     */
    public void setImageCaptureListener(ImageCaptureListener imageUploadListener) {
        this.mImageUploadListener = imageUploadListener;
    }

    /**
     * 从相册选择图片
     */
    public void startAlbum() {
        //激活相册
        if (mActivity != null) {
            genFileName();
            ImageTools.startImageSelector(mActivity, START_ALBUM_REQUESTCODE,1, true);

            mRequestCode = START_ALBUM_REQUESTCODE;
        }
    }

    /**
     * 拍摄照片
     */
    public void startCapture() {
        if (mActivity != null) {

            genFileName();
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app save the full-size photo to this file instead of
            // returning only a small image in the result.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileUtil.getUriFromFile(mActivity,new File(DirManager.captureDirectory(), mFileName)));
            mActivity.startActivityForResult(intentFromCapture, CAMERA_WITH_DATA);
            mRequestCode = CAMERA_WITH_DATA;
        }
    }

    /**
     * 按指定形状和比例裁剪图片
     */
    public void startCropImageActivity(String imagePath, int shapeType, float horizontalPaddingRatio, float aspectRatio) {
        // Generates a fresh name so that this crop's output gets a new file name; mRequestCode is
        // left as it was.
        genFileName();
        ClipImageActivity.startActivity(mActivity, imagePath, mFileName, CROP_RESULT_CODE, shapeType, horizontalPaddingRatio, aspectRatio);
    }
}
