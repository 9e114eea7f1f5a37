/*
 * Handles image files for the media features: shrinking oversized images into temp files with EXIF
 * rotation applied, copying images into the album and registering them in MediaStore, and
 * launching MediaSelectorActivity and reading back its EXTRA_RESULT list of ImgUri. Both compress
 * methods first read the bounds without decoding pixels. They use readExifRotation to compare
 * limits in the stored orientation, then decode, rotate and write. saveImageToAlbum copies the
 * file and hands the copy to insertImageToMediaStore, and closeQuietly releases streams without
 * letting close errors escape.
 */
package com.tencent.common.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.ui.selectimage.MediaSelectorActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片相关工具类
 */
public class ImageTools {

    /**
     * 将超过屏幕尺寸的图片压缩到屏幕尺寸，返回压缩后的临时文件；无需压缩或出错时返回原文件
     */
    public static File compressToScreen(File image) {
        //大于屏幕分辨率的，需要缩小
        if(image != null && image.exists()){
            try{
                File outFile = FileUtil.createTmpFile(ContextHolder.getApplicationContext());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating the bitmap,
                // so the size test stays cheap even for large photos.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), options);

                int expectegHeight;
                int expectedWidth;
                int degree = readExifRotation(image.getAbsolutePath());
                // outWidth and outHeight describe the pixels as stored, before EXIF rotation, so
                // for 90 or 270 degrees the screen limits are swapped to match. For example, a
                // 1080×2340 screen and a photo stored at 4000×3000 with rotation 90 give limits of
                // 2340 wide by 1080 high, and 4000 > 2340 triggers compression.
                if(degree == 90 || degree == 270){
                    expectegHeight = DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext());
                    expectedWidth = DeviceUtils.getScreenHeight(ContextHolder.getApplicationContext());
                }else{
                    expectedWidth = DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext());
                    expectegHeight = DeviceUtils.getScreenHeight(ContextHolder.getApplicationContext());
                }

                //判断是否需要压缩图片
                if(options.outWidth > expectedWidth || options.outHeight > expectegHeight){
                    Bitmap bitmap;
                    bitmap = BitmapUtils.decodeSampledFile(image.getAbsolutePath(), expectedWidth, expectegHeight, Bitmap.Config.ARGB_8888);
                    // Rotation is applied after decoding so the saved pixels are upright.
                    bitmap = BitmapUtils.rotateBitmap(bitmap, degree);

                    FileInputStream formatStream = new FileInputStream(image);
                    String format;
                    try {
                        // Sniffs the real format from the file bytes rather than trusting the
                        // extension.
                        format = ImageUtil.getImageFormat(formatStream);
                    } finally {
                        closeQuietly(formatStream);
                    }
                    Bitmap.CompressFormat compressFormat;
                    // Only PNG stays PNG; "jpg", unknown and null formats are all re-encoded as
                    // JPEG, at quality 100 in every case.
                    if (TextUtils.equals(format, "jpg")) {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    } else if (TextUtils.equals(format, "png")) {
                        compressFormat = Bitmap.CompressFormat.PNG;
                    } else {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    }
                    BitmapUtils.saveBitmap(bitmap, outFile.getAbsolutePath(), compressFormat, 100);
                    return outFile;
                }
            }catch (Exception e){
                // Any failure, including temp file creation or decoding, falls back to returning
                // the original file.
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Returns the input when it is within limits or when writing fails, a new temp file when it
     * was scaled, and null when image is null, missing, or an earlier step throws.
     */
    public static File compressToSize(File image, int maxWidth, int maxHeight, Bitmap.CompressFormat format, Bitmap.Config config) {

        try{
            if(image != null && image.exists()){
                File outFile = FileUtil.createTmpFile(ContextHolder.getApplicationContext());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getAbsolutePath(), options);

                int degree = readExifRotation(image.getAbsolutePath());
                if(degree == 90 || degree == 270){

                    int temp = maxHeight;
                    maxHeight = maxWidth;
                    maxWidth = temp;
                }

                //判断是否需要压缩图片
                if(options.outWidth > maxWidth || options.outHeight > maxHeight){

                    //计算缩放倍数
                    int scale = Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight);
                    options.inSampleSize = scale;
                    // Switches the same options object to a full decode so the computed
                    // inSampleSize takes effect.
                    options.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
                    Bitmap temp = BitmapUtils.rotateBitmap(bitmap, degree);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Encodes the whole image into memory at quality 100 in the caller's format
                    // before writing it out in one call.
                    temp.compress(format, 100, bos);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(outFile);
                        fileOutputStream.write(bos.toByteArray());
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }catch (Exception e){
                        e.printStackTrace();
                        // A write failure returns the original image, and the finally block still
                        // closes both streams.
                        return image;
                    }finally {
                        bos.close();
                        closeQuietly(fileOutputStream);
                    }
                    return outFile;
                }

                return image;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取选中的图片列表
     */
    public static ArrayList<ImgUri> getSelectedImages(Intent data) {
        if (data == null) {
            return null;
        }
        // The EXTRA_RESULT extra is cast unchecked, so a value of another type fails with
        // ClassCastException.
        return (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");
    }

    /**
     * 获取第一张选中图片的路径
     */
    public static String getFirstImagePath(Intent data) {
        if(data == null){
            return null;
        }
        ArrayList<ImgUri> imgUris = (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");
        // Returns the image field of the first entry, or null when the list is missing or empty.
        if (imgUris != null && !imgUris.isEmpty()) {
            return imgUris.get(0).image;
        }
        return null;
    }

    /**
     * The uri parameter is opened as a local file path, not as a content URI. Returns the new
     * content URI as a string, or null on failure.
     */
    public static final String insertImageToMediaStore(ContentResolver resolver, String uri, String title, String description) {
        long dateTaken = System.currentTimeMillis();
        // A null or empty title falls back to "Image" as the display name.
        title = TextUtils.isEmpty(title) ? "Image" : title;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // MediaStore date columns hold seconds, hence the millisecond clock divided by 1000.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the row is marked pending, so other apps do not see it until
            // the bytes are written.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        }
        Uri contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(uri);
            output = resolver.openOutputStream(contentUri);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) != -1){
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
            values.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing the pending flag afterwards publishes the finished image.
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resolver.update(contentUri, values, null, null);
            }
            return contentUri.toString();
        } catch (Exception e) {
            com.tencent.tlog.b.p("ImageTools", "Failed to insert image", e);
            closeQuietly(output);
            closeQuietly(fis);
            if (contentUri != null) {
                resolver.delete(contentUri, null, null);
            }
            return null;
        }
    }

