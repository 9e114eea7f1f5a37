/*
 * Static helpers that ask Android's PackageManager about installed apps (version code and name,
 * label, signature hashes, uid) and launch them. Lookups swallow exceptions and fall back to 0, an
 * empty string, null or false. The multi-package helpers split one string on commas or semicolons
 * and use the first package that findPackageInfo finds. Every launch helper goes through
 * startIntent, which checks that the package is installed before starting an activity.
 */
package com.tencent.mna.tmgasdk.core.utils.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.utils.codec.DigestUtils;
import com.tencent.mna.tmgasdk.core.utils.codec.HexUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.List;

public class PackageUtils {

	/**
	 * 获取本应用的版本号
	 */
	public static long getVersionCode(Context context) {
		return getVersionCode(context, context.getPackageName());
	}

	/**
	 * 获取本应用的版本名
	 */
	public static String getVersionName(Context context) {
		return getVersionName(context, context.getPackageName());
	}

	/**
	 * 获取本应用的名称
	 */
	public static String getAppName(Context context) {
		return getAppName(context, context.getPackageName());
	}

	/**
	 * Returns null rather than an empty list when the query throws.
	 */
	public static List<PackageInfo> getInstalledPackages2(Context context) {
		try {
			return context.getPackageManager().getInstalledPackages(0);
		} catch (Exception ignored) {
		}
		return null;
	}

	public static boolean launchApp(Context context, String packageName) {
		return launchApp(context, packageName, true);
	}

	/**
	 * 根据uid判断应用是否存在TCP连接
	 */
	public static boolean hasTcpConnection(Context context, String packageName){
		if (context == null || TextUtils.isEmpty(packageName)) {
			Logger2.debug("APKUtilsgetTcpCountOfRunningTask context or packageName is null");
			return false;
		}


		BufferedReader buffer = null;
		try {
			// Reads the kernel's IPv4 TCP socket table. Each line is split on whitespace, and the
			// eighth field (index 7) is taken as the uid that owns the socket.
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp"), "UTF-8"));

			String uid =  getUid(context, packageName);
			HashSet<String> result = new HashSet<String>();
			String str;
			while ((str = buffer.readLine()) != null) {
				String[] parts = str.trim().split("\\s+");

				// /proc/net/tcp 每行第8列为uid
				if (parts.length > 7) {
					String uidStr = parts[7];

					// The leading-digit check skips the header row, whose eighth field is text.
					if(!TextUtils.isEmpty(uidStr) && Character.isDigit(uidStr.charAt(0))) {
						result.add(uidStr);

						if (uidStr == uid) {
							return true;
						}
					}
				}
			}

			Logger2.debug("APKUtilsgetTcpCountOfRunningTask app: ${packageName}, uid:${uid}, result:${ports.toTypedArray().contentToString()}");

			// Set membership compares string contents, so this gives the answer once the whole
			// table has been read.
			return result.contains(uid);

		} catch (Exception e) {
			Logger2.debug("APKUtilsgetTcpCountOfRunningTask, execNetStat IP failed." + e.getStackTrace());
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Returns the package's uid as a decimal string. It returns an empty string when the context
	 * or name is missing or the lookup fails; an empty uid never matches, because every stored
	 * field starts with a digit.
	 */
	private static String getUid(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			Logger2.debug("APKUtilsgetUid context or packageName is null");
			return "";
		}


		try {
			ApplicationInfo application = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

			return String.valueOf(application.uid);
		}catch(Exception e) {
			Logger2.debug("APKUtilsgetUid Exception:" + e.getStackTrace());
		}

		return "";
	}


	public static String getSignatureHash(Context context, String packageName) {
		return getSignatureHash(context, packageName, false);
	}

	/**
	 * Parses the first signing certificate as X.509 and returns the SHA-1 digest of its encoded
	 * bytes as hex. Any failure, including a package with no signatures, leaves the empty string.
	 */
	public static String getSha1Signature(Context context, String packageName) {
		String sRet = "";

		try {
			//获取包管理器
			PackageManager pm = context.getPackageManager();

			//获取sign签名
			PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature sign = pinfo.signatures[0];
			byte[] signByte = sign.toByteArray();

			//转换为输入流
			InputStream input = new ByteArrayInputStream(signByte);
			//生成证书工厂
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate cert = (X509Certificate) cf.generateCertificate(input);

			//生成sha1
			MessageDigest digest = MessageDigest.getInstance("SHA1");

			byte[] data = cert.getEncoded();
			digest.update(data);

			byte[] byteResult = digest.digest();
			sRet = HexUtils.toHex(byteResult);

		} catch (Exception e) {
		}

		return sRet;
	}


	/**
	 * For example, "a.b; c.d" splits into "a.b" and " c.d". findPackageInfo trims each name, and
	 * the first installed one wins. Returns null when none is installed or the input is null or
	 * empty.
	 */
	public static PackageInfo findFirstInstalledPackage(Context context, String packageName) {
		PackageInfo packageInfo = null;
		if (context != null && !TextUtils.isEmpty(packageName)) {
			String[] packages = packageName.split("[,;]");
			for (String pn : packages) {
				packageInfo = findPackageInfo(context, pn);
				if (packageInfo != null) {
					break;
				}
			}
		}
		return packageInfo;
	}

	/**
	 * Same scan as findFirstInstalledPackage, but it only reports whether any listed package is
	 * installed.
	 */
	public static boolean isAnyPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		if (context != null && !TextUtils.isEmpty(packageName)) {
			String[] packages = packageName.split("[,;]");
			for (String pn : packages) {
				PackageInfo packageInfo = findPackageInfo(context, pn);
				if (packageInfo != null) {
					installed = true;
					break;
				}
			}
		}
		return installed;
	}

