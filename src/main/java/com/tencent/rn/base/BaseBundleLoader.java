package com.tencent.rn.base;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.ReactContext;
import com.tencent.common.log.TLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the base bundle when the React instance starts, and later loads business bundles into
 * the same instance (loadScript). A path starting with "assets://" is read from the assets,
 * any other path from the file system. Each path is loaded once per instance.
 */
public class BaseBundleLoader extends JSBundleLoader {

    private static final String TAG = "BaseBundleLoader";
    private static final String ASSETS_PREFIX = "assets://";

    private final Context mContext;
    private final String mBasePath;
    private final Set<String> mLoaded = new HashSet<>();
    private CatalystInstance mLoadedInstance;

    public BaseBundleLoader(Context context, String basePath) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mBasePath = basePath;
    }

    @Override
    public String loadScript(JSBundleLoaderDelegate delegate) {
        load(delegate, mBasePath, false);
        return mBasePath;
    }

    /** Loads a further bundle into the host's current React instance. */
    public void loadScript(ReactNativeHost host, String path, boolean loadSynchronously) {
        ReactInstanceManager manager = host.getReactInstanceManager();
        ReactContext context = manager.getCurrentReactContext();
        if (context == null || !context.hasActiveReactInstance()) {
            TLog.i(TAG, "no react context yet, skip " + path);
            return;
        }
        CatalystInstance instance = context.getCatalystInstance();
        synchronized (mLoaded) {
            if (instance != mLoadedInstance) {
                mLoaded.clear();
                mLoadedInstance = instance;
                mLoaded.add(mBasePath);
            }
            if (!mLoaded.add(path)) {
                return;
            }
        }
        load(instance, path, loadSynchronously);
    }

    private void load(JSBundleLoaderDelegate delegate, String path, boolean loadSynchronously) {
        TLog.i(TAG, "load bundle " + path);
        if (path.startsWith(ASSETS_PREFIX)) {
            delegate.loadScriptFromAssets(mContext.getAssets(), path, loadSynchronously);
        } else {
            delegate.loadScriptFromFile(path, path, loadSynchronously);
        }
    }
}
