package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.base.foundationutil.ZipUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.tlog.b;

import app.localtask.LocalTaskManager;

import java.io.File;

import org.json.JSONObject;

/**
 * TGPA任务SDK初始化与日志上传
 */
public class TGPAUtil {
    private final static String TAG = "TGPAUtil";
    private static TGPAUtil sInstance;

    public static final String CMD_ONE = "D01QW5iakxLd3dBZG5o";
    public static final String CMD_TWO = "D02QVJ2Wm11eGRHYW9H";
    public static final String CMD_THREE = "D03QUVzcmRwUWRQakl0";
    public static final String CMD_FOUR = "D04QVVLVnNMaUdNWnRp";
    public static final String CMD_FIVE = "D05QVZBR1dGQmF1RXRV";
    public static final String CMD_SIX = "D06QXpFaW9EV1pYQ1Nw";
    public static final String CMD_SEVEN = "D07QVpERmdmSE1Cb05t";
    public static final String CMD_EIGHT = "D08QW13SXl3YlpNTWFq";
    public static final String CMD_NINE = "D09QUZLbUNvZVhIS2ta";
    public static final String CMD_TEN = "D10QU55S3Z1dFBVZmhC";

    private boolean mHasInit = false;

    private TGPAUtil() {
    }

    public static TGPAUtil getInstance() {
        if (sInstance == null) {
            sInstance = new TGPAUtil();
        }
        return sInstance;
    }

    /**
     * Reschedules itself every 180000 ms (3 minutes) on the UI handler, so startTaskThread() runs on the main
     * thread. A throw from it skips the reschedule and ends the loop.
     */
    private Runnable mPollingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                b.a(TAG, "start TGPA task");
                LocalTaskManager.getInstance().startTaskThread();
                startPollingTask(180000);
            } catch (Throwable t) {
                b.d(TAG, "catch throwable:" + t.getMessage());
            }
        }
    };

    private void startPollingTask(long delayMs) {
        ThreadPool.getUiHandler().postDelayed(mPollingRunnable, delayMs);
    }

    /**
     * Runs once. mHasInit is set last, so a throw from init() leaves it false and the next call
     * retries.
     */
    public void init() {
        if (mHasInit) {
            return;
        }
        b.b(TAG, "init task sdk, userId is %s, packageName is %s", ConfigManager.getInstance().getStringConfig("user_id"), GameTools.getInstance().getContext().getPackageName());
        // The user_id is read only once here. Later changes to it are not passed on.
        // The cloud host comes from the tgpa.host setting when one is given (the backend stand-in sets it).
        LocalTaskManager.getInstance().init(ConfigManager.getInstance().getStringConfig("user_id"), System.getProperty("tgpa.host", "cloud.tgpa.example"),
                GameTools.getInstance().getContext());
        // The first poll runs 5000 ms after init.
        startPollingTask(5000L);

        mHasInit = true;
    }

    public void uploadLog() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "localTask");
            jsonObject.put("cmd", "log");
            jsonObject.put("name", "upload log");

            JSONObject paramObject = new JSONObject();
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // exception is caught below, and no upload happens.
            String localPath = GameTools.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath() + "/log/";
            String zipPath = GameTools.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "customLogPack.zip";
            File zipFile = new File(zipPath);
            // The old archive is deleted first so the new zip is written fresh. It sits outside
            // the log folder, so it is never packed into itself.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            // STORED mode packs files without compression.
            ZipUtils.zipFolder(localPath, zipPath, ZipUtils.ZipMode.STORED);
            paramObject.put("filename", zipPath);
            jsonObject.put("param", paramObject);
            LocalTaskManager.getInstance().runLocalTask(jsonObject.toString());
            b.b(TAG, "upload Log, logPath = %s,  zipPath = %s", localPath, zipPath);
        } catch (Exception e) {
            b.f(TAG, "uploadLog error, exception = %s", e.getMessage());
            e.printStackTrace();
        }
    }
}
