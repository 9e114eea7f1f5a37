/*
 * Holds the SDK's static configuration: a string-keyed map seeded with defaults, plus the app
 * credentials, app context, debug flag and environment listener set at startup. init must run
 * before getAppContext, and it fills the version parts and channel entries from its arguments.
 * getConfig, getBoolean and getInt read the map under a fair lock with a three-second wait. They
 * return null, false or 0 when the lock is not obtained or the value is missing. getRawConfig
 * reads the map without the lock.
 */
package netmonitor;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import dualsim.common.DanmakuSender;

public class ConfigManager {
	
	private static Context appContext;
	public static String appKey;
	public static String appId;
	public static String sessionKey;
	private static Map configMap;
	private static DanmakuSender envListener;
	private static volatile boolean debugMode;
	/**
	 * Fair, so the longest-waiting thread gets the lock next.
	 */
	public static final Lock lock = new ReentrantLock(true);

	static {
		configMap = new HashMap();
		configMap.put("sdk_libname", "Kcsdk-2.0.9");
		configMap.put("pre_lib_path", null);
		configMap.put("softversion", "4.6.0");
		configMap.put("host_url", "http://config-server.example");
		configMap.put("tcp_server_address", "tcp-server.example");
		configMap.put("use_ip_list", "true");
		configMap.put("lc", "LC_PLACEHOLDER");
		configMap.put("channel", "null");
		configMap.put("platform", "default");
		configMap.put("pversion", "3");
		configMap.put("cversion", "2");
		configMap.put("hotfix", "0");
		configMap.put("sub_platform", String.valueOf(201));
		configMap.put("product", String.valueOf(76));
		configMap.put("pkgkey", "null");
		debugMode = false;
	}

	public static String getSessionKey() {
		return sessionKey;
	}

	public static String getConfig(Context context, String str) {
		try {
			if (lock.tryLock(3, TimeUnit.SECONDS)) {
				String str2 = (String) configMap.get(str);
				// fall back to the installed package's version when no usable one is configured
				if (str.equals("softversion")
						&& (str2 == null || str2.contains("0.0.0"))) {
					AppProfile localAppProfile = DebugInfo.getPackageInfo(context
							.getApplicationContext().getPackageName(), 8);
					// If the package lookup returns null, the configured value is returned
					// unchanged, which may be null.
					if (localAppProfile != null) {
						str2 = localAppProfile.getVersionName();
					}
				}
				lock.unlock();
				return str2;
			}
		} catch (Throwable T) {
		}
		return null;
	}

	public static void init(Context context, boolean isDebug, String mValue,
			String mAppKey, String mAppId, String mSessionKey) {
		appContext = context.getApplicationContext();
		debugMode = isDebug;
		appKey = mAppKey;
		appId = mAppId;
		sessionKey = mSessionKey;
		// Splits softversion on dots, so a value like 1.2.3 stores pversion 1, cversion 2 and
		// hotfix 3. With fewer than three parts the seeded defaults stay.
		String[] ttt = getRawConfig("softversion").trim().split("[\\.]");
		if (ttt.length >= 3) {
			configMap.put("pversion", ttt[0]);
			configMap.put("cversion", ttt[1]);
			configMap.put("hotfix", ttt[2]);
		}
		try {
			// the first six characters are the channel, the rest is the h5 channel
			if (!TextUtils.isEmpty(mValue) && mValue.length() > 6) {
				// For example ABCDEFGH gives channel ABCDEF and kc_channel GH. A value of six or
				// fewer characters is stored whole.
				String mH5Channel = mValue.substring(6);
				mValue = mValue.substring(0, 6);
				configMap.put("kc_channel", mH5Channel);
				KcLog.debug("SdkEnv", "h5Channel:" + mH5Channel);
			}
		} catch (Throwable T) {
		}

		// A null channel is stored as the text null, matching the seeded default.
		configMap.put("channel", mValue == null ? "null" : mValue);
		KcLog.debug("SdkEnv", "channel " + mValue);
		configMap.put("tcp_server_address", "tcp-server.example");
		configMap.put("host_url", "http://config-server.example");
	}

	public static void setEnvListener(DanmakuSender danmakuSender) {
		envListener = danmakuSender;
	}

	public static boolean getBoolean(String boolName) {
		try {
			if (lock.tryLock(3, TimeUnit.SECONDS)) {
				String localObject = (String) configMap.get(boolName);
				lock.unlock();
				// Only the text true, in any letter case, gives true; any other value, a missing
				// key or a lock timeout gives false.
				return !TextUtils.isEmpty(localObject)
						&& Boolean.valueOf(localObject).booleanValue();
			}
		} catch (Throwable T) {
		}
		return false;
	}

	public static int getInt(String intName) {
		try {
			if (lock.tryLock(3, TimeUnit.SECONDS)) {
				String localObject = (String) configMap.get(intName);
				lock.unlock();
				if (!TextUtils.isEmpty(localObject)) {
					// A non-numeric value throws, is caught and yields 0, the same as a missing
					// key or a lock timeout.
					return Integer.valueOf(localObject).intValue();
				}
			}
		} catch (Throwable T) {
		}
		return 0;
	}

	public static boolean isDebug() {
		return debugMode;
	}

	public static Context getAppContext() {
		// Throws if init has not yet set appContext.
		return appContext.getApplicationContext();
	}

	public static String getRawConfig(String rawName) {
		try {
			return (String) configMap.get(rawName);
		} catch (Throwable T) {
		}
		return null;
	}

	public static String getSignatureError() {
		return getSignatureErrorHead() + getContactHint();
	}

	public static String getSignatureErrorHead() {
		return "Invaild signature checkForSignature!";
	}

	public static String getContactHint() {
		return " Please contact ACME(Acme Device Safety) group.";
	}

	public static DanmakuSender getEnvListener() {
		return envListener;
	}
}
