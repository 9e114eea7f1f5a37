/*
 * Writes crash text into timestamped files named with a "crash-" prefix in the log directory,
 * reads back the five newest as one string, and deletes them all. Saving also passes the new file
 * path to LogicHelper, X52LogicHelper or both, depending on ServerConfig.appId. The "crash-"
 * prefix is the shared contract: reading and deleting find files only by that prefix, so other
 * files in the log directory are never touched.
 */
package com.tencent.gamehelper;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.zenvelia.supportjar.LogicHelper;
import com.cyvadex.supportjar.X52LogicHelper;
import com.tencent.common.util.PathUtils;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class CrashLogUtils {

    /**
     * Pattern for Android DateFormat. The file name also appends the raw millisecond value, so two
     * crashes within the same second still get different names.
     */
    private static String DATE_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    /**
     * 保存未捕获异常
     */
    public static final void saveCrashLog(String content) {
        // Null or empty content writes no file and notifies no helper.
        if (!TextUtils.isEmpty(content)) {
            long ts = System.currentTimeMillis();
            String time = DateFormat.format(DATE_PATTERN, ts).toString();

            // Produces paths shaped like <logDir>/crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
            String filePath = PathUtils.getLogDir() + "/crash-" + time + "-" + ts + ".log";
            FileUtil.writeFile(content.getBytes(), filePath);
            // With appId 0 both helpers are called; with 10020 only LogicHelper; with 10021 only
            // X52LogicHelper; with any other value neither. Each call is wrapped on its own, so a
            // failure in one helper neither stops the other nor escapes.
            if (ServerConfig.appId == 0 || ServerConfig.appId == 10020) {
                try {
                    LogicHelper.ins().onAppDump(filePath);
                } catch (Throwable e) {
                }
            }
            if (ServerConfig.appId == 0 || ServerConfig.appId == 10021) {
                try {
                    X52LogicHelper.ins().onAppDump(filePath);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 读取最近的崩溃日志
     */
    public static final String readRecentCrashLogs() {
        // Stays "" when the directory is missing, no crash file exists, or any exception occurs
        // while reading.
        String logContent = "";
        try {
            String dirPath = PathUtils.getLogDir();
            File dirFile = new File(dirPath);
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] matchFiles = dirFile.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String filename) {
                        return filename != null && filename.startsWith("crash-");
                    }
                });
                if (matchFiles != null && matchFiles.length > 0) {
                    // newest first
                    Arrays.sort(matchFiles, new Comparator() {
                        public int compare(Object object1, Object object2) {
                            return compareFiles((File) object1, (File) object2);
                        }

                        public int compareFiles(File file1, File file2) {
                            if (file1.lastModified() > file2.lastModified())
                                return -1;
                            if (file1.lastModified() == file2.lastModified())
                                return 0;
                            return 1;
                        }
                    });
                    StringBuilder builder = new StringBuilder("");
                    // At most five files are read after sorting, i.e. the five most recent. A file
                    // whose read returns null is skipped but still uses one of the five slots.
                    for (int i=0;i<matchFiles.length && i < 5;i++) {
                        File logFile = matchFiles[i];
                        byte[] data = FileUtil.readFile(logFile.getAbsolutePath());
                        if (data != null) {
                            builder.append("=================================================\n");
                            builder.append(logFile.getName()).append("\n");
                            // Decodes with the platform default charset, the same one
                            // content.getBytes() used when saving on that device.
                            builder.append(new String(data));
                            builder.append("=================================================\n\n\n");
                        }
                    }
                    logContent = builder.toString();
                }
            }
        } catch (Exception e) {
        }
        return logContent;
    }

    /**
     * 删除所有崩溃日志文件
     */
    public static final void deleteCrashLogs() {
        String dirPath = PathUtils.getLogDir();
        File dirFile = new File(dirPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] matchFiles = dirFile.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return filename != null && filename.startsWith("crash-");
                }
            });
            if (matchFiles != null && matchFiles.length > 0) {
                for (File file : matchFiles) {
                    // The result of delete is ignored; a file that cannot be removed stays and is
                    // returned again by readRecentCrashLogs.
                    file.delete();
                }
            }
        }
    }
}
