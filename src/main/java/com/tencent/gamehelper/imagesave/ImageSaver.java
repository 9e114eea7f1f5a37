/*
 * Loads images through Glide while keeping its own disk cache, where each uri maps to a file named
 * by the MD5 of the uri plus the cache postfix. On a hit, the local file is decoded and its
 * modified time refreshed. On a miss, the network result is decoded, and the listener chains a
 * save and then a cache trim onto a background thread. The GIF path instead downloads the raw
 * file, copies it into the cache and decodes that copy. Glide's own disk cache is switched off in
 * the default options.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;

import java.io.File;

/**
 *
 * 图片下载缓存管理
 */
public class ImageSaver {

    final public static String TAG = "ImageSaver";

    /**
     * Lazily created shared instance. It is volatile so that the double-checked locking in
     * getInstance publishes it fully.
     */
    private static volatile ImageSaver instance = null;

    private RequestOptions mOptions = null;

    public static final String REAL_IMAGE_POSTFIX = ".cache";

    /** 存储图片临时文件后缀 */
    public static final String TEMP_IMAGE_POSTFIX = ".tmp";

    /**
     * Cache limit in bytes: 5 * 1024 * 1024 = 5,242,880. ClearFileTask checks it against the
     * summed lengths of the cache files.
     */
    public static final int maxCapacity = 5 * 1024 * 1024;//5M

    /**
     * Here paths are built by string concatenation, while SaveFileTask joins them with new
     * File(dir, name). Both name the same file only when this path ends with a separator.
     */
    public final static String cachePath = DirManager.persistentPicDirectory();

