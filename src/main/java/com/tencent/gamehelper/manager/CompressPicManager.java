/*
 * Prepares a batch of CompressImg images for sending. Without compression, each item is only
 * measured and its outPath is set to its srcPath. With compression, PNG sources are first
 * re-encoded as JPEG into a png/ subfolder of the output directory, and every item without an
 * outPath is then JPEG-compressed into that directory. A FileClearTask first empties any over-full
 * target folder on the single worker thread; its callback then drives png2jpg,
 * compressFromTimWithoutPNG and compressImgListWithJpeg, which run their per-image tasks one after
 * another on that same thread. Each CompressImg is updated in place (srcPath, outPath, width,
 * height). The listener then gets onSuccess, ordered by position after compression, or onFailed
 * with code 1 (compression error), 2 (empty list) or 3 (no output folder).
 */
package com.tencent.gamehelper.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bible.utils.BitmapSampleUtils;
import com.tencent.bible.utils.FileMd5Utils;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.PNGFile;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.tlog.TLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ni.Jpeg;

public class CompressPicManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so another thread never
     * sees a half-built instance.
     */
    private static volatile CompressPicManager instance;

    private static long JPG_DIR_DELETE_SIZE = 5 * 1024 * 1024;

    //目录下的文件总大小超过20M的时候，删除该目录下的所有文件
    private static long PNG_DIR_DELETE_SIZE = 20 * 1024 * 1024;

    /**
     * Static, so one flag serves every batch and instance: it is reset when a batch starts JPEG
     * compression and set by that batch's first failure, after which the batch's remaining
     * callbacks are ignored.
     */
    static boolean compressFailed = false;

    private CompressPicManager() {

    }

    /**
     * One worker thread, so a batch's folder clearing, PNG conversion and compression run in
     * sequence there, and a later batch queues behind an earlier one.
     */
    private Executor taskExecutor = Executors.newSingleThreadExecutor();
    public static CompressPicManager getInstance() {
        if (instance == null) {
            synchronized (CompressPicManager.class) {
                if (instance == null) {
                    instance = new CompressPicManager();
                }
            }
        }
        return instance;
    }

    public interface OnTimTaskListener {
        void onSuccess(String scrPath, String outPath);
        void onFailed(String scrPath);
    }

    public interface OnJpegCompressListener{
        void onSuccess(String scrPath, String outPath);
        void onFailed(String scrPath);
    }

    public interface OnCompressListener{
        void onSuccess(List<CompressImg> result);
        void onFailed(List<CompressImg> failedResult, int errorCode, String msg);
    }

    /**
     * Defaults useCompress to false, so images are only measured and passed through, not
     * converted.
     */
    public void compressFromTim(List<CompressImg> compressList, final String outpath, final OnCompressListener listener) {
        compressFromTim(compressList, outpath, listener, false);
    }

    /**
     * @param compressList 源图片数组
     * @param outpath 目标目录文件夹
     * @param useCompress 是否压缩
     */
    public void compressFromTim(List<CompressImg> compressList, final String outpath, final OnCompressListener listener, boolean useCompress) {
        // Without a listener nothing is done at all, not even the pass-through measuring.
        if (listener == null) return;
        if (compressList != null && compressList.size() > 0) {
            //不压缩
            if (!useCompress) {
                // Pass-through path runs on the calling thread and reports before this method
                // returns.
                handleWithNoCompress(compressList, listener);
                return;
            }
            if (outpath == null) {
                TLogger.log("ABC", "存储文件夹路径为空");
                listener.onFailed(compressList, 3, "存储文件夹路径为空");
                return;
            }
            String temp = "/png/";
            final String pngtemp;

            // Builds the PNG staging folder whether or not outpath ends with a slash: both
            // "/a/out/" and "/a/out" give "/a/out/png/".
            if(outpath.lastIndexOf("/") == outpath.length()-1){
                pngtemp = outpath + temp.substring(1,temp.length());
            }else {
                pngtemp = outpath + temp;
            }
            // Reads every source file (MD5 and format) on the calling thread, before anything is
            // queued.
            final List<PNGFile> pngList = findPNGList(compressList, pngtemp);
            if (pngList.size() > 0) {
                // The staging folder is cleared first; conversion goes ahead on either outcome,
                // because a failed delete only leaves older files in place.
                FileClearTask task = new FileClearTask(pngtemp, new OnFileDeleteListener() {
                    @Override
                    public void onSuccess() {
                        png2jpg(pngList, compressList, outpath, listener);
                    }

                    @Override
                    public void onFailed() {
                        png2jpg(pngList, compressList, outpath, listener);
                    }
                });
                taskExecutor.execute(task);
            } else {
                // No PNG sources, so conversion is skipped and the output folder is cleared and
                // filled on the worker thread.
                compressJPGPics(compressList, outpath, listener, taskExecutor);
            }

        } else {
            TLogger.log("ABC", "图片地址为空");
            // A null or empty list is reported with code 2, and compressList is handed back as
            // given, possibly null.
            listener.onFailed(compressList,2,"图片地址为空！");
        }
    }

    /**
     * 清理输出目录后压缩图片
     * @param executor 为null时在当前线程执行
     */
    private void compressJPGPics(final List<CompressImg> compressList,
                                 final String outpath,
                                 final OnCompressListener listener,
                                 Executor executor) {
        if (compressList.size() > 0) {
            FileClearTask task = new FileClearTask(outpath, new OnFileDeleteListener() {
                @Override
                public void onSuccess() {
                    compressFromTimWithoutPNG(compressList, outpath, listener);
                }

                @Override
                public void onFailed() {
                    compressFromTimWithoutPNG(compressList, outpath, listener);
                }
            });
            // png2jpg passes a null executor because it already runs on the worker thread, so
            // clearing and compression stay on that thread in order.
            if (executor == null) {
                task.run();
            } else {
                executor.execute(task);
            }
        } else {
            if (listener != null) {
                listener.onFailed(compressList, 2, "压缩图片为空");
            }
        }
    }

    private void compressJPGPics(final List<CompressImg> compressList,
                                 final String outpath,
                                 final OnCompressListener listener) {
        compressJPGPics(compressList, outpath, listener, null);
    }

    /**
     * png转jpg
     */
    private void png2jpg(final List<PNGFile> pngList, final List<CompressImg> compressList, final String outpath, final OnCompressListener listener) {
        // Gets one entry per finished conversion, "" for a failure, so its size shows when every
        // PNG is done regardless of outcome.
        final List<String> resultList = Collections.synchronizedList(new ArrayList());
        for (final PNGFile pngFile : pngList) {
            PNG2JPGTask pngtc = new PNG2JPGTask(pngFile.srcPath, pngFile.outPath, pngFile.maxLineLength, new OnJPGTranslateListener() {
                @Override
                public void onSuccess(String scrPath, String outPath) {
                    TLogger.log("ABC", "SuccessPNGScrPath=" + scrPath + "; SuccessPNGOutPath=" + outPath);
                    // position is the compressList index recorded by findPNGList, so the new JPEG
                    // replaces that item's srcPath and later steps compress the JPEG instead of
                    // the PNG.
                    CompressImg compress = compressList.get(pngFile.position);
                    if (compress == null) {
                        TLogger.log("ABC", "compress=null");
                        return;
                    } else {
                        compress.srcPath = outPath;
                        resultList.add(outPath);
                        TLogger.log("ABC", "resultSize=" + resultList.size() + "; pngList.Size=" + pngList.size());
                        // The final conversion starts the clear-and-compress step; since tasks run
                        // synchronously this happens inside the loop's last run call.
                        if (resultList.size() == pngList.size()) {
                            compressJPGPics(compressList, outpath, listener);
                        }
                    }
                }

                @Override
                public void onFailed(String scrPath) {
                    TLogger.log("ABC", "FailedPNGScrPath=" + scrPath);
                    // A failed item keeps its PNG srcPath, which compressFromTimWithoutPNG then
                    // compresses as it is.
                    resultList.add("");
                    if (resultList.size() == pngList.size()) {
                        compressJPGPics(compressList, outpath, listener);
                    }
                }
            });
            // Runs inline on the current thread rather than being submitted to the executor.
            pngtc.run();
        }
    }

    public void compressFromTimWithoutPNG(final List<CompressImg> compressList,
                                          final String outpath,
                                          final OnCompressListener listener) {
        final List<CompressImg> resultList = Collections.synchronizedList(new ArrayList<CompressImg>());
        for (int i = 0; i < compressList.size(); i++) {
            CompressImg compress = compressList.get(i);
            if (compress != null) {
                final String path = compress.srcPath;
                TLogger.log("ABC", "CompressSrcPath=" + path);
                // Items are collected in list order; resultList is later split by whether outPath
                // is already set.
                resultList.add(compress);
                int[] imageSize = BitmapUtils.getImageSize(path);
                int rotation = ImageTools.readExifRotation(path);
                // EXIF 90 or 270 means the stored pixels lie sideways, so width and height are
                // swapped to give the displayed size; e.g. a 4000x3000 file with rotation 90 is
                // recorded as 3000x4000.
                if (rotation == 90 || rotation == 270) {
                    compress.width = imageSize[1];
                    compress.height = imageSize[0];
                } else {
                    compress.width = imageSize[0];
                    compress.height = imageSize[1];
                }
                // Matches on the pass that collects the last entry of compressList, so the split
                // and compression start a single time after all measuring.
                if (resultList.size() == compressList.size() && listener != null) {
                    List<CompressImg> needCompressList = new ArrayList<>();
                    List<CompressImg> compressableList = new ArrayList<>();
                    for (CompressImg tmp : resultList) {
                        // Items that already have an outPath need no work and are reported as they
                        // are; only those without one are compressed.
                        if (tmp.outPath == null || TextUtils.isEmpty(tmp.outPath)) {
                            needCompressList.add(tmp);
                        } else {
                            compressableList.add(tmp);
                        }
                    }
                    // resultList.size() is the total the listener waits for: already-done plus
                    // to-be-compressed items.
                    compressImgListWithJpeg(needCompressList, compressableList, outpath, resultList.size(), listener);
                }

            }
        }
    }

    /**
     * 把需要压缩的图片列表调用jpeg压缩
     */
    private void compressImgListWithJpeg(List<CompressImg> needCompressList,
                                         final List<CompressImg> compressableList,
                                         final String outpath,
                                         final int size,
                                         final OnCompressListener listener
                                         ) {
        // Wraps compressableList, so compressed items are appended after the already-done ones and
        // this combined list is what the listener receives.
        final List<CompressImg> synResultImgList = Collections.synchronizedList(compressableList);
        // Reset before any task runs, so a failure in an earlier batch does not silence this one.
        compressFailed = false;
        // Nothing to compress, so the already-done items are reported at once, ordered by
        // position.
        if (needCompressList.isEmpty()) {
            Collections.sort(synResultImgList, new CompressImgComparator());
            listener.onSuccess(synResultImgList);
            return;
        }
        for (final CompressImg compressImg : needCompressList) {
            JpegTask task = new JpegTask(compressImg.srcPath, outpath, new OnJpegCompressListener() {
                @Override
                public void onSuccess(String scrPath, String outPath) {
                    // This batch has already reported onFailed, so later successes are dropped.
                    if (compressFailed) {
                        return;
                    }
                    compressImg.outPath = outPath;
                    synResultImgList.add(compressImg);
                    // Fires when done plus compressed items reach the total; e.g. with 2 already
                    // done and 3 to compress, the third success makes 5 and triggers onSuccess.
                    if (synResultImgList.size() == size) {
                        Collections.sort(synResultImgList, new CompressImgComparator());
                        TLogger.log("ABC", "使用Jpeg压缩成功");
                        listener.onSuccess(synResultImgList);
                    }
                }

                @Override
                public void onFailed(String scrPath) {
                    if (compressFailed) {
                        return;
                    }
                    // Only the first failure is reported, with code 1 and the items finished so
                    // far plus the failing one; the loop still runs the remaining tasks, but their
                    // callbacks return early.
                    compressFailed = true;
                    synResultImgList.add(compressImg);
                    listener.onFailed(synResultImgList, 1, "图片压缩错误");
                }
            });
            // Runs on the current thread, so images are compressed one by one in list order.
            task.run();
        }
    }

    /**
     * 处理不需要压缩的图片
     */
    public void handleWithNoCompress(List<CompressImg> compressList, final OnCompressListener listener) {
        // Null entries are skipped but stay in the list given to onSuccess; width and height here
        // are the raw stored dimensions, with no EXIF swap.
        for (int i = 0; i < compressList.size(); i++) {
            CompressImg compress = compressList.get(i);
            if (compress == null) {
                continue;
            }
            final String path = compress.srcPath;
            compress.outPath = path;
            int[] imageSize = BitmapUtils.getImageSize(path);
            compress.width = imageSize[0];
            compress.height = imageSize[1];
        }

        if (listener != null) {
            listener.onSuccess(compressList);
        }
    }

    /**
     * 找出所有png图片
     */
    private List<PNGFile> findPNGList(List<CompressImg> compressList, String outpath) {
        List<PNGFile> pngList = new ArrayList<>();

        if (compressList == null) return pngList;

        for (int i = 0; i < compressList.size(); i++) {
            CompressImg compress = compressList.get(i);
            if (compress == null) {
                continue;
            }
            String scrImgPath = compress.srcPath;
            File scrFile = new File(scrImgPath);
            // The staging JPEG is named after the source's MD5, so the same PNG content always
            // maps to the same file name.
            String scrImgMd5 = FileMd5Utils.getFileMd5(scrFile);
            if (scrImgMd5 == null || TextUtils.isEmpty(scrImgMd5)) {
                // Fallback when no MD5 is available: "shot.png" gives "shot", while a name with no
                // dot or only a leading dot is kept whole.
                if (scrFile.getName().lastIndexOf(".") <= 0) {
                    scrImgMd5 = scrFile.getName();
                } else {
                    scrImgMd5 = scrFile.getName().substring(0, scrFile.getName().lastIndexOf("."));
                }
            }
            try {
                // The format is read from the file's contents through the stream; a missing file
                // throws FileNotFoundException and that item is left out of the list.
                String imgformat = ImageUtil.getImageFormat(new FileInputStream(scrFile));
                if (null != imgformat && TextUtils.equals(imgformat, "png")) {
                    //生成保存目录
                    File oFile = new File(outpath);
                    if (!oFile.exists()) {
                        oFile.mkdirs();
                    }
                    // outpath is the png/ folder built by compressFromTim and ends with a
                    // separator, so plain concatenation gives a path inside it.
                    String outPath = outpath + scrImgMd5 + ".jpg";

                    // Upper bound per side for the sampled decode in PNG2JPGTask.
                    int maxLength = 20000;

                    // The index i is kept as the position, so the conversion result can be written
                    // back to the right CompressImg.
                    pngList.add(new PNGFile(scrImgPath, outPath, maxLength, i));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pngList;
    }

    /**
     * Sorts ascending by each item's position, with null items placed first.
     */
    private static class CompressImgComparator implements Comparator<CompressImg>, Serializable {

        @Override
        public int compare(CompressImg compressImg, CompressImg t1) {
            if (compressImg == null && t1 == null) {
                return 0;
            }
            if (compressImg == null) {
                return -1;
            }
            if (t1 == null) {
                return 1;
            }
            int compressPos = compressImg.position;
            int t1Pos = t1.position;
            if (compressPos < t1Pos) {
                return -1;
            } else if (compressPos > t1Pos) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Used for both the PNG staging folder and the output folder, both checked against
     * PNG_DIR_DELETE_SIZE; it always calls back, with onFailed only when some delete returned
     * false.
     */
    public static class FileClearTask implements Runnable {
        String fileDir;
        OnFileDeleteListener mListener;

        public FileClearTask (String fileDir, OnFileDeleteListener listener) {
            this.fileDir = fileDir;
            this.mListener = listener;
        }

        @Override
        public void run() {
            File png_dir = new File(fileDir);
            if (png_dir.exists()) {
                final File[] files = png_dir.listFiles();
                int sum = 0;
                // Only direct children are summed and deleted; subfolders are not descended into.
                for (File f : files) {
                    sum += f.length();
                }
                if (sum > PNG_DIR_DELETE_SIZE) {
                    boolean success = true;
                    for (File f : files) {
                        // delete() is evaluated first so every file is still attempted after an
                        // earlier failure; the flag ends false if any single delete failed.
                        success = f.delete() && success;
                    }
                    if (mListener != null) {
                        if (success) {
                            mListener.onSuccess();
                        } else {
                            mListener.onFailed();
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                }
            } else {
                // A missing folder is created so later writes into it can succeed; this counts as
                // success.
                png_dir.mkdirs();
                if (mListener != null) {
                    mListener.onSuccess();
                }
            }
        }
    }

    /**
     * Decodes the source with sampling bounded by maxLineLength per side as ARGB_8888, then writes
     * it as JPEG at quality 80 to newImgPath.
     */
    public static class PNG2JPGTask implements Runnable {
        String path;
        int maxLineLength;
        String newImgPath;
        OnJPGTranslateListener mListener;

        public PNG2JPGTask(String path, String newImgPath, int maxLineLength, OnJPGTranslateListener listener) {
            this.path = path;
            this.maxLineLength = maxLineLength;
            this.newImgPath = newImgPath;
            this.mListener = listener;
        }

        @Override
        public void run() {
            Bitmap pngBmp = BitmapUtils.decodeSampledFile(path, maxLineLength, maxLineLength, Bitmap.Config.ARGB_8888);
            // The boolean from saveBitmap alone decides which callback fires.
            boolean result = BitmapUtils.saveBitmap(pngBmp, newImgPath, Bitmap.CompressFormat.JPEG, 80);
            if (result) {
                if (mListener != null) {
                    mListener.onSuccess(path, newImgPath);
                }
            } else {
                if (mListener != null) {
                    mListener.onFailed(path);
                }
            }
        }
    }

    /**
     * png 转换为 jpg
     */
    public interface OnJPGTranslateListener {
        void onSuccess(String scrPath, String outPath);
        void onFailed(String scrPath);
    }

    public interface OnFileDeleteListener {
        void onSuccess();
        void onFailed();
    }

    /**
     * Writes into the directory outPath, as source base name + "." + detected format. outPath may
     * end with a separator or not. For example, "shot.png" detected as "png" becomes
     * outPath/shot.png.
     */
    public class JpegTask implements Runnable {
        String path;
        String outPath;
        OnJpegCompressListener listener;

        public JpegTask (String path, String outPath, OnJpegCompressListener listener) {
            this.path = path;
            this.outPath = outPath;
            this.listener = listener;
        }

        @Override
        public void run() {
            File scrFile = new File(path);
            String generateFileName = scrFile.getName();
            // The extension is stripped only when the dot follows at least one character.
            if (generateFileName.lastIndexOf(".") > 0) {
                generateFileName = generateFileName.substring(0, generateFileName.lastIndexOf("."));
            }
            String imgformat = null;
            try {
                imgformat = ImageUtil.getImageFormat(new FileInputStream(scrFile));
                if (imgformat != null) {
                    final String newImgPath = new File(outPath, generateFileName + "." + imgformat).getPath();
                    // 0 from compressImgWithJpeg means success; any other value, including -1
                    // after an IOException, reports failure.
                    int result = compressImgWithJpeg(path, newImgPath);
                    if (result == 0) {
                        if (listener != null) {
                            listener.onSuccess(path, newImgPath);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(path);
                        }
                    }
                } else {
                    // An unrecognised format writes nothing and reports failure for this image.
                    if (listener != null) {
                        listener.onFailed(path);
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing source file also reports failure, so the batch still receives a
                // callback for this image.
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailed(path);
                }
            }

        }
    }

    /**
     * Decodes srcPic downsampled towards a size limit, rotates it by its EXIF angle and writes it
     * with Jpeg.compress at quality 100 to outPathWithName; returns that call's result, or -1 when
     * creating the file throws IOException.
     */
    public int compressImgWithJpeg (String srcPic, String outPathWithName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPic, options);
        Log.d("ABC", "srcPic="+srcPic);

        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;

        TGTServer.getInstance().getDevicePixels();

        int rotation = ImageTools.readExifRotation(srcPic);
        float maxWidth;
        float maxHeight;
        // Limits apply to the stored orientation: a file stored sideways (EXIF 90/270) gets 2700
        // wide by 1500 tall, so after rotation it is bounded by 1500 by 2700.
        if (rotation == 90 || rotation == 270) {
            maxWidth = 2700.0f;
            maxHeight = 1500.0f;
        } else {
            maxWidth = 1500.0f;
            maxHeight = 2700.0f;
        }
        int outHeight = srcHeight;
        int outWidth = srcWidth;
        float ratio1 = 1.0f*srcWidth/srcHeight;
        float ratio2 = maxWidth/maxHeight;

        // The target only selects a sample factor. Trace: an unrotated 3000x6000 file has ratio
        // 0.5, not above 1500/2700 (about 0.56), and is wider than 1500, so the target becomes
        // 1500x3000; a file within both limits keeps its own size.
        if (srcHeight > maxHeight || srcWidth > maxWidth) {
            if (ratio1 <= ratio2 && srcWidth > maxWidth) {
                outHeight = (int) (maxWidth / srcWidth * srcHeight);
                outWidth = (int) maxWidth;
            } else if (ratio1 > ratio2 && srcHeight > maxHeight) {
                outWidth = (int) (maxHeight / srcHeight * srcWidth);
                outHeight = (int) maxHeight;
            }
        }

        // inSampleSize is a whole-number factor, so the decoded bitmap is near, not equal to, the
        // target; nothing else resizes it before writing.
        options.inSampleSize = BitmapSampleUtils.calculateInSampleSize(options, outWidth, outHeight);
        //当inJustDecodeBounds 设为false的时候就可以取出我们想要的图片了
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        //用于设置图片解码时的临时内部存储空间
        options.inTempStorage = new byte[16*1024];

        try {
            bitmap = BitmapFactory.decodeFile(srcPic, options);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }

        // Turns the pixels by the EXIF angle so the written image shows upright.
        Bitmap correctedBmp = BitmapUtils.rotateBitmap(bitmap, rotation);

        //入参：(bmp, quality, outputFile)
        File f = new File(outPathWithName);
        try {
            // Creates the file before the native call; an IOException here, such as a missing
            // parent folder, skips to the -1 return.
            f.createNewFile();
            return Jpeg.compress(correctedBmp, 100, f.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;

    }
}
