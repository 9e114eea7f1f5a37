/*
 * Singleton that gathers device and app facts for requests and diagnostics, and owns the loopers
 * that background work runs on. Most getters read a value from the system once and cache it in a
 * field. They use 0, -1, null or an empty string as the "not yet read" marker, so a failed read is
 * retried on the next call. init must run before the looper getters are used, because those fields
 * stay null until then. The memory and storage readers turn system statistics into text or pass
 * them to b.
 */
package com.tencent.gamehelper.request;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evrerex.systemcall.Settings;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.tlog.b;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TGTServer {
	private static final String TAG = "TGTServer";

	/**
	 * volatile lets the double-checked test in getInstance see a fully built object from any
	 * thread.
	 */
	private static volatile TGTServer instance;
	private int[] mDevicePixels;
	private long mMemorySize;
	private String mSkey;
	private static final String TGTServer_DEVICE_KEY = "TGTServer_DEVICE_KEY";
	private String mDeviceKey;
	private int mDensityDpi = 0;
	private Looper mTGTLooper;
	private Looper mNetLooper;
	private Looper mUILooper;
	/**
	 * Captured when the singleton is first built; init replaces it with the context it is given.
	 */
	private Context context = ContextHolder.getApplicationContext();
	private String mVersion = "";
	private int mVersionCode = -1;

	private Looper mChatMsgLooper;

	private TGTServer() {
	}

	/**
	 * The lock is taken only while the instance is still null, so later calls return without
	 * synchronizing.
	 */
	public static TGTServer getInstance() {
		if (instance == null) {
			synchronized (TGTServer.class) {
				if (instance == null) {
					instance = new TGTServer();
				}
			}
		}
		return instance;
	}

	/**
	 * Static, and uses the GameTools context rather than this instance's. Any Throwable along the
	 * way yields its toString text instead of the report.
	 */
	public static String getMemoryInfo() {
		try {
			StringBuilder stringBuilder = new StringBuilder("\n=========================MemoryInfo start=======================\n");
			ActivityManager am = (ActivityManager) GameTools.getInstance().getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			stringBuilder.append(" memoryInfo.availMem ").append(memoryInfo.availMem).append("\n");
			// totalMem exists only from API 16.
			if(Build.VERSION.SDK_INT >= 16){
				stringBuilder.append(" memoryInfo.totalMem ").append(memoryInfo.totalMem).append("\n");
			}
			stringBuilder.append(" memoryInfo.lowMemory ").append(memoryInfo.lowMemory).append("\n");
			stringBuilder.append(" memoryInfo.threshold ").append(memoryInfo.threshold).append("\n");
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			// TreeMap keeps the pids in ascending order, so the process sections come out sorted
			// by pid.
			Map<Integer,String> processesMap = new TreeMap<Integer,String>();
			for (ActivityManager.RunningAppProcessInfo process : list) {
				// Substring match keeps the main process and any process whose name includes the
				// package name, such as one with a colon suffix.
				if(process.processName.contains(GameTools.getInstance().getContext().getPackageName())){
					processesMap.put(process.pid,process.processName);
				}
			}
			Iterator<Integer> iterator = processesMap.keySet().iterator();

			while (iterator.hasNext()) {
				int pid = iterator.next();
				// Only one pid is asked for at a time, so the returned array normally holds a
				// single entry.
				int[] myMempid = new int[] { pid };
				Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myMempid);
				for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
					stringBuilder.append(String.format(Locale.US, "** MEMINFO in pid %d [%s] **\n", pid,
							processesMap.get(pid)));
					stringBuilder.append(" pidMemoryInfo.getTotalPrivateDirty(): ").append(pidMemoryInfo.getTotalPrivateDirty()).append("\n");
					stringBuilder.append(" pidMemoryInfo.getTotalPss(): ").append(pidMemoryInfo.getTotalPss()).append("\n");
					stringBuilder.append(" pidMemoryInfo.getTotalSharedDirty(): ").append(pidMemoryInfo.getTotalSharedDirty()).append("\n");
					stringBuilder.append(" pidMemoryInfo.dalvikPrivateDirty: ").append(pidMemoryInfo.dalvikPrivateDirty).append("\n");
					stringBuilder.append(" pidMemoryInfo.dalvikPss: ").append(pidMemoryInfo.dalvikPss).append("\n");
					stringBuilder.append(" pidMemoryInfo.dalvikSharedDirty: ").append(pidMemoryInfo.dalvikSharedDirty).append("\n");
					stringBuilder.append(" pidMemoryInfo.nativePrivateDirty: ").append(pidMemoryInfo.nativePrivateDirty).append("\n");
					stringBuilder.append(" pidMemoryInfo.nativePss: ").append(pidMemoryInfo.nativePss).append("\n");
					stringBuilder.append(" pidMemoryInfo.nativeSharedDirty: ").append(pidMemoryInfo.nativeSharedDirty).append("\n");
					stringBuilder.append(" pidMemoryInfo.otherPrivateDirty: ").append(pidMemoryInfo.otherPrivateDirty).append("\n");
					stringBuilder.append(" pidMemoryInfo.otherPss: ").append(pidMemoryInfo.otherPss).append("\n");
					stringBuilder.append(" pidMemoryInfo.otherSharedDirty: ").append(pidMemoryInfo.otherSharedDirty).append("\n");
					// From API 23 the stats map and runtime stats are added. The runtime map
					// belongs to the current process and is appended once per process section,
					// with no trailing newline.
					if(Build.VERSION.SDK_INT >= 23){
						stringBuilder.append(" pidMemoryInfo.getMemoryStats(): ").append(pidMemoryInfo.getMemoryStats()).append("\n");
						Map<String,String> runtimeStats = Debug.getRuntimeStats();
						stringBuilder.append(" Debug.getRuntimeStats()：").append(runtimeStats.toString());
					}

				}
			}
			stringBuilder.append("\n=========================MemoryInfo end=======================\n");
			return stringBuilder.toString();
		} catch (Throwable e) {
			return "" + e.toString();
		}
	}


	/**
	 * Returns free system memory in bytes as text, or the exception text if the query fails, so
	 * both outcomes arrive as plain strings.
	 */
	public String getAvalableMemory() {
	    try{
            ActivityManager am = (ActivityManager) GameTools.getInstance().getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return String.valueOf(memoryInfo.availMem);
        }catch (Exception e){
	        e.printStackTrace();
            return e.toString();
        }
    }
	
	public String getCUP(){
	    // Joins the primary and secondary ABI with "$"; when no secondary ABI exists the result
	    // ends with "$".
	    return Build.CPU_ABI + "$" + Build.CPU_ABI2;
    }

	public Looper getChatMsgLooper() {
		return mChatMsgLooper;
	}

	public String getDeviceBrand() {
		return (Build.BRAND);
	}

	public int getDeviceDpi() {
		// 0 marks the value as unread; densityDpi is read once and reused afterwards.
		if (mDensityDpi == 0) {
			mDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
		}
		return mDensityDpi;
	}

	/**
	 * Declared to return Object, though both return paths yield a String.
	 */
	public Object getDeviceKey() {
		// Retried on every call while the stored key is null or empty, and "" is returned in place
		// of null.
		if (TextUtils.isEmpty(mDeviceKey)) {
			mDeviceKey = Settings.getString(ContextHolder.getApplicationContext().getContentResolver(),
					"android_id");
		}
		return mDeviceKey == null ? "" : mDeviceKey;
	}

	public int[] getDevicePixels() {
		// The same array is returned on every later call, so a caller that writes into it changes
		// what others see. Index 0 holds the width and index 1 the height, as measured at the
		// first call.
		if (mDevicePixels == null) {
			mDevicePixels = new int[2];
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			mDevicePixels[0] = dm.widthPixels;
			mDevicePixels[1] = dm.heightPixels;
		}
		return mDevicePixels;
	}

	/**
	 * The device id (IMEI), or "" when it cannot be read (no permission, or a system that no longer
	 * hands it to apps).
	 */
	public String getImei() {
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm != null ? tm.getDeviceId() : null;
			return imei == null ? "" : imei;
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * The SIM's subscriber id, or "" when it cannot be read (no SIM, no permission, or a system
	 * that no longer hands it to apps).
	 */
	public String getImsi() {
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm != null ? tm.getSubscriberId() : null;
			return imsi == null ? "" : imsi;
		} catch (Throwable e) {
			return "";
		}
	}

	public Looper getNetLooper() {
		return mNetLooper;
	}

	public String getSystemName() {
		return "android";
	}

	public String getSystemVersionCode() {
		return "" + Build.VERSION.SDK_INT;
	}

	public String getSystemVersionName() {
		return Build.VERSION.RELEASE;
	}

	public Looper getTGTLooper() {
		return mTGTLooper;
	}

	@SuppressLint("NewApi")
	public long getTotalInternalMemorySize() {
		// 0 marks an unread size. The result is in megabytes of the data partition, e.g.
		// 68,719,476,736 bytes / 1,048,576 = 65,536.
		if (0 == mMemorySize) {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			final long MEGABYTES = 1024 * 1024;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mMemorySize = stat.getTotalBytes() / MEGABYTES;
			} else {
				// Older systems only offer block counts; the long product divided by one megabyte
				// gives the same unit.
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				mMemorySize = blockSize * totalBlocks / MEGABYTES;
			}
		}
		return mMemorySize;
	}

	public String getVersion() {
		// Retried while empty. A null versionName is stored, and through the + "" it is returned
		// as the text "null" on that call.
		if (TextUtils.isEmpty(mVersion)) {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				mVersion = pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mVersion + "";
	}

	public int getVersionCode() {
		// -1 means unread; if the lookup throws, the field stays -1 and the next call tries again.
		if (mVersionCode == -1) {
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				mVersionCode = pi.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mVersionCode;
	}

	/**
	 * Must run before getNetLooper, getChatMsgLooper or getTGTLooper, which return null until
	 * then. Calling it again starts two more threads and replaces the stored looper references.
	 */
	public void init(Context context) {
		this.context = context;
		this.mTGTLooper = EventCenter.getInstance().getTGTLooper();
		this.mUILooper = Looper.getMainLooper();

		HandlerThread net_thread = new HandlerThread("net_tool");
		net_thread.start();
		// getLooper blocks until the started thread has created its looper, so the field is set
		// before init returns.
		this.mNetLooper = net_thread.getLooper();

		HandlerThread chatm_thread = new HandlerThread("chatmsg");
		chatm_thread.start();
		this.mChatMsgLooper = chatm_thread.getLooper();

	}

	/**
	 * 读取SD卡的大小
	 */
	public void readSdCardSize() {
		try {
			// 1:判断SD卡是否存在
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());//获得一个磁盘状态对象
				long blockSize = sf.getBlockSize();//获得一个扇区的大小
				long blockCount = sf.getBlockCount();//获得扇区的总数
				long availableBlocks = sf.getAvailableBlocks();//可用的扇区的数量
				// Totals are in KB, e.g. a block size of 4096 and 1,000,000 blocks gives 4096 *
				// 1,000,000 / 1024 = 4,000,000 KB.
				b.a(TAG, "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
				b.a(TAG, "可用的block数目：:" + availableBlocks + ",剩余空间:" + availableBlocks * blockSize / 1024 + "KB");
			}
		} catch (Exception e) {
			// Any exception is caught here and only its message, which may be null, is passed to
			// b.d.
			b.d(TAG, e.getMessage());
		}

	}

    /**
     * Same block arithmetic as readSdCardSize, but for the system partition and with no mount
     * check.
     */
    public void readSystemSize() {
        try {
            File root = Environment.getRootDirectory();
            StatFs sfs = new StatFs(root.getPath());
            long blockSize = sfs.getBlockSize();
            long blockCount = sfs.getBlockCount();
            long availableBlocks = sfs.getAvailableBlocks();
            b.a(TAG, "block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024 + "KB");
            b.a(TAG, "可用的block数目：:" + availableBlocks + ",可用大小:" + availableBlocks * blockSize / 1024 + "KB");
        } catch (Exception e) {
            b.d(TAG, e.getMessage());
        }
    }

}
