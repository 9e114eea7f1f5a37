/*
 * Holds one shared plugin state for loading classes out of an APK-format file at runtime. initX5
 * reads the archive's package info, extracts its native libraries, builds a DexClassLoader over it
 * and records the result through putDex. After that, loadDexClass resolves classes by name and
 * caches them. A requiredToLoad flag makes later initX5 calls do nothing once a load has
 * succeeded, until clear resets it.
 */
package com.zenvelia.supportjar.utils;

import com.cyvadex.supportjar.utils.FileUtil;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DexPluginPackage {

    /**
     * Eagerly created single instance returned by ins().
     */
    private static DexPluginPackage instance = new DexPluginPackage();
    public DexClassLoader classLoader;

    /**
     * Classes already resolved through classLoader, keyed by fully qualified name; emptied
     * whenever a new load starts or clear runs.
     */
    private HashMap<String, Class> loadedClassMap = new HashMap<String, Class>();


    /**
     * True until a load completes; initX5 only does work while it is true.
     */
    private boolean requiredToLoad = true;
    public boolean isRequiredToLoad() {
        return requiredToLoad;
    }

    public void setRequiredToLoad(boolean requiredToLoad) {
        this.requiredToLoad = requiredToLoad;
    }

    public PackageInfo packageInfo;
    public Resources resources;
    public AssetManager assetManager;
    public String defaultActivity;
    public String packagePath;
    private static final String TAG = "DexPluginPackage";
    public String packageName;

    public static DexPluginPackage ins() {
        return instance;
    }

    /**
     * packageInfo must be non-null. The default activity is parsed last because
     * parseDefaultActivityName reads the packageInfo assigned just above.
     */
    public void putDex(DexClassLoader dexClassLoader, PackageInfo packageInfo, String path) {
        this.packageName = packageInfo.packageName;
        classLoader = dexClassLoader;
        this.packageInfo = packageInfo;
        this.packagePath = path;
        X5Log.d(TAG, "refreshDex:" +dexClassLoader + "    packageName:" + packageName + "  packagePath:" + packagePath);
        this.defaultActivity = parseDefaultActivityName();
    }

    public DexPluginPackage initX5(Context act) {
        File localfile = FileUtil.getX5GameLocalFile();
        return initX5(act, localfile);
    }

    /**
     * An early return on an unreadable archive leaves requiredToLoad true, so the next call tries
     * again.
     */
    public DexPluginPackage initX5(Context act,File localfile) {
        if (isRequiredToLoad()) {
            loadedClassMap.clear();
            String file = "";
            try {
                file = localfile.getCanonicalPath();
                X5Log.i(TAG, "file:" + file);
            } catch (IOException e) {
                X5Log.i(TAG, "IOException:" + e);
                e.printStackTrace();
                // Falls back to the absolute path when canonical resolution fails.
                file = localfile.getAbsolutePath();
            }
            PackageManager pm = act.getPackageManager();
            // GET_ACTIVITIES is needed so that packageInfo.activities is filled for
            // parseDefaultActivityName.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(file, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                X5Log.i(TAG, "getPackageArchiveInfo null, file:" + file);
                return this;
            }
            try {
                String cacheDexPath = APPluginUtils.getOptimizedDexPath(act);
                String soPath = APPluginUtils.getLibPath(act);
                // Libraries are unpacked before the loader is built, and soPath becomes its native
                // library search path. The context's class loader is the parent, so under normal
                // delegation the host's classes resolve first.
                APPluginUtils.extractLibs(file,soPath);
                DexClassLoader dexClassLoader = new DexClassLoader(file, cacheDexPath, soPath, act.getClassLoader());

                X5Log.i(TAG, "cacheDexPath:" + cacheDexPath + "  __:" + soPath + "  dexClassLoader:" + dexClassLoader);

                putDex(dexClassLoader, packageInfo, file);

                // Only reached when every step above succeeded; an IOException from getDir leaves
                // the flag true, so the load is retried.
                setRequiredToLoad(false);
            } catch (IOException e) {
                X5Log.i(TAG, "IOException:" + e);
                e.printStackTrace();
            }
            X5Log.i(TAG, "dexClassLoader:" + DexPluginPackage.ins().classLoader);
        }
        return this;
    }


    /**
     * Forces the next initX5 to reload; packageInfo, packageName, packagePath and defaultActivity
     * keep their old values.
     */
    public void clear(){
        setRequiredToLoad(true);
        loadedClassMap.clear();
        this.classLoader = null;
        this.resources = null;
    }

    /**
     * Returns null when no loader is set or the class is not found. Misses are not cached, so a
     * missing class is looked up again on each call. The result is an unchecked cast to Class<T>.
     */
    public <T> Class<T> loadDexClass(String pkg_distribute) {
        Class aclass = null;
        if (classLoader == null) {
            return null;
        }
        try {
            aclass = loadedClassMap.get(pkg_distribute);
            if (aclass == null) {
                aclass = classLoader.loadClass(pkg_distribute);
                loadedClassMap.put(pkg_distribute, aclass);
            }
        } catch (ClassNotFoundException e) {
            X5Log.d(TAG, "ClassNotFoundException:" + e + "  pkg_distribute:" + pkg_distribute);
            e.printStackTrace();
            aclass = null;
        }
        return aclass;
    }


    /**
     * Gives the name of the first entry in packageInfo.activities, or an empty string when there
     * are none.
     */
    private final String parseDefaultActivityName() {
        if(this.packageInfo.activities != null && this.packageInfo.activities.length > 0) {
            return this.packageInfo.activities[0].name;
        } else {
            return "";
        }
    }
}
