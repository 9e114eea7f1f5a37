/*
 * Keeps one process-wide holder for the app's React Native host, through which other code reaches
 * the host and its base bundle loader. init must run first: it sets up host configuration for the
 * game id, then builds the inner host from the debug flags, packages and module name.
 * preInitRNManager asks the host for its instance manager, which React Native builds lazily
 * through createReactInstanceManager, and starts the React context in the background if that has
 * not begun. With developer support off, that factory picks the base bundle path, installs a
 * BaseBundleLoader for it and asks the upgrade manager to download an update if needed.
 */
package com.tencent.rn.base;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.tencent.common.log.TLog;
import com.tencent.rn.update.RNUpgradeManager;

import java.util.List;

public class ReactApplicationHolder implements ReactApplication , IBundleLoader {

    private ReactNativeHostImpl reactNativeHost;
    private boolean mUseDebugBundle;

    /**
     * Holder idiom: the nested class is initialised on the first getInstance call, so the single
     * instance is created lazily and the JVM's class initialisation makes it thread-safe.
     */
    private static class Instance {
        static ReactApplicationHolder reactApplicationHolder = new ReactApplicationHolder();
    }
    public static ReactApplicationHolder getInstance() {
        return ReactApplicationHolder.Instance.reactApplicationHolder;
    }

    @Override
    public BaseBundleLoader getBundleLoader() {
        // Stays null until createReactInstanceManager has run with developer support off, because
        // only that path assigns the loader; before init, reactNativeHost itself is null.
        return reactNativeHost.mBundleLoader;
    }

    private ReactApplicationHolder() {}

    public void init(Application app, boolean useDebugBundle, boolean useDevSupport, List<ReactPackage> packages,
                     String curDebugModule, String gameId){
        // Stored before the host is built and passed into it as remoteDebugBundle, which later
        // feeds BundleInfo.
        mUseDebugBundle = useDebugBundle;
        HostConfigurationManager.getInstance().init(gameId);
        reactNativeHost = new ReactNativeHostImpl(app,
                this.mUseDebugBundle, useDevSupport, packages, curDebugModule, gameId);
    }

    public void preInitRNManager() {
    	ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
        TLog.i("ReactNativeLoader", "preInitRNManager, init:"+manager.hasStartedCreatingInitialContext());
    	// The guard keeps repeated calls from starting a second context creation; the first call
    	// also triggers the lazy build of the manager itself.
    	if(!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
	        TLog.i("ReactNativeLoader", "preInitRNManager");
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    static final class ReactNativeHostImpl extends ReactNativeHost {

        private Application application;
        private boolean remoteDebugBundle;
        private final boolean useDeveloperSupport;
        private List<ReactPackage> reactPackage;
        private String curDebugModule;
        private String gameId;
        private BaseBundleLoader mBundleLoader;

        protected ReactNativeHostImpl(Application application, boolean remoteDebugBundle, boolean useDeveloperSupport
                , List<ReactPackage> reactPackage, String curDebugModule, String gameId) {
            super(application);
            this.application = application;
            this.remoteDebugBundle = remoteDebugBundle;
            this.useDeveloperSupport = useDeveloperSupport;
            this.reactPackage = reactPackage;
            this.curDebugModule = curDebugModule;
            this.gameId = gameId;
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return useDeveloperSupport;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return reactPackage;
        }

        public void setCurDebugModule(String debugModule){
            this.curDebugModule = debugModule;
        }

        /**
         * Read once while the manager is built, so setCurDebugModule only affects managers created
         * afterwards.
         */
        @Override
        protected String getJSMainModuleName() {
            TLog.i("ReactNativeLoader", "getJsMainModuleName "+curDebugModule);
            return curDebugModule;
        }

        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setJSMainModulePath(this.getJSMainModuleName())
                    .setUseDeveloperSupport(this.getUseDeveloperSupport())
                    .addPackages(this.getPackages())
                    .setRedBoxHandler(this.getRedBoxHandler())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

            // With developer support on, no bundle loader is set, so the builder's default loading
            // applies and mBundleLoader stays null.
            if(!useDeveloperSupport){
                // Use the cached base bundle when it is valid, otherwise the one shipped in assets
                String bundlePath = "assets://Base.jsbundle";

                BundleInfo bundleInfo = new BundleInfo("assets://Base.jsbundle",
                        remoteDebugBundle, this.gameId);
                if(bundleInfo.isLocalBundleLegal()){
                    bundlePath = bundleInfo.getJsBundleCachePath();
                }
                TLog.i("ReactNativeLoader", "base bundle path:"+bundlePath);
                this.mBundleLoader = new BaseBundleLoader(application, bundlePath);
                builder.setJSBundleLoader(mBundleLoader);

                // The loader already holds the chosen path, so a download started here cannot
                // change which bundle this manager loads; no callback is passed.
                RNUpgradeManager.getInstance(application).downloadIfNeeded(bundleInfo, null);
            }
            return builder.build();
        }
    }

}