    /**
     * 第一张图片是否为GIF
     */
    public static boolean isFirstImageGif(Intent data) {
        if(data == null){
            return false;
        }
        ArrayList<ImgUri> imgUris = (ArrayList<ImgUri>) data.getSerializableExtra("EXTRA_RESULT");
        // Returns false for null data or for a missing or empty list.
        if (imgUris != null && !imgUris.isEmpty()) {
            return imgUris.get(0).isGif;
        }
        return false;
    }

    /**
     * 跳转到相册选择器（从 Activity 调用）
     * @param activity 调用的 Activity
     * @param requestCode 请求码
     * @param selectCount 最多可选择图片数量
     * @param isGif 传给选择器的 GIF 标志
     */
    public static void startImageSelector(Activity activity, int requestCode, int selectCount, boolean isGif) {
        // Delegates with isDisableCountText set to false.
        startImageSelectorFull(activity, requestCode, selectCount, isGif, false);
    }

    /**
     * 跳转到相册选择器（完整参数版本，从 Activity 调用）
     * @param activity 调用的 Activity
     * @param requestCode 请求码
     * @param selectCount 最多可选择图片数量
     * @param isGif 传给选择器的 GIF 标志
     * @param isDisableCountText 是否禁用选择数量文本
     */
    public static void startImageSelectorFull(Activity activity, int requestCode, int selectCount, boolean isGif, boolean isDisableCountText) {
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("EXTRA_SELECT_COUNT", selectCount);
        intent.putExtra("EXTRA_GIF", isGif);
        intent.putExtra("EXTRA_IS_DISABLE_COUNT_TEXT ", isDisableCountText);
        // The result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 跳转到相册选择器（从 Fragment 调用）
     * @param fragment 调用的 Fragment
     * @param requestCode 请求码
     * @param selectCount 最多可选择图片数量
     * @param isGif 传给选择器的 GIF 标志
     */
    public static void startImageSelectorFromFragment(Fragment fragment, int requestCode, int selectCount, boolean isGif) {
        startImageSelectorFromFragmentFull(fragment, requestCode, selectCount, isGif, false);
    }
    
    /**
     * 跳转到相册选择器（完整参数版本，从 Fragment 调用）
     * @param fragment 调用的 Fragment
     * @param requestCode 请求码
     * @param selectCount 最多可选择图片数量
     * @param isGif 传给选择器的 GIF 标志
     * @param isDisableCountText 是否禁用选择数量文本
     */
    public static void startImageSelectorFromFragmentFull(Fragment fragment, int requestCode, int selectCount, boolean isGif, boolean isDisableCountText) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment not attached to an activity cannot start the picker, so the call silently
        // does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("EXTRA_SELECT_COUNT", selectCount);
        intent.putExtra("EXTRA_GIF", isGif);
        intent.putExtra("EXTRA_IS_DISABLE_COUNT_TEXT ", isDisableCountText);
        // Starting from the fragment routes the result to the fragment's onActivityResult rather
        // than the host activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到相册选择器（单选模式，从 Activity 调用）
     * @param activity 调用的 Activity
     * @param requestCode 请求码
     * @param isGif 传给选择器的 GIF 标志
     */
    public static void startSingleImageSelector(Activity activity, int requestCode, boolean isGif) {
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        // Single mode sets EXTRA_SELECT_MODE to 0 and passes no selection count.
        intent.putExtra("EXTRA_SELECT_MODE", 0);
        intent.putExtra("EXTRA_GIF", isGif);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 跳转到相册选择器（单选模式，从 Fragment 调用）
     * @param fragment 调用的 Fragment
     * @param requestCode 请求码
     * @param isGif 传给选择器的 GIF 标志
     */
    public static void startSingleImageSelectorFromFragment(Fragment fragment, int requestCode, boolean isGif) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaSelectorActivity.class);
        intent.putExtra("EXTRA_SELECT_MODE", 0);
        intent.putExtra("EXTRA_GIF", isGif);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static int readExifRotation(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotation tags map to degrees. Normal, missing, flipped or
            // transposed orientations yield 0, and an unreadable file also yields 0 after the
            // IOException is logged.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:{
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:{
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:{
                    degree = 270;
                    break;
                }
                default:{
                    degree = 0;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Null-safe close that swallows IOException, so cleanup in finally blocks never masks the main
     * outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void saveImageToAlbum(File srcImage) {
        boolean succ = false;
        // Without external storage the method returns without any toast.
        if (FileUtil.isExtStorageAvailable()) {
            String destFileName = "";
            try {
                FileInputStream fileInputStream = new FileInputStream(srcImage);
                String format;
                try {
                    // The format is sniffed from the content. A GIF keeps a .gif name, and
                    // anything else is copied byte for byte under a .jpg name.
                    format = ImageUtil.getImageFormat(fileInputStream);
                } finally {
                    closeQuietly(fileInputStream);
                }
                if ("gif".equals(format)) {
                    // The file name is the current time in milliseconds under DirManager's save
                    // directory.
                    destFileName = DirManager.saveDirectory() + System.currentTimeMillis() + ".gif";
                    succ = FileUtil.copyFile(srcImage.getAbsolutePath(), destFileName);
                } else {
                    destFileName = DirManager.saveDirectory() + System.currentTimeMillis() + ".jpg";
                    succ = FileUtil.copyFile(srcImage.getAbsolutePath(), destFileName);
                }
            }catch (IOException e){
                e.printStackTrace();
            }

            // succ stays false if an IOException occurred or copyFile reported failure, and in
            // that case the user sees the failure toast.
            if (!succ) {
                TGTToast.showToast(ContextHolder.getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT);
            } else {
                ContentResolver contentResolver = ContextHolder.getApplicationContext().getContentResolver();
                // Registers the copy in MediaStore with a timestamp title, then broadcasts a media
                // scan for the same path.
                insertImageToMediaStore(contentResolver, destFileName, String.valueOf(System.currentTimeMillis()), "");
                ContextHolder.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtil.getUriFromFilePath(ContextHolder.getApplicationContext(), destFileName)));
                TGTToast.showToast(ContextHolder.getApplicationContext(), "成功保存到相册", Toast.LENGTH_SHORT);
            }
        }
    }
}
