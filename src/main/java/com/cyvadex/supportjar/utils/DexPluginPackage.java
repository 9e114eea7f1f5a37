/*
 * Holds the loaded state of one plugin APK (its class loader, package info and path) and builds
 * that state once. initX5 reads the archive's package info, extracts its native libraries into a
 * tag-specific directory through APPluginUtils, and creates a DexClassLoader whose parent is the
 * app's class loader. It stores the result through putDex and clears requiredToLoad, so later
 * calls return at once. loadDexClass then resolves class names through that loader and caches each
 * result in loadedClassMap.
 */
package com.cyvadex.supportjar.utils;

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
	private static final String TAG = "DexPluginPackage";
	public Context innerContext;

	/**
	 * dex的类加载器
	 */
	public DexClassLoader classLoader;
	/**
	 * 插件包信息
	 */
	public PackageInfo packageInfo;
	public AssetManager assetManager;
	public Resources resources;
	/**
	 * Maps class names to resolved classes; it is emptied on every reload and by clear().
	 */
	private HashMap<String, Class>  loadedClassMap = new HashMap<String, Class>();
	public String packageName;
	/**
	 * 插件APK的路径
	 */
	public String packagePath;
	public int dex_target_support_version = 10;
	public boolean openLog = false;
	public boolean playActivityEnterAnimation = false;
	public String productName = "none_product";

	public boolean isRequiredToLoad() {
		return requiredToLoad;
	}

	public void setRequiredToLoad(boolean requiredToLoad) {
		this.requiredToLoad = requiredToLoad;
	}

	/**
	 * True until a load succeeds. Setting it back to true makes the next initX5 call rebuild the
	 * loader.
	 */
	private boolean requiredToLoad = true;
	/**
	 * 刷新DEX插件 记录所有DEX对应的数据
	 * @param dex 加载插件的类加载器
	 * @param pkg 该APK对应的包信息
	 * @param olderApkPath 原始DEX的路径
	 */
	public void putDex(DexClassLoader dex,PackageInfo pkg,String olderApkPath){
		packageName = pkg.packageName;
		classLoader = dex;
		packageInfo = pkg;
		packagePath = olderApkPath;

        // Changes the given PackageInfo in place so that its application info points at the
        // archive path.
        packageInfo.applicationInfo.sourceDir = olderApkPath;
        X5Log.d(TAG, "refreshDex:"+dex + "    packageName:" + packageName + "  packagePath:" + packagePath);
	};

	public DexPluginPackage initX5(Context context,File apkFile,String cpuTag){
		if(isRequiredToLoad()){
			loadedClassMap.clear();
			String file = "";
			try {
				file = apkFile.getCanonicalPath();
				X5Log.i(TAG, "file:"+file);
			} catch (IOException e) {
				X5Log.i(TAG, "IOException:"+e);
				e.printStackTrace();
				// If the canonical path cannot be resolved, the absolute path is used instead.
				file = apkFile.getAbsolutePath();
			}
			PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(file, PackageManager.GET_ACTIVITIES);
			// If the archive yields no package info, nothing is loaded and requiredToLoad stays
			// true, so a later call tries again.
			if (pkg == null) {
				X5Log.i(TAG, "getPackageArchiveInfo null, file:" + file);
				return this;
			}

			try {
				String cacheDexPath = APPluginUtils.getOptimizedDexPath(context, cpuTag);
				String cacheLibPath = APPluginUtils.getLibPath(context, cpuTag);

				// Libraries are extracted before the loader is created, because the loader is
				// given cacheLibPath as its native library search path.
				APPluginUtils.extractLibs(file, cacheLibPath);

				DexClassLoader dexClassLoader = new DexClassLoader(file,cacheDexPath, cacheLibPath, context.getClassLoader());
				X5Log.i(TAG, "cacheDexPath:" + cacheDexPath + "  __:" + cacheLibPath + "  dexClassLoader:" + dexClassLoader);
				putDex(dexClassLoader,pkg,file);
				// Cleared only after the loader is stored. On an IOException it stays true, and
				// classLoader keeps its previous value.
				setRequiredToLoad(false);
			} catch (IOException e) {
				X5Log.i(TAG, "IOException:" + e);
				e.printStackTrace();
			}
			X5Log.i(TAG, "dexClassLoader:" + classLoader);
		}
		return this;
	}

	/**
	 * 已经加载了存储dex相关信息的map清空掉。
	 */
	public void clear() {
		loadedClassMap.clear();
		if (innerContext != null) {
			innerContext = null;
		}
		if (assetManager != null) {
			assetManager = null;
		}
		if (resources != null) {
			resources = null;
		}
	}

	public <T> Class<T> loadDexClass(String pkg_distribute) {
		Class<T> clazz;
		if(pkg_distribute != null && pkg_distribute != "" && classLoader != null){
			try {
				clazz = (Class<T>) loadedClassMap.get(pkg_distribute);
				// On a cache miss the class is loaded and cached. A ClassNotFoundException returns
				// null and caches nothing, so each later request looks the class up again.
				if(clazz == null){
					clazz = (Class<T>) classLoader.loadClass(pkg_distribute);
					loadedClassMap.put(pkg_distribute, clazz);
				}
			} catch (ClassNotFoundException e1) {
				clazz = null;
				X5Log.d(TAG, "ClassNotFoundException:"+e1+"  pkg_distribute:"+pkg_distribute);
				e1.printStackTrace();
			}
		}else {
			clazz = null;
		}
		return clazz;
	}
}
