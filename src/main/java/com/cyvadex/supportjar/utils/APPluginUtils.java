/*
 * Copies native .so libraries for one CPU architecture out of an APK archive into a directory, and
 * offers helpers for root-cause stack traces, app-private directory paths and reflective method
 * calls. extractLibs opens the archive twice. The first pass picks one library folder name: an
 * exact match for Build.CPU_ABI, otherwise an armeabi or armeabi-v7a folder. The second pass
 * copies only the entries whose path includes that folder, placing each file directly in the
 * target directory. allowedCopySo filters entries in both passes, and getExceptionInfo's non-null
 * text is what marks a failure.
 */
package com.cyvadex.supportjar.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class APPluginUtils {
	public static final String CPU_MIPS = "mips";
	public static final String CPU_ARMEABI = "armeabi";
	public static final String CPU_X86 = "x86";
	/**
	 * 从APK中拷贝库文件到目录
	 * @param fileName APK文件路径
	 * @param dirToExtract 要拷贝到的目录
	 * @return 读取APK或拷贝库文件失败时为-1, 否则为0
	 */
	public static int extractLibs(String fileName, String dirToExtract) {
		// Stays 0 unless reading the archive fails or a copy fails, in which case it becomes -1.
		int result = 0;
		// Entry names are appended directly, so the separator is needed: "/data/x" plus
		// "lib/x86/a.so" would otherwise become "/data/xlib/x86/a.so".
		if (!dirToExtract.endsWith(File.separator)) {
			dirToExtract += File.separator;
		}
		String cpuABI = Build.CPU_ABI; //CPU架构

		// Holds the chosen folder name. If it stays null, no entry passes the folder check in the
		// second pass, so nothing is copied and the result is still 0.
		String dirToExtracrChild1 = null;
		String exception = null;
		//用于检测是否存在对应的CPU框架目录
		boolean temp = false;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(fileName);
			//遍历整个压缩包 为了检测是否存在对应的CPU目录
			Enumeration<?> enumZipEntries = zipFile.entries();
			while (enumZipEntries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) enumZipEntries.nextElement();
				String child_file_name = zipEntry.getName();
				if(!allowedCopySo(child_file_name)){
					continue;
				}
				// The last folder of the entry path; for example, "lib/x86/libfoo.so" gives "x86".
				String parentName = new File(dirToExtract + child_file_name).getParentFile().getName(); //压缩包中文件的目录前缀
				// An exact ABI match overrides any fallback already chosen and ends the scan.
				if (parentName.equals(cpuABI)) {
					dirToExtracrChild1 = cpuABI;
					temp = true;
					break;
				}
				//CPU适配逻辑 mips,x86可以使用armeabi兼容
				if (!temp
						&& ((parentName.equals("armeabi") || parentName.equals("armeabi-v7a")))
						|| (cpuABI.equals("x86") && !temp && (parentName.equals("armeabi") || parentName.equals("armeabi-v7a")))
						|| (cpuABI.equals("mips") && !temp && (parentName.equals("armeabi")|| parentName.equals("armeabi-v7a")))) {
					// Only the first armeabi-style folder seen is kept as the fallback.
					if (dirToExtracrChild1 == null) {
						dirToExtracrChild1 = parentName;
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			exception = getExceptionInfo(e1);
			result = -1;
		}finally{
			if(zipFile != null){
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		X5Log.i("APPluginUtils", "extractLibs end to dirToExtract:"+dirToExtracrChild1);

		// The copy pass runs only if the scan pass read the archive without error.
		if(exception == null){
			ZipFile zip = null;
			try {
				zip = new ZipFile(fileName);
				byte[] buffer = new byte[4096];
				//遍历整个压缩包
				Enumeration<?> enumZipEntries = zip.entries();
				while (enumZipEntries.hasMoreElements()) {
					ZipEntry zipEntry = (ZipEntry) enumZipEntries.nextElement();
					String child_file_name = zipEntry.getName();
					if(allowedCopySo(child_file_name)){
						File soLibFile = new File(dirToExtract + child_file_name);
						X5Log.i("APPluginUtils", "find soLibFilePath:" + child_file_name);
						// Flattens the entry to its file name, so "lib/armeabi/libfoo.so" is
						// written to dirToExtract + "libfoo.so".
						int last_indexof = soLibFile.toString().lastIndexOf(File.separator);
						if(last_indexof != -1){
							child_file_name = soLibFile.toString().substring(last_indexof + 1);
							X5Log.i("APPluginUtils", "cut soLib:" + child_file_name);
						}
						File localFile = new File(dirToExtract + child_file_name);
						/**
						 * 检测当前解析的文件是否属于解析出来的CPU目录 若属于则放行 否则跳过
						 */
						boolean contain_so = false;
						// Walks up from the entry's full path, checking each segment's name. The
						// entry is admitted when a segment equals the chosen folder; the loop ends
						// at the filesystem root, where getParentFile returns null.
						while (soLibFile != null) {
							X5Log.i("APPluginUtils", "soLibFile:" + soLibFile);
							String pathName = soLibFile.getName();
							if (pathName.equals(dirToExtracrChild1)) {
								contain_so = true;
								break;
							} else {
								soLibFile = soLibFile.getParentFile();
							}
						}
						if (!contain_so){
							continue;
						}
						// Makes sure the target directory exists before the output stream is
						// opened.
						localFile.getParentFile().mkdirs();
						ZipEntry localZipEntry = zipEntry;
						X5Log.i("APPluginUtils", "localZipEntry:" + localZipEntry + "      localFile:" + localFile +
								"   localFile.parent:" + localFile.getParent());
						InputStream is = null;
						FileOutputStream fos = null;
						int len;
						try {
							is = zip.getInputStream(localZipEntry);
							fos = new FileOutputStream(localFile);
							// Copies in 4 KB blocks until read returns -1 at the end of the entry.
							while ((len = is.read(buffer)) > 0) {
								fos.write(buffer, 0, len);
							}
						} catch (IOException e) {
							X5Log.i("APPluginUtils", "IOException:" + e);
							e.printStackTrace();
							exception = getExceptionInfo(e);
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
									// A close failure is recorded only if the copy itself raised
									// no exception, so the first error's text is kept.
									if (exception == null) {
										exception = getExceptionInfo(e);
									}
								}
							}
						}
						// The first failed entry stops extraction with -1; files already written
						// stay in place.
						if(exception != null){
							result = -1;
							return result;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				exception = getExceptionInfo(e);
				result = -1;
			} finally {
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * 得到最底层异常的堆栈信息
	 */
	public static String getExceptionInfo(Throwable e2) {
		// Follows getCause to the deepest exception and prints only that one's stack trace into
		// the returned string.
		Throwable cause = e2;
		while (cause.getCause() != null) {
			cause = cause.getCause();
		}
		StringWriter w = new StringWriter();
		cause.printStackTrace(new PrintWriter(w, true));
		String s = w.getBuffer().toString();
		return s;
	}

	/**
	 * 得到Lib(SO)目录
	 * @param tag 拷贝到的目录类型
	 */
	public static String getLibPath(Context context, String tag) throws IOException {
		// Context.getDir creates the directory if needed; the name is the tag followed by "lib".
		// The canonical path resolves symbolic links.
		File dir = context.getDir(tag + "lib", Context.MODE_PRIVATE);
		String cacheLibPath = dir.getCanonicalPath();
		return cacheLibPath;
	}

	/**
	 * 获取DEX执行目录
	 * @param tag 拷贝到的目录类型
	 */
	public static String getOptimizedDexPath(Context context, String tag) throws IOException {
		File dir = context.getDir(tag+"SoDex",
				Context.MODE_PRIVATE);
		String cacheDexPath = dir.getCanonicalPath();
		return cacheDexPath;
	}

	/**
	 * 是否为需要拷贝的so文件
	 * @param filename 压缩包内的文件名
	 */
	private static boolean allowedCopySo(String filename){
		// Accepts entries that end in ".so", contain "lib" anywhere in the path (which also covers
		// "libs") and contain no "assets". For example, "lib/armeabi/libfoo.so" passes and
		// "assets/lib/a.so" does not.
		return (filename.endsWith(".so") && !filename.contains("assets") && (filename.contains("libs") || filename.contains("lib")));
	}

	/**
	 * Calls the named method on target reflectively and returns true once the call has been made.
	 * Parameter types come from the arguments' runtime classes, so an Integer argument looks for
	 * an Integer parameter, not int.
	 */
	public static boolean invokeMethod(Object target, String methodName, Object... parameters) {

		boolean sucess = false;
		if (target == null || methodName == null || methodName == "") {
			return sucess;
		}

		Class<?>[] parameterTypes = null;
		// A null argument array leaves the types null, which makes the lookups search for a method
		// with no parameters.
		if (parameters != null) {
			parameterTypes = new Class<?>[parameters.length];
			for (int i = 0; i < parameterTypes.length; i++)
				parameterTypes[i] = (Class<?>) parameters[i].getClass();
		}

		try {
			Method property = null;
			try {
				// getMethod finds public methods, including inherited ones. The fallback
				// getDeclaredMethod finds any access level but only on the target's own class.
				property = target.getClass().getMethod(methodName, parameterTypes);
			} catch (NoSuchMethodException e) {
				property = null;
			}
			boolean isPrivate = false;
			if (property == null) {
				property = target.getClass().getDeclaredMethod(methodName, parameterTypes); // 私有方法
				isPrivate = true;
			}

			if (property != null) {
				// Access checks are turned off only for the declared-method path, and turned back
				// on after the call.
				if (isPrivate) {
					property.setAccessible(true);
				}
				property.invoke(target, parameters);
				if (isPrivate) {
					property.setAccessible(false);
				}
			}
			sucess = true;
		} catch (InvocationTargetException e) {
			X5Log.e("APPluginUtils", "InvocationTargetException:" + e);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			X5Log.e("APPluginUtils", "IllegalAccessException:" + e);
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			X5Log.e("APPluginUtils", "NoSuchMthodException:" + e);
			e.printStackTrace();
		}

		return sucess;
	}
}
