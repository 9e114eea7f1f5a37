/*
 * Writes one bitmap into the image cache as a PNG named by the MD5 of its uri. It writes first to
 * a temporary file and then renames it, so only complete files carry the cache postfix that loads
 * and trims look for.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class SaveFileTask implements ProcessorTask {

    final public static String TAG = "SaveFileTask";
    private Bitmap mBitmap = null;
    private String mUri = null;

    public SaveFileTask(Bitmap bitmap, String uri) {

        mBitmap = bitmap;

        mUri = uri;
    }

    @Override
    public void run() {

        FileOutputStream os = null;
        File dirFile = new File(ImageSaver.cachePath);
        boolean success = true;

        if (!dirFile.exists()) {
            // 如果文件夹不存在，则创建新的的文件夹
            success = dirFile.mkdirs();
        }

        // If the directory could not be created, nothing is written.
        if (success) {
            String fileMd5Name = Md5FileName.getMD5(mUri);
            String fullFileName = new File(dirFile, fileMd5Name).getAbsolutePath();
            File realFile = new File(fullFileName + ImageSaver.REAL_IMAGE_POSTFIX);
            File tempFile = new File(fullFileName + ImageSaver.TEMP_IMAGE_POSTFIX);
            boolean compressSuccess = false;
            boolean renameSuccess = false;
            try {
                os = new FileOutputStream(tempFile);
                // Quality 100 is ignored for PNG, which is lossless. A null bitmap throws here;
                // the catch leaves compressSuccess false, and the temp file is removed below.
                compressSuccess = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //如果压缩成功，临时文件重命名
            if (compressSuccess) {
                // renameTo reports failure by returning false rather than by throwing, and the
                // check below handles that case.
                renameSuccess = tempFile.renameTo(realFile);
            }
            //如果压缩失败或改名失败，删除临时文件，防止设备上积累临时文件
            if (!compressSuccess || !renameSuccess) {
                tempFile.delete();
            }
        }
    }
}