	/**
	 * Returns the int versionCode of the first installed match, or 0. Unlike getVersionCode, it
	 * never reads the long version code.
	 */
	public static int getFirstVersionCode(Context context, String packageName) {
		int versionCode = 0;
		if (context != null && !TextUtils.isEmpty(packageName)) {
			String[] packages = packageName.split("[,;]");
			for (String pn : packages) {
				PackageInfo packageInfo = findPackageInfo(context, pn);
				if (packageInfo != null) {
					versionCode = packageInfo.versionCode;
					break;
				}
			}
		}
		return versionCode;
	}


	/**
	 * 获取指定包名的版本号
	 */
	public static long getVersionCode(Context context, String packageName) {
		long versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			 // API levels above 27 read the long version code, which also carries the major part;
			 // older levels read the int field.
			 if (Build.VERSION.SDK_INT > 27) {
				 versionCode = (pi != null) ? pi.getLongVersionCode() : 0;
			 }else{
				versionCode = (pi != null) ? pi.versionCode : 0;
			 }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取指定包名的版本名
	 */
	public static String getVersionName(Context context, String packageName) {
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = (pi != null) ? pi.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取指定包名的应用名
	 */
	public static String getAppName(Context context, String packageName) {
		String appName = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo pi = manager.getPackageInfo(packageName, 0);
			// The label is loaded through the same manager. Any failure leaves an empty string.
			appName = (pi != null) ? pi.applicationInfo.loadLabel(manager).toString() : "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}


	/**
	 * 判断一个应用程序是否已安装
	 */
	public static PackageInfo findPackageInfo(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Trimming lets names split from lists carry spaces. A missing package gives null
			// quietly; other failures, such as a null name, print a stack trace and also give
			// null.
			packageInfo = context.getPackageManager().getPackageInfo(packageName.trim(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// not found
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * Hashes the first signature's bytes through DigestUtils. A null or empty name, or an empty
	 * hash, gives an empty string. Only NameNotFoundException is caught here, so other exceptions
	 * reach the caller.
	 */
	public static String getSignatureHash(Context context, String packageName, boolean platform) {
		if (packageName != null && packageName.length() > 0) {
			try {
				String signature = DigestUtils.hash(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
				if (signature != null && signature.length() > 0) {
					return signature;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return "";
	}


	public static boolean launchComponent(Context context, String tag, String packageName, String className) {
		return launchComponent(context, tag, packageName, className, true);
	}

	/**
	 * Passes this app's own label as the tag. A null launch intent makes startIntent fail inside
	 * its own try and return false.
	 */
	public static boolean launchApp(Context context, String packageName, boolean safeStart) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			return startIntent(context, getAppName(context), packageName, intent, safeStart);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean launchComponent(Context context, String tag, String packageName, String className, boolean safeStart) {
		try {
			Intent intent = new Intent();
			// An explicit component lets this start a specific activity class, not just the
			// package's launcher entry.
			intent.setComponent(new ComponentName(packageName, className));
			return startIntent(context, tag, packageName, intent, safeStart);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean launchPackage(Context context, String tag, String packageName) {
		return launchPackage(context, tag, packageName, true);
	}

	public static boolean launchPackage(Context context, String tag, String packageName, boolean safeStart) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			return startIntent(context, tag, packageName, intent, safeStart);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Checks installation first, then turns the intent into a main/launcher start in a new task. A
	 * new task is required when the Context is not an Activity. Any exception, including one from
	 * a null intent, yields false.
	 */
	private static boolean startIntent(Context context, String tag, String packageName, Intent intent, boolean safeStart) {
		try {
            if (findPackageInfo(context, packageName) == null) {
                return false;
            }
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
