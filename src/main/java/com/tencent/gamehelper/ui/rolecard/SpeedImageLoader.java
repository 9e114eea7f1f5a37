/*
 * Provides one lazily created, process-wide ImageLoader for network images. It uses a thread pool
 * that takes tasks in FIFO order and a size-limited disc cache in the app's image cache directory.
 * Its downloader follows redirects and refuses the server's placeholder image. getInstance builds
 * the configuration and calls init on the new instance before returning it, so callers receive a
 * configured loader.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.base.foundationutil.StoragePathUtil;
import com.tencent.gamehelper.imagesave.MyImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SpeedImageLoader extends ImageLoader {
    private static SpeedImageLoader normalInstance = null;

    private SpeedImageLoader(){};

    /**
     * The synchronized method and the inner block both serialize creation. The instance is
     * assigned, its cache directory made and init run while both locks are held, so no other
     * caller sees it before init.
     */
    public static synchronized SpeedImageLoader getInstance() {
        if(normalInstance == null){
            synchronized (MyImageLoader.class) {
                Application context = MainApplication.getInstance().getApplication();
                if(normalInstance == null) {
                    normalInstance = new SpeedImageLoader();
                    String cachePath = StoragePathUtil.getImageCachePath();
                    File cacheFile = new File(cachePath);

                    // The result of mkdirs is not checked, and the disc cache is given the
                    // directory either way.
                    if(!cacheFile.exists()){
                        cacheFile.mkdirs();
                    }
                    // Arguments: one core thread and at most four threads, with idle extra threads
                    // dropped after 5000 ms and core threads kept alive. The disc cache is capped
                    // at 104857600 bytes (100 × 1024 × 1024), and 10 percent of available memory
                    // goes to the memory cache.
                    ImageLoaderConfiguration config = createImageLoaderConfiguration(context, 1, 4, 5000, false, cacheFile, 104857600, 10);
                    normalInstance.init(config);
                }
            }
        }
        return normalInstance;
    }

    private static ImageLoaderConfiguration createImageLoaderConfiguration(Context context, int corePoolSize, int maxPoolSize, int keepAliveTime, boolean allowCoreThreadTimeOut, File sdcardPath, int cacheSize, int durationMemoryCachePercent) {
        // ThreadPoolExecutor adds threads beyond the core only when its queue refuses a task, and
        // an unbounded LinkedBlockingQueue never refuses. So with corePoolSize 1 a single worker
        // runs the loads one after another.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        pool.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        // Only one decoded size per URI is kept in memory, cache files are named by the MD5 of the
        // URI, and BaseImageDecoder(false) turns off the decoder's logging.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new TotalSizeLimitedDiscCache(sdcardPath, new Md5FileNameGenerator(), cacheSize))
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .taskExecutor(pool)
                .memoryCacheSizePercentage(durationMemoryCachePercent)
                .imageDownloader(createBaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(false))
                .build();
        return config;
    }

    private static BaseImageDownloader createBaseImageDownloader(Context context){
        // Only getStreamFromNetwork is overridden, so other URI schemes keep the base downloader's
        // handling.
        BaseImageDownloader downloader = new BaseImageDownloader(context){

            @Override
            protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                HttpURLConnection conn = createConnection(imageUri, extra);
                int redirectCount = 0;
                // Follows at most five 3xx responses, each time reading Location and opening a new
                // connection. A further redirect response stays as the current connection and goes
                // on to the checks below. Example: 302, then 301, then 200 takes two hops.
                while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    conn = createConnection(location, extra);
                    redirectCount++;
                }
                // A fixed Last-Modified date marks the server's placeholder image
                if("Mon, 01 Jan 1990 00:00:00 GMT".equals(conn.getHeaderField("Last-Modified"))){
                    conn.disconnect();
                    // Throwing here means no stream is returned, so nothing from this response is
                    // decoded or written to the disc cache, and the load ends as a failure.
                    throw new RuntimeException("服务器默认图片");
                }

                InputStream inputStream = null;
                try {
                    inputStream = conn.getInputStream();
                } catch (IOException e) {
                    // Read all data to allow reuse connection
                    if (conn.getErrorStream() != null) {
                        IoUtils.readAndCloseStream(conn.getErrorStream());
                    }
                    throw e;
                }
                // Wraps the body in a 32768-byte buffer and passes on the Content-Length, which
                // HttpURLConnection reports as -1 when the server omits it.
                return new ContentLengthInputStream(new BufferedInputStream(inputStream, 32768), conn.getContentLength());

            }
        };
        return downloader;
    }
}