    public static ImageSaver getInstance() {
        if(instance == null){
            synchronized (ImageSaver.class){
                if(instance == null){
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }

    public ImageSaver() {
        // ARGB_8888 keeps full colour and alpha. With DiskCacheStrategy.NONE, requests using these
        // options write nothing to Glide's own disk cache.
        mOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 加载动态图
     * @param uri
     * @param listener
     */
    public void loadGifImage(final String uri, final ImageLoadListener listener) {
        // An empty or null uri returns without calling the listener.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        String fileName = Md5FileName.getMD5(uri);

        File realFile = new File(cachePath + fileName + REAL_IMAGE_POSTFIX);

        if (realFile.exists()) {
            String localUri = FileUtil.getUriFromFile(GameTools.getInstance().getContext(), realFile).toString();
            GlideUtil.with(GameTools.getInstance().getContext())
                    .asBitmap()
                    .load(localUri)
                    .listener(new GifLoadListener(listener))
                    .submit();

            //更新文件读取的时间戳，方便后面根据时间戳做FIFO淘汰策略
            realFile.setLastModified(System.currentTimeMillis());
        }else{
            // asFile fetches the source bytes undecoded, so the copy stored in the cache is the
            // original file rather than a decoded frame.
            GlideUtil.with(GameTools.getInstance().getContext())
                    .asFile()
                    .load(uri)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model, Target<File> target,
                                                    boolean isFirstResource) {

                            if(listener != null) {
                                // model is the uri string passed to load, so the failure is
                                // reported against the requested uri.
                                listener.onLoadFailed(((String)model), e != null ? e.getMessage() : "");
                            }

                            // Returning false lets Glide go on to notify the request's target as
                            // usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model,
                                                       Target<File> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {

                            // Any stale copy under the MD5 name is removed first, then the
                            // download is copied there and Glide's file is deleted. The copy is
                            // then decoded with GifLoadListener, which reports the bitmap and
                            // schedules a trim.
                            if (resource.exists()) {
                                String fileName = Md5FileName.getMD5(((String)model));
                                File realFile = new File(cachePath + fileName + REAL_IMAGE_POSTFIX);
                                realFile.delete();
                                FileUtil.copyFile(resource.getAbsolutePath(), realFile.getAbsolutePath());
                                resource.delete();
                                String localUri = realFile.getAbsolutePath();
                                GlideUtil.with(GameTools.getInstance().getContext())
                                        .asBitmap()
                                        .load(localUri)
                                        .listener(new GifLoadListener(listener))
                                        .submit();
                            }
                            return false;
                        }
                    })
                    .submit();
        }
    }

    /**
     *	加载图片，口径为原图
     * @param uri
     * @param listener
     */
    public void loadImage(final String uri, final ImageLoadListener listener) {
        // Uses the shared options built in the constructor.
        loadImage(uri, mOptions, listener);
    }

    /**
     *	加载图片，有尺寸限定的请设定options的内容
     * @param uri
     * @param options
     * @param listener
     */
    public void loadImage(final String uri, final RequestOptions options, final ImageLoadListener listener) {

        if (TextUtils.isEmpty(uri)) {
            return;
        }

        String fileName = Md5FileName.getMD5(uri);

        // This is the same name that SaveFileTask writes, so a bitmap saved after one miss is
        // found here on later calls.
        File realFile = new File(cachePath + fileName + REAL_IMAGE_POSTFIX);

        if (realFile.exists()) {
            String localUri = FileUtil.getUriFromFile(GameTools.getInstance().getContext(), realFile).toString();
            GlideUtil.with(GameTools.getInstance().getContext())
                    .asBitmap()
                    .load(localUri)
                    .apply(options)
                    .listener(new LoadListener(listener))
                    .submit();
            //更新文件读取的时间戳，方便后面根据时间戳做FIFO淘汰策略
            realFile.setLastModified(System.currentTimeMillis());
        } else {
            // On a miss the listener gets a new ImageTask, so the decoded bitmap is saved and then
            // the cache is trimmed. Hits pass no task, so nothing is rewritten.
            GlideUtil.with(GameTools.getInstance().getContext())
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .listener(new LoadListener(new ImageTask(), listener))
                    .submit();
        }
    }

    //加载数据监听器
    private static class LoadListener implements RequestListener<Bitmap> {

        private ImageLoadListener mOuterListener = null;

        /**
         * Non-null only on a cache miss. It collects the save and trim steps to run off the UI
         * thread.
         */
        ImageTask mTask = null;

        public LoadListener(ImageTask task, ImageLoadListener outerListener) {
            mOuterListener = outerListener;
            mTask = task;
        }

        /**
         * Used for cache hits, so no task is kept and nothing is saved.
         */
        public LoadListener(ImageLoadListener outerListener) {
            mOuterListener = outerListener;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            if(mOuterListener != null) {
                mOuterListener.onLoadFailed(((String)model), e == null ? "" : e.getMessage());
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                       DataSource dataSource, boolean isFirstResource) {

            String uri = ((String)model);
            // The save is added before the trim, and ImageTask runs them in order, so the new file
            // already counts toward the total that the trim checks.
            if (mTask != null) {
                ThreadPool.runOnNonUIThread(mTask.add(new SaveFileTask((resource == null) ?
                        null : resource, uri))
                        .add(new ClearFileTask()));
            }

            // The caller is notified right away, without waiting for the background save.
            if (mOuterListener != null) {
                mOuterListener.onLoadComplete(uri, resource);
            }

            return false;
        }
    }

    //加载GIF数据监听器
    private class GifLoadListener implements RequestListener<Bitmap> {

        ImageLoadListener mOuterListener = null;

        public GifLoadListener(ImageLoadListener outerListener){
            mOuterListener = outerListener;

        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e,
                                    Object model, Target<Bitmap> target, boolean isFirstResource) {

            if(mOuterListener != null) {
                mOuterListener.onLoadFailed(((String)model), e == null ? "" : e.getMessage());
            }

            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                       DataSource dataSource, boolean isFirstResource) {

            String uri = ((String)model);

            if (mOuterListener != null) {
                mOuterListener.onLoadComplete(uri, resource);
            }

            // Only a trim is scheduled here, because the file was already copied into the cache
            // before decoding.
            ImageTask task = new ImageTask();

            ThreadPool.runOnNonUIThread(task.add(new ClearFileTask()));

            return false;
        }
    }
}
