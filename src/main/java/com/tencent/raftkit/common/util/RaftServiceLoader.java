package com.tencent.raftkit.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ServiceLoader;

/**
 * RaftKit SPI加载器
 *
 */
public class RaftServiceLoader {

    @VisibleForTesting
    public static boolean initialized = false;
    @VisibleForTesting
    static boolean useAssets;

    @VisibleForTesting
    static final HashMap<Class<?>, ServiceLoader<?>> loaderCache = new HashMap<>();

    /**
     * Reads the resource flag once per process. Later calls reuse it even with a different
     * context.
     */
    private static void init(Context context) {
        if (initialized) {
            return;
        }
        useAssets = context.getApplicationContext().getResources().getBoolean(R.bool.raftkit_use_assets_services);
        initialized = true;
        Logger2.info("RaftKit.ServiceLoader", "init useAssets=" + useAssets);
    }

    private static ClassLoader createClassLoader(Context context) {
        init(context);
        if (useAssets) {
            return new AssetClassLoader(context);
        } else {
            return RaftServiceLoader.class.getClassLoader();
        }
    }

    /**
     * Returns a loader that loads the services defined in assets or meta-data.
     * <p>
     * Here is an example that creates a loader for a service:
     *
     * <pre>
     * public interface MyService {
     *
     *   List&lt;String&gt; listAllStrings();
     * }</pre>
     * Usually the service {@code impl} has meta-data {@code META-INF/services/demo.MyService} that
     * contains the class name for the implementation class of {@link MyService}; when assets are
     * used, the folder {@code raftkit_services/demo.MyService} in assets holds files named after the
     * implementation classes.
     *
     * <pre>
     * ServiceLoader&lt;MyService&gt; loader =
     *     RaftServiceLoader.getServiceLoader(context, MyService.class);
     * </pre>
     * The returned service loader will be loaded from assets or meta-data depends on whether
     * the resource {@code R.bool.raftkit_use_assets_services} is set.
     * Loaders requested on the main thread are cached.
     *
     * @param context        context
     * @param service        The interface that the service should implement
     * @param <S>            subclass of Service
     * @return a loader for the specified service
     */
    public static <S> ServiceLoader<S> getServiceLoader(Context context, Class<S> service) {
        ServiceLoader<S> serviceLoader;
        // Loaders are cached only on the main thread because loaderCache is an unsynchronized
        // HashMap. Other threads get a new loader on every call.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            serviceLoader = (ServiceLoader<S>) loaderCache.get(service);
            if (serviceLoader == null) {
                serviceLoader = ServiceLoader.load(service, createClassLoader(context));
                loaderCache.put(service, serviceLoader);
            }
        } else {
            serviceLoader = ServiceLoader.load(service, createClassLoader(context));
        }
        return serviceLoader;
    }

    private static class AssetClassLoader extends ClassLoader {
        AssetManager assets;

        public AssetClassLoader(Context context) {
            super(RaftServiceLoader.class.getClassLoader());
            assets = context.getApplicationContext().getAssets();
        }

        @Override
        protected Enumeration<URL> findResources(String name) throws IOException {
            // Turns a META-INF/services lookup into an asset folder. Each file name in that folder
            // becomes one provider class name.
            if (name.startsWith("META-INF/services/")) {
                // name = META-INF/services/raftkit_common_android.service.AppInfoService
                // assetPath = raftkit_services/raftkit_common_android.service.AppInfoService
                String assetPath = "raftkit_services/" + name.substring("META-INF/services/".length());
                String[] files = assets.list(assetPath);
                if (files != null && files.length > 0) {
                    // The names are joined one per line with a trailing newline, matching the
                    // format ServiceLoader parses.
                    String text = TextUtils.join("\n", files) + "\n";
                    // The URL carries its own handler, so the "assert" scheme needs no registered
                    // handler. Its content is served from memory.
                    URL url = new URL("assert", null, -1, assetPath, new StringStreamHandler(text));
                    return Collections.enumeration(Collections.singleton(url));
                }

            }
            return Collections.emptyEnumeration();
        }

        @Override
        public Enumeration<URL> getResources(String name) throws IOException {
            // The parent class loader's resources are not consulted, so in asset mode only
            // asset-listed providers are found. Classes themselves still load through the parent.
            return findResources(name);
        }
    }

    private static class StringUrlConnection extends URLConnection {
        private final String content;

        protected StringUrlConnection(URL url, String content) {
            super(url);
            this.content = content;
        }

        @Override
        public void connect() {

        }

        @Override
        public InputStream getInputStream() {
            // Returns a new stream over the UTF-8 bytes on each call, so the URL can be read more
            // than once.
            return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class StringStreamHandler extends URLStreamHandler {
        private final String content;

        public StringStreamHandler(String content) {
            this.content = content;
        }

        @Override
        protected URLConnection openConnection(URL u) {
            return new StringUrlConnection(u, content);
        }
    }
}
